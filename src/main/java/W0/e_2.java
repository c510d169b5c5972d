package W0;

import java.util.List;

/**
 * An animation over a list of keyframes.
 */
public abstract class e_2 {
    public final List keyframes;

    public e_2(List keyframes) {
        this.keyframes = keyframes;
    }
}
