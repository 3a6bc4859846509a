package app.form

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects this flow in the coroutine scope of [owner]'s lifecycle and hands every value to
 * [collector] (on the main thread). Collection stops when that lifecycle is destroyed, as with
 * [CoroutineLaunchers.launchWithLifecycle], whose Kotlin extension form this is.
 */
fun <T> Flow<T>.launchWithLifecycle(owner: LifecycleOwner, collector: (T) -> Any?): Job =
    owner.lifecycleScope.launch {
        collect { value -> collector(value) }
    }
