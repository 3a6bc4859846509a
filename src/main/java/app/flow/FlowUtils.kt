package app.flow

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Collecting flows for a screen, tied to a lifecycle owner (see flowutils.observe).
 */
object FlowUtils {

    /** Hands each value of [flow] to [action] until [owner] is destroyed. */
    @JvmStatic
    fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Unit): Job =
        flowutils.observe(flow, owner, action)

    /** The same as [observe]: collection ends when [owner] (a view's lifecycle) is destroyed. */
    @JvmStatic
    fun <T> collectWithLifecycle(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Unit): Job =
        flowutils.observe(flow, owner, action)
}
