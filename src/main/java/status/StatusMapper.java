/*
 * fromResult returns its argument unchanged, so callers receive the StatusResult typed as Object.
 */
package status;

import remote.StatusResult;

/**
 * Turns a status read from a remote service into the status callers get.
 */
public final class StatusMapper {
    private StatusMapper() {
    }

    public static Object fromResult(StatusResult result) {
        return result;
    }
}
