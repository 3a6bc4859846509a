@file:JvmName("DialogActionColors")

package app.compose3

import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Color

/**
 * The colours of a text button whose label is drawn in [color] (a packed Compose colour), as
 * Material's `ButtonDefaults.textButtonColors(contentColor = color)` gives them: no container, and
 * the label at 38 % when disabled. For DialogAction.resolveColor, whose Java code can't call the
 * composable defaults.
 */
fun textButtonColors(color: Long): ButtonColors {
    val content = Color(color.toULong())
    return ButtonColors(
        containerColor = Color.Transparent,
        contentColor = content,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = content.copy(alpha = 0.38f),
    )
}
