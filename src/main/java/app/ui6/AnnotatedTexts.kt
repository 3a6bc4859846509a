@file:JvmName("AnnotatedTexts")

package app.ui6

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Java entries to the styled AnnotatedText constructors, whose Color and TextUnit parameters
 * compiled Java code passes in their packed Long form.
 */

/**
 * Styled text: [color] a packed Color, [fontSize] a packed TextUnit; [url] makes it a link.
 */
fun styledText(
    text: String,
    url: String?,
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    textDecoration: TextDecoration?
): AnnotatedText = AnnotatedText(text, url, Color(color.toULong()), textUnit(fontSize), fontWeight, textDecoration)

/**
 * Styled string resource [resourceId] formatted with [parts]: [color] a packed Color, [fontSize] a
 * packed TextUnit.
 */
@JvmName("styledResource")
fun styledResource(
    resourceId: Int,
    parts: Array<AnnotatedText>,
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    baselineShift: BaselineShift?,
    textDecoration: TextDecoration?
): AnnotatedText = AnnotatedText(
    resourceId,
    *parts,
    color = Color(color.toULong()),
    fontSize = textUnit(fontSize),
    fontWeight = fontWeight,
    baselineShift = baselineShift,
    textDecoration = textDecoration
)

/**
 * A TextUnit from its packed Long form (unit type in bits 32-39: 1 sp, 2 em, otherwise
 * unspecified; the Float value's bits in the low 32 bits).
 */
private fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
    return when (packed and (0xFFL shl 32)) {
        1L shl 32 -> value.sp
        2L shl 32 -> value.em
        else -> TextUnit.Unspecified
    }
}
