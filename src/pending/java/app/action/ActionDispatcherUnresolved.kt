package app.action

// Case 20 of ActionDispatcher (the label style of GridLinesLayer's labelled grid lines:
// `new ActionDispatcher(this, 20)` in app/grid/GridLinesLayer.java) with its lines unchanged. It sets
// a text colour, a background colour, a border width, a padding and the outline switch on
// TrackLabelLayer, which has none of these members in this code (nor the DEFAULT_STYLE and
// setMajor that GridLinesLayer needs too): the grid's labelled line is another version's richer
// TrackLabelLayer. Kept out of the build until TrackLabelLayer gets that label style; then the case
// moves back into ActionDispatcher (where it now throws "case 20 not written").

import android.graphics.Color
import app.context.DisplayUtils
import app.graphics.ColorUtils
import app.grid.GridLinesLayer
import app.overlay.TrackLabelLayer

internal class ActionDispatcherUnresolved(val target: Any?, val caseId: Int) {
    fun invoke(value: Any?): Any? = when (caseId) {
        20 -> {
            val grid = target as GridLinesLayer
            val layer = value as TrackLabelLayer
            layer.textColor = grid.textColor
            // Alpha 150 of 255 gives black at about 59% opacity.
            layer.backgroundColor = ColorUtils.withAlpha(Color.BLACK, 150)
            layer.setBorderWidth(DisplayUtils.getDpPixels(1.0f))
            layer.padding = 10
            layer.setOutlineEnabled(false)
            Unit
        }
        else -> throw IllegalStateException("case $caseId not written")
    }
}
