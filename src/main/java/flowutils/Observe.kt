package flowutils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] in [owner]'s lifecycle scope (main thread) and hands each value to [action]; the collection
 * ends when the owner is destroyed (the returned job can end it earlier). Values are handed on from the
 * owner's start, so an owner that observes in its creation (onCreate) has built its views by then.
 */
fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Unit): Job =
    owner.lifecycle.coroutineScope.launch {
        owner.lifecycle.withStarted { }
        flow.collect { action(it) }
    }
