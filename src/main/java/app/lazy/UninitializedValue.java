/*
 * Singleton sentinel: test it by identity against INSTANCE, since the private constructor allows
 * no other object.
 */
package app.lazy;

/**
 * Marker stored in a lazy value's field until the value is computed.
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
