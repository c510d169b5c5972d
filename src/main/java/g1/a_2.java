package g1;

/**
 * One keyframe: the value at its start and at its end.
 */
public class a_2 {
    public Object startValue;
    public Object endValue;

    /** True when the value does not change over this keyframe. */
    public boolean c() {
        return startValue == endValue;
    }
}
