package flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Hands each value of this flow to [action] while [owner] is at least STARTED: collection stops when
 * the owner is stopped and starts again (from the flow's current state) when it is started, and ends
 * with the owner's lifecycle. Screens use it to keep their views in step with a view model's states.
 */
@JvmName("launchWithLifecycleOf")
fun <T> Flow<T>.launchWithLifecycle(owner: LifecycleOwner, action: (T) -> Any?): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }

/** [launchWithLifecycle] with the flow as the first argument. */
fun <T> launchWithLifecycle(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Any?): Job =
    flow.launchWithLifecycle(owner, action)
