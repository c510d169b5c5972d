/*
 * Checks 2 before 1 in a nested conditional, so any other input, such as 0 or a negative, yields
 * -1.
 */
package platform;

/**
 * Maps a device info request type to its case: 2 (by connection) is 0, 1 (by uuid) is 1, others
 * -1.
 */
public final class StateHelper {
    private StateHelper() {
    }

    public static int stateOf(int type) {
        return type == 2 ? 0 : type == 1 ? 1 : -1;
    }
}
