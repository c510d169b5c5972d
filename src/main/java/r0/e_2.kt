package r0

import android.net.Uri
import android.view.InputEvent

/**
 * Suspending measurement API: [c] reads the measurement status, [e] registers a source and [i] a
 * trigger.
 */
abstract class e_2 {
    abstract suspend fun c(): Int

    abstract suspend fun e(attributionSource: Uri, event: InputEvent?)

    abstract suspend fun i(trigger: Uri)
}
