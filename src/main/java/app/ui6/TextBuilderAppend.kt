package app.ui6

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import app.units2.SpecializedSize

/**
 * Kotlin form of the static [TextBuilder.appendStyled] with its defaults: no link, the default
 * colour, size and weight, underline only for links. [value] is appended after [separator] (none
 * by default; like every appender, the separator is left out while the text is still empty).
 * Compiled callers write the same call as `appendStyled(builder, value, null, 0L, 0L, null,
 * separator, 254)`, or with mask 510 (separator dropped) for the one-argument form.
 */
fun TextBuilder.appendStyled(value: String, separator: String = "") {
    TextBuilder.appendStyled(this, value, null, 0L, 0L, null, separator, 254)
}

/**
 * Appends [value] with its own size and weight, the form Kotlin callers write as
 * `builder.append(text, fontSize = 16.sp, fontWeight = FontWeight.Bold)`: [appendStyled] with the
 * default colour.
 */
fun TextBuilder.append(value: String, fontSize: TextUnit = TextUnit.Unspecified, fontWeight: FontWeight? = null) {
    appendStyled(value, Color.Unspecified, fontSize, fontWeight)
}

/**
 * appendStyled with its own colour, size and weight, the form Kotlin callers write as
 * `builder.appendStyled(text, textColor = ..., fontWeight = ...)`. The link, style mode and
 * separator keep appendStyled's defaults (no link, no separator); an unspecified [textColor] or
 * [fontSize], or a null [fontWeight], keeps the default too.
 */
fun TextBuilder.appendStyled(
    value: String,
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null
) {
    var mask = 2 or 128 or 256
    if (textColor.isUnspecified) {
        mask = mask or 4
    }
    if (fontSize.isUnspecified) {
        mask = mask or 8
    }
    if (fontWeight == null) {
        mask = mask or 16
    }
    TextBuilder.appendStyled(this, value, null, textColor.value.toLong(), packTextSize(fontSize), fontWeight, "", mask)
}

/**
 * [size] packed the way SpecializedSize reads it: the unit type (sp or em) above the raw bits of
 * the float value; an unspecified size gives SpecializedSize.UNSPECIFIED.
 */
private fun packTextSize(size: TextUnit): Long {
    if (size.isUnspecified) {
        return SpecializedSize.UNSPECIFIED
    }
    val type = if (size.isEm) SpecializedSize.TYPE_EM else SpecializedSize.TYPE_SP
    return type or (java.lang.Float.floatToRawIntBits(size.value).toLong() and 0xFFFFFFFFL)
}
