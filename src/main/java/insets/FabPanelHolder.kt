package insets

import android.view.View
import androidx.core.graphics.Insets

/**
 * Keeps a map screen's panels clear of the system bars and the display cutout (the insets that
 * ViewUtils.applyInsets measures), by [kind]:
 * - 16: the track editor's bottom-left FAB panel (point arrows): left and bottom insets.
 * - 17: the track editor's bottom-right FAB panel (map controls): right and bottom insets.
 * - 18: the track editor's sub-toolbar under the top toolbar: left and right insets.
 */
class FabPanelHolder(private val kind: Int) : (View, Insets) -> Unit {

    override fun invoke(view: View, insets: Insets) {
        when (kind) {
            16 -> view.setPadding(insets.left, view.paddingTop, view.paddingRight, insets.bottom)
            17 -> view.setPadding(view.paddingLeft, view.paddingTop, insets.right, insets.bottom)
            18 -> view.setPadding(insets.left, view.paddingTop, insets.right, view.paddingBottom)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
