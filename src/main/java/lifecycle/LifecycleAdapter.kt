/*
 * Observes a lifecycle owner and, depending on kind, either runs a destroy callback when the owner
 * reports ON_DESTROY or keeps a holder's started flag in step with the owner.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import state.StartStateHolder

/**
 * Forwards lifecycle events to [target].
 */
class LifecycleAdapter(
    @JvmField val target: Any?,
    /**
     * Selects how [target] is treated: 0 for a [DestroyCallback], anything else for a [StartStateHolder].
     */
    @JvmField val kind: Int
) : LifecycleEventObserver {

    /**
     * target is cast before the event is checked, so a target of the wrong type fails on the first
     * event of any kind. ON_START sets isStarted and ON_STOP clears it; all other events are
     * ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val callback = target as DestroyCallback
                if (event == Lifecycle.Event.ON_DESTROY) {
                    callback.onOwnerDestroyed()
                }
            }
            else -> {
                val holder = target as StartStateHolder
                if (event == Lifecycle.Event.ON_START) {
                    holder.isStarted = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    holder.isStarted = false
                }
            }
        }
    }
}
