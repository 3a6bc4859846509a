package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase

/**
 * Lifecycle observer whose work is chosen by [kind]:
 * 1 = [owner] is the main activity: each lifecycle event hands the state it leads to on to the
 * activity's notification view model (its lifecycleState), which the tertiary start and the
 * count-down of map notifications wait on (both need RESUMED).
 */
class ActivityEventObserver(
    private val owner: Any,
    private val kind: Int
) : LifecycleEventObserver {

    init {
        require(kind == 1) { "unknown kind $kind" }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            1 -> (owner as MainActivityBase).notificationViewModel.lifecycleState.value = event.targetState
        }
    }
}
