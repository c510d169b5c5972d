/*
 * A single static factory over Handler.createAsync, which is absent below API 28.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers whose messages are asynchronous: they are not held back by sync barriers.
 */
public final class AsyncHandlers {
    private AsyncHandlers() {
    }

    /**
     * Needs API 28.
     */
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
