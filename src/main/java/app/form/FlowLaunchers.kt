@file:JvmName("FlowLaunchers")

package app.form

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects this flow in [owner]'s lifecycle scope and hands every value to [collector]. The
 * collection ends when that lifecycle is destroyed.
 */
fun <T> Flow<T>.launchWithLifecycle(owner: LifecycleOwner, collector: (T) -> Unit): Job =
    owner.lifecycle.coroutineScope.launch {
        collect { collector(it) }
    }
