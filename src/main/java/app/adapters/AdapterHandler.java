/*
 * Both methods receive the call itself, so one handler can serve many calls and tell them apart.
 */
package app.adapters;

/**
 * Receives the outcome of an ApiCall: its response, or the failure that stopped it.
 */
public interface AdapterHandler {
    void onResponse(ApiCall call, ApiResponse response);

    void onFailure(ApiCall call, Throwable throwable);
}
