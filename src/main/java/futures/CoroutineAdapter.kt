/*
 * Bridges a kotlinx Deferred to Guava's ListenableFuture. Listeners hang off the Deferred's
 * completion, and the blocking get calls wait on it inside runBlocking, which turns coroutine
 * failures into the exceptions Future callers expect.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Adapts coroutine results to [ListenableFuture].
 */
object CoroutineAdapter {

    /**
     * Returns a future that completes with [deferred]: listeners run once it completes, and
     * cancelling the future cancels it.
     */
    @JvmStatic
    fun <T : Any> asListenableFuture(deferred: Deferred<T>): ListenableFuture<T> = DeferredFuture(deferred)

    private class DeferredFuture<T : Any>(val deferred: Deferred<T>) : ListenableFuture<T> {
        override fun addListener(listener: Runnable, executor: Executor) {
            // invokeOnCompletion also fires when the Deferred has already completed, so a late
            // listener still runs, on executor rather than on the completing thread.
            deferred.invokeOnCompletion { executor.execute(listener) }
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            // A completed Deferred can't be cancelled, so this reports false without touching it.
            if (deferred.isCompleted) return false
            deferred.cancel()
            return true
        }

        override fun isCancelled(): Boolean = deferred.isCancelled

        override fun isDone(): Boolean = deferred.isCompleted

        override fun get(): T = await { deferred.await() }

        // unit.toMillis truncates: 500 microseconds becomes 0 ms, and withTimeout with 0 times out
        // at once.
        override fun get(timeout: Long, unit: TimeUnit): T =
            await { withTimeout(unit.toMillis(timeout)) { deferred.await() } }

        private fun await(block: suspend () -> T): T {
            try {
                return runBlocking { block() }
            } catch (e: TimeoutCancellationException) {
                // This catch must come before the CancellationException one, because
                // TimeoutCancellationException extends it; otherwise a timeout would leave as a
                // cancellation.
                throw TimeoutException(e.message)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Any other failure of the Deferred is wrapped, as Future.get callers expect.
                throw ExecutionException(e)
            }
        }
    }
}
