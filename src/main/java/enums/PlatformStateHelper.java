/*
 * Shifts states 1 to 3 down by one, so 3 gives 2, and maps anything outside, such as 0 or 4, to
 * -1.
 */
package enums;

/**
 * Maps a platform state (1 stopped, 2 starting, 3 running) to its case: 0, 1, 2; others -1.
 */
public final class PlatformStateHelper {
    private PlatformStateHelper() {
    }

    public static int ordinal(int state) {
        return state >= 1 && state <= 3 ? state - 1 : -1;
    }
}
