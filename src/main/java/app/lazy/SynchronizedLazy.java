package app.lazy;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Under contention the initializer may run more than once. Only the first compare-and-set store
 * wins, and every caller gets that value.
 */
public final class SynchronizedLazy implements LazyValue, Serializable {
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "value");
    public volatile kotlin.jvm.functions.Function0 initializer;
    // Cached value, unset until the initializer's value is stored; valueUpdater looks this field up
    // by the name "value"
    public volatile Object value = UninitializedValue.INSTANCE;

    /**
     * Serializing forces initialization and writes only the computed value.
     */
    private final Object writeReplace() {
        return new InitializedLazyValue(getValue());
    }

    @Override
    public final Object getValue() {
        Object cachedValue = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if(cachedValue != uninitialized) {
            return cachedValue;
        }

        kotlin.jvm.functions.Function0 init = this.initializer;
        // A null initializer means a winner already stored the value and cleared it.
        if(init != null) {
            Object value = init.invoke();
            // Retries while the field is still unset; a loser discards its own value and returns
            // the winner's.
            while(true) {
                AtomicReferenceFieldUpdater updater = valueUpdater;
                if(updater.compareAndSet(this, uninitialized, value)) {
                    // Cleared after the store so the initializer is no longer referenced.
                    this.initializer = null;
                    return value;
                }

                else if(updater.get(this) != uninitialized) {
                    return this.value;
                }
            }
        }

        return this.value;
    }

    @Override
    public final String toString() {
        // Never triggers initialization.
        return this.value != UninitializedValue.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
