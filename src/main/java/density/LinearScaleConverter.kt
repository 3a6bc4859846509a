package density

import androidx.compose.ui.unit.fontscaling.FontScaleConverter

/**
 * Font scale converter for a scale with no lookup table: sp and dp differ by the font scale alone.
 */
data class LinearScaleConverter(private val fontScale: Float) : FontScaleConverter {

    override fun convertSpToDp(sp: Float): Float = sp * fontScale

    override fun convertDpToSp(dp: Float): Float = dp / fontScale
}
