package app.lazy;

public final class CoroutineContinuation implements z4.e_2 {
    public I4.q_2 owner;
    public Object state;
    public z4.e_2 caller;
    public Object result = null;

    @Override
    public final z4.j_2 getContext() {
        return z4.k_2.a;
    }

    /**
     * Clears caller and stores the raw result; nothing further is resumed.
     */
    @Override
    public final void resumeWith(Object result) {
        this.caller = null;
        this.result = result;
    }
}
