package app.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import lifecycle.fragmentHost

/**
 * Lifecycle observer whose work is chosen by [kind]:
 * 0 = [owner] is the activity whose fragments [payload] (the [FragmentCallbacks] registered for
 * it) watches; when the activity is destroyed, the callbacks and this observer are removed.
 */
class LifecycleObserverAdapter(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : LifecycleEventObserver {

    init {
        require(kind == 0) { "unknown kind $kind" }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> if (event == Lifecycle.Event.ON_DESTROY) {
                (owner as FragmentActivity).fragmentHost().unregisterCallbacks(payload as FragmentCallbacks)
                source.lifecycle.removeObserver(this)
            }
        }
    }
}
