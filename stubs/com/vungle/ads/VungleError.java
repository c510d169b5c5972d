/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.vungle.ads;

/** An error of the Vungle SDK: its code and message. */
public class VungleError extends Exception {
    public final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }
}
