/*
 * Contract for callers that cannot suspend: the same status read and registrations as
 * MeasurementManager, each returning a future instead of suspending.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

/**
 * Future-returning face of the measurement API: each call answers through a [ListenableFuture].
 */
abstract class MeasurementManagerFutures {
    abstract fun getMeasurementApiStatusAsync(): ListenableFuture<Int>

    abstract fun registerSourceAsync(attributionSource: Uri, event: InputEvent?): ListenableFuture<Unit>

    abstract fun registerTriggerAsync(trigger: Uri): ListenableFuture<Unit>
}
