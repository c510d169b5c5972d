/*
 * Bridges the suspending MeasurementManager to the future-returning MeasurementManagerFutures for
 * callers that cannot suspend. Each Async method that delegates runs the matching suspend call in
 * its own coroutine and returns a ListenableFuture built from that coroutine's Deferred.
 */
package measurement

import futures.CoroutineAdapter
import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementManagerFuturesImpl(
    @JvmField val measurementManager: MeasurementManager
) : MeasurementManagerFutures() {

    override fun getMeasurementApiStatusAsync(): ListenableFuture<Int> {
        // Each call starts a coroutine on Dispatchers.Default in a fresh scope with no parent job
        // and passes the Deferred to CoroutineAdapter.asListenableFuture.
        return CoroutineAdapter.asListenableFuture(CoroutineScope(Dispatchers.Default).async {
            measurementManager.getMeasurementApiStatus()
        })
    }

    override fun registerSourceAsync(
        attributionSource: Uri,
        event: InputEvent?
    ): ListenableFuture<Unit> {
        // Because the scope is new for each call, a failing registration cancels only its own
        // scope, and async keeps the exception in the Deferred rather than throwing it here.
        return CoroutineAdapter.asListenableFuture(CoroutineScope(Dispatchers.Default).async {
            measurementManager.registerSource(attributionSource, event)
        })
    }

    override fun registerTriggerAsync(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineAdapter.asListenableFuture(CoroutineScope(Dispatchers.Default).async {
            measurementManager.registerTrigger(trigger)
        })
    }

    fun deleteRegistrationsAsync(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        // throw null!! always throws NullPointerException, so these four never return.
        throw null!!
    }

    fun registerWebSourceAsync(request: WebSourceRegistrationRequest): ListenableFuture<Unit> {
        throw null!!
    }

    fun registerWebTriggerAsync(request: WebTriggerRegistrationRequest): ListenableFuture<Unit> {
        throw null!!
    }

    fun registerSourceAsync(request: SourceRegistrationRequest): ListenableFuture<Unit> {
        throw null!!
    }
}
