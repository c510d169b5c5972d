package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Abstract base class for implementing observable properties. Just
 * extend this class and override the [afterChange] method.
 *
 * @param <T1> type of the stored value
 * @param <T2> type exposed through [ReadWriteProperty]
 *
 * @param initialValue initial value of [T1]
 */
abstract class ObservableProperty<T1, T2> constructor(
    initialValue: T1
) : ReadWriteProperty<Any?, T2> {

    /**
     * Kept as T1 but read and written as T2; the unchecked casts in getValue and setValue assume
     * the two types agree at runtime.
     */
    private var value = initialValue

    /**
     * The callback which is called before a change to a property value is attempted.
     *
     * You can override this function to decide if the change is allowed (eg. the new value
     * is acceptable) or prohibited.
     *
     * The value is only changed when this function returns `true`.
     *
     * The default implementation allows any change.
     */
    open fun beforeChange(property: KProperty<*>, oldValue: T1, newValue: T1): Boolean =
        true


    /**
     * User-defined callback called after the change of the property value
     * was successful (see [beforeChange]).
     *
     * You must override this method to provide a callback implementation.
     *
     * @param property The property which value is changed.
     * @param oldValue The previous value.
     * @param newValue The value that was just set.
     */
    abstract fun afterChange(property: KProperty<*>, oldValue: T1, newValue: T1)

    /**
     * Property getter - just returns the current property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T2 {
        // Erasure makes this cast unchecked, so a mismatched type fails with ClassCastException
        // where the caller uses the result, not here.
        @Suppress("UNCHECKED_CAST")
        return value as T2
    }

    /**
     * Property setter - updates the value of the property and calls the appropriate callbacks.
     *
     * Value is first tested with [beforeChange] callback.
     * If that callback does not veto the change, the value is updated
     * and then using [afterChange] callback, observers are notified that the change has finished.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T2) {
        // Captured before beforeChange so both callbacks receive the value as it was before this
        // call.
        val oldValue = this.value
        @Suppress("UNCHECKED_CAST")
        if (!beforeChange(property, oldValue, value as T1)) return
        // Reached only when beforeChange returned true; a veto keeps the stored value and skips
        // afterChange.
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString() = "ObservableProperty(value=$value)".toString()
}
