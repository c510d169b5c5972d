/*
 * Coroutine exception handler element, keyed by CoroutineExceptionHandlerKey, that on two platform
 * levels forwards each exception to the Thread pre-handler found by reflection and otherwise does
 * nothing. The reflective lookup's result, a Method or null, is cached in _preHandler so later
 * calls skip it.
 */
package app.exception;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.coroutine.AbstractCoroutineContextElement;
import app.coroutine.CoroutineContext;
import app.coroutine.CoroutineExceptionHandler;
import app.coroutine.CoroutineExceptionHandlerKey;

public final class UncaughtExceptionDelegate extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the lookup has run, then the found method or null
    private volatile Object _preHandler;

    public UncaughtExceptionDelegate() {
        super(CoroutineExceptionHandlerKey.INSTANCE);
        // A self-reference marks "not looked up yet", because null is already a cached result
        // meaning the method is unavailable.
        _preHandler = this;
    }

    // On API 26 and 27 the exception is also passed to the thread's pre-handler, if any
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Method method;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
        int i = Build.VERSION.SDK_INT;
        // i - 26 < 2 limits this to 26 and 27; for 28 the difference is 2 and the branch is
        // skipped.
        if (26 <= i && i - 26 < 2) {
            Object obj = _preHandler;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    // Any failure, such as the method being absent, is caught below and cached as
                    // null.
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    boolean z = true;
                    int modifiers = method.getModifiers();
                    // The method is invoked with a null receiver, so only a public static one is
                    // kept.
                    if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
                        z = false;
                    }
                    if (!z) {
                        method = null;
                    }
                } catch (Throwable th2) {
                    method = null;
                }
                // Threads racing here may each run the lookup; the volatile write makes the stored
                // result visible to later calls.
                _preHandler = method;
            }
            Object invoke = method != null ? method.invoke(null, new Object[0]) : null;
            // instanceof also rejects a null return, so nothing is called when no pre-handler is
            // set.
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) invoke;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
