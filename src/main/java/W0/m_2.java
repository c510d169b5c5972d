package W0;

import java.util.List;

/**
 * An animation that moves along the path its keyframes describe.
 */
public final class m_2 extends e_2 {
    public m_2(List keyframes) {
        super(keyframes);
    }
}
