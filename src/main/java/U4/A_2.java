package U4;

import app.coroutine.CoroutineContextKey;

/**
 * Key of the coroutine exception handler element; a is its only instance.
 */
public final class A_2 implements CoroutineContextKey {
    public static final A_2 a = new A_2();

    private A_2() {
    }
}
