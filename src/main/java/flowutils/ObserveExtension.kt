package flowutils

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * [observe] in its receiver form, `flow.observe(owner) { ... }`: collects this flow in [owner]'s
 * lifecycle scope and hands each value to [action].
 */
fun <T> Flow<T>.observe(owner: LifecycleOwner, action: (T) -> Unit): Job =
    observe(this, owner, action)
