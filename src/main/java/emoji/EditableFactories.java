/*
 * Keeps the lock, the shared instance and the watcher class as statics. Because instance is
 * volatile, a factory published by one thread is seen by every other.
 */
package emoji;

import android.text.Editable;

/**
 * The shared factory of an EditText's editable text, made once under lock. watcherClass is the
 * platform's layout change watcher class, or null when it could not be found.
 */
public final class EditableFactories extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EditableFactories instance;
    public static Class<?> watcherClass;
}
