package p0

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

/**
 * Future-returning face of the measurement API: each call answers through a [ListenableFuture].
 */
abstract class e_2 {
    abstract fun b(): ListenableFuture<Int>

    abstract fun c(attributionSource: Uri, event: InputEvent?): ListenableFuture<Unit>

    abstract fun d(trigger: Uri): ListenableFuture<Unit>
}
