/*
 * Wraps a cancellable task as a (Throwable?) -> Unit callback that cancels it on every call,
 * whatever the cause.
 */
package app.adapters

class CancelOnInvoke(val target: CancellableTask, val mode: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val mode = this.mode
        when (mode) {
            0 -> {
                target.cancel()
            }
            else -> {
                target.cancel()
            }
        }
    }
}
