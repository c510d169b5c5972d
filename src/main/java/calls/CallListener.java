/*
 * Receives the end of a call; each CallRunnable run calls exactly one of its two methods.
 */
package calls;

/**
 * Told how a call ended: executeCall with its response, onCallFailure with what went wrong.
 */
public interface CallListener {
    void onCallFailure(CallHandle call, Throwable throwable);

    void executeCall(CallHandle call, ParsedResponse response);
}
