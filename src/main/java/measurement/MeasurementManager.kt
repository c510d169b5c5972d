/*
 * Coroutine-based measurement contract: subclasses supply the status read and the source and
 * trigger registrations, each callable only from a coroutine.
 */
package measurement

import android.net.Uri
import android.view.InputEvent

/**
 * Suspending measurement API: [getMeasurementApiStatus] reads the measurement status,
 * [registerSource] registers a source and [registerTrigger] a trigger.
 */
abstract class MeasurementManager {
    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(attributionSource: Uri, event: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)
}
