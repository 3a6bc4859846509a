@file:JvmName("TextStyles")

package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A text style of the app's typography (see [AppTypography]), for Java callers that can't pass
 * Compose's text units: the font size, letter spacing and line height are given in sp.
 */
fun textStyle(fontSizeSp: Int, fontWeight: FontWeight, letterSpacingSp: Double, lineHeightSp: Double): TextStyle =
    TextStyle(
        fontSize = fontSizeSp.sp,
        fontWeight = fontWeight,
        letterSpacing = letterSpacingSp.sp,
        lineHeight = lineHeightSp.sp,
    )
