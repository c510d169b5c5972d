/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. ServiceCommandError reports a failed connect, probe or media command.
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    /** The HTTP status the TV answered with, or 0 when it could not be reached. */
    public final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }
}
