package state

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import app.form.launchWithLifecycle as collectInLifecycle

/**
 * Collects this flow while [owner]'s lifecycle lasts and hands every value to [collector]
 * (app.form's launchWithLifecycle, under the package that its callers import).
 */
fun <T> Flow<T>.launchWithLifecycle(owner: LifecycleOwner, collector: (T) -> Any?): Job =
    collectInLifecycle(owner, collector)
