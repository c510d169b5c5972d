/*
 * Holds a HandlerThread and a Handler bound to its looper. prepareHandler creates both when
 * needed, and getHandler returns whatever is current, which is null before the first prepare.
 */
package app.video;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Controls a video player whose surface and setup messages go to a handler on its own thread.
 */
public final class PlayerController {
    public HandlerThread thread;
    public Handler handler;

    /**
     * Starts the player's thread and handler unless they are running.
     */
    public static synchronized void prepareHandler(PlayerController controller) {
        // A dead thread, for example one whose looper has quit, gets a new thread and a new
        // handler.
        if (controller.handler == null || controller.thread == null || !controller.thread.isAlive()) {
            controller.thread = new HandlerThread("PlayerController");
            controller.thread.start();
            controller.handler = new Handler(controller.thread.getLooper());
        }
    }

    public static Handler getHandler(PlayerController controller) {
        return controller.handler;
    }
}
