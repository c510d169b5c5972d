package U4;

import java.lang.reflect.InvocationTargetException;

import app.coroutine.CoroutineContext;

/**
 * Handles an exception that a coroutine did not catch, in that coroutine's context.
 */
public interface B_2 {
    void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
