package zc

import app.persistent3.asComposable
import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView

/**
 * Work posted to another thread, by case (`PostedTask(kind, first, second, third)`).
 *
 * Case 16 (AppHelpers.runIfActivityAlive): [first] is the activity, [second] the composable content
 * with one parameter, the dismiss action, and [third] the optional handler run after the dismiss.
 * It shows the content over the activity while the activity is neither finishing nor destroyed.
 */
class PostedTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Runnable, () -> Unit {

    override fun run() = invoke()

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            16 -> {
                val activity = first as Activity
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                val content = second.asComposable<Function3<Any?, Composer, Int, Any?>?>()
                val onClose = third as (() -> Any?)?
                val view = ComposeView(activity)
                var dismissed = false
                // The content is removed once; a second dismiss runs the handler no more.
                val dismiss: () -> Unit = {
                    if (!dismissed) {
                        dismissed = true
                        (view.parent as? ViewGroup)?.removeView(view)
                        onClose?.invoke()
                    }
                }
                view.setContent {
                    content?.invoke(dismiss, currentComposer, 0)
                }
                activity.addContentView(
                    view,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
