/*
 * Lazy value created already holding its value; toString uses String.valueOf, so a null value
 * prints "null".
 */
package app.lazy;

import java.io.Serializable;

public final class InitializedLazyValue implements LazyValue, Serializable {
    public final Object value;

    public InitializedLazyValue(Object value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
