/*
 * Lets a continuation expose the frame of whoever called it, so frames can be followed as a chain.
 */
package app.coroutine.frames;

/**
 * A continuation that knows the frame of its caller.
 */
public interface CoroutineStackFrame {
    CoroutineStackFrame getCallerFrame();
}
