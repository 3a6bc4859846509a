package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Paddings and arrangements of the app's compiled layout code; sizes are in dp. */
object Spacing {

    /** Children of a row placed from its start, side by side. */
    @JvmField
    val ROW_ARRANGEMENT: Arrangement.Horizontal = Arrangement.Start

    /** Children of a column placed from its top, one below the other. */
    @JvmField
    val COLUMN_ARRANGEMENT: Arrangement.Vertical = Arrangement.Top

    /** [modifier] padded by [horizontal] on the start and end and [vertical] on the top and bottom. */
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /**
     * [paddingSymmetric] with defaults: bit 1 of [mask] leaves [horizontal] out, bit 2 [vertical]
     * (a left-out padding is 0).
     */
    fun paddingSymmetricDefaults(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        paddingSymmetric(
            modifier,
            if (mask and 1 != 0) 0.0f else horizontal,
            if (mask and 2 != 0) 0.0f else vertical
        )

    /**
     * [modifier] padded on each edge; bits 1, 2, 4 and 8 of [mask] leave [start], [top], [end] and
     * [bottom] out (a left-out padding is 0).
     */
    fun paddingEdges(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            start = (if (mask and 1 != 0) 0.0f else start).dp,
            top = (if (mask and 2 != 0) 0.0f else top).dp,
            end = (if (mask and 4 != 0) 0.0f else end).dp,
            bottom = (if (mask and 8 != 0) 0.0f else bottom).dp
        )
}
