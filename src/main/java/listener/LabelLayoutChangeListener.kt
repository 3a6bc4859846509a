package listener

import android.view.View
import app.map.popup.PopupItem

/**
 * Layout-change listener of a map label's view; the case number chooses what a layout change does.
 * - 1: the label view of a [PopupItem] (added by MapViewLabels when the label is shown). When the
 *   view's size changes (its text or icon changed), the label is placed again above its location,
 *   so it stays centred on it and inside the map screen.
 */
class LabelLayoutChangeListener(private val target: Any, private val case: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (case) {
            1 -> {
                val item = target as PopupItem
                val sizeChanged = (right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)
                if (sizeChanged) {
                    item.placeView()
                }
            }
            else -> throw IllegalArgumentException("LabelLayoutChangeListener: unknown case $case")
        }
    }
}
