package textstyle

import androidx.compose.ui.text.style.BaselineShift

/**
 * Java access to Compose's [BaselineShift], a value class Java code can't construct itself
 * (PreferenceToggler passes one to TextBuilder.appendSpan for the raised icon of a label).
 */
object VerticalShift {

    /**
     * Shift of the text baseline by [multiplier] times the ascent of the font: 0.5 raises it as
     * superscript ([BaselineShift.Superscript]), -0.5 lowers it as subscript. Boxed, so Java gets
     * a BaselineShift object.
     */
    @JvmStatic
    @JvmName("of")
    fun of(multiplier: Float): BaselineShift? = BaselineShift(multiplier)
}
