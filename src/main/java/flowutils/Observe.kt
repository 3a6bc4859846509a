package flowutils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] in [owner]'s lifecycle scope (main thread) and hands each value to [action]; the collection
 * ends when the owner is destroyed (the returned job can end it earlier).
 */
fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Unit): Job =
    owner.lifecycle.coroutineScope.launch {
        flow.collect { action(it) }
    }
