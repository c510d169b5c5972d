package W0;

import java.util.List;

/**
 * An animation whose keyframes hold single values; kind says which kind of value.
 */
public final class j_2 extends e_2 {
    public final int kind;

    public j_2(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }
}
