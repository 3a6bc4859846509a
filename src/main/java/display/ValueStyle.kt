package display

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Look of a value item of the navigation panel: the [valueSize] of its value, the [labelSize] of
 * its label (shown only while [showLabel]) and their colours ([Color.Unspecified]: the panel's
 * content colour).
 */
data class ValueStyle(
    val valueSize: TextUnit = 20.sp,
    val labelSize: TextUnit = 11.sp,
    val showLabel: Boolean = true,
    val valueColor: Color = Color.Unspecified,
    val labelColor: Color = Color.Unspecified,
)
