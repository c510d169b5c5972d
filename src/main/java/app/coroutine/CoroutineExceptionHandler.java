/*
 * Declares checked reflection exceptions, so callers must catch or declare IllegalAccessException
 * and InvocationTargetException.
 */
package app.coroutine;

import java.lang.reflect.InvocationTargetException;

/**
 * Handles an exception that a coroutine did not catch, in that coroutine's context.
 */
public interface CoroutineExceptionHandler {
    void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
