/*
 * Hands one call outcome to a listener, so the delivery can run on whatever executor the runnable
 * is posted to.
 */
package calls;

import app.dispatch.TaggedHolder;

/**
 * Delivers a call's outcome to listener: kind 1 the failure in value, kind 0 the response in
 * value. The call handed over is the holder's delegate (its secondary).
 */
public final class CallRunnable implements Runnable {
    public final TaggedHolder holder;
    public final int kind;
    public final CallListener listener;
    public final Object value;

    public CallRunnable(TaggedHolder holder, int kind, CallListener listener, Object value) {
        this.holder = holder;
        this.kind = kind;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        CallHandle call = (CallHandle) holder.secondary;
        // Any kind other than 1 is taken as a response, and value must then be a ParsedResponse or
        // the cast throws.
        if (kind == 1) {
            listener.onCallFailure(call, (Throwable) value);
        } else {
            listener.executeCall(call, (ParsedResponse) value);
        }
    }
}
