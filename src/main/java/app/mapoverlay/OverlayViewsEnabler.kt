package app.mapoverlay

import android.view.View
import app.ui4.ViewHolderCallback
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import weltatra.android.locus.R

/**
 * Applies the overlay switch to the whole overlay page ([MapOverlayFragment], after each refresh,
 * through ViewUtils.traverseViews): every view follows [enabled], except the section titles, the
 * on/off switch and the overlay row with their content, so the overlay can always be switched
 * back on (the older overlay dialog's "apply enabled / disabled on whole view").
 */
class OverlayViewsEnabler(
    private val fragment: MapOverlayFragment,
    private val enabled: Boolean,
) : ViewHolderCallback {

    override fun bindView(view: View) {
        if (isKept(view)) {
            return
        }
        view.isEnabled = enabled
    }

    /** True for a title, the switch or the overlay row, or a view inside one of them. */
    private fun isKept(view: View): Boolean {
        val root = fragment.view
        var current: View? = view
        while (current != null) {
            if (current is SubHeader ||
                current.id == R.id.view_toggle_switch_button ||
                current.id == R.id.liv_overlay) {
                return true
            }
            if (current === root) {
                return false
            }
            current = current.parent as? View
        }
        return false
    }
}
