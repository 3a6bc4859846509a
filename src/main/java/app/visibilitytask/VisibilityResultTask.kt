package app.visibilitytask

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Task launched on the main thread before the content-visibility dialog is shown (case 6,
 * GeoHelper.showContentVisibility): it waits for the dialog's result under "resultKey" on
 * [activity] and then calls [onClosed] once.
 */
class VisibilityResultTask(
    private val activity: FragmentActivity,
    private val onClosed: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val type: Int
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        when (type) {
            6 -> {
                val fragmentManager = activity.supportFragmentManager
                fragmentManager.setFragmentResultListener("resultKey", activity) { _, _ ->
                    fragmentManager.clearFragmentResultListener("resultKey")
                    onClosed()
                }
            }
            else -> throw IllegalStateException("case $type not written")
        }
        return Unit
    }
}
