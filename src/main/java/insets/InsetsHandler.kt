package insets

import android.view.View
import androidx.core.graphics.Insets

/**
 * Applies the window insets (system bars and display cutout, as ViewUtils.applyInsets measures
 * them) to a screen's view, by [kind]:
 * - 28: the live tracking chat's root view (LiveTrackingChatActivity): padded by the left, right
 *   and bottom insets, so the message input stays above the navigation bar; its top stays below
 *   the screen's toolbar.
 */
class InsetsHandler(private val kind: Int) : (View, Insets) -> Unit {

    override fun invoke(view: View, insets: Insets) {
        when (kind) {
            28 -> view.setPadding(insets.left, view.paddingTop, insets.right, insets.bottom)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
