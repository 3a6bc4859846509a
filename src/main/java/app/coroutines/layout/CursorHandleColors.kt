package app.coroutines.layout

import androidx.compose.foundation.text.selection.TextSelectionColors

/**
 * Java access to the cursor handle colour of [TextSelectionColors] (the Compose getter takes a
 * Color value class, which Java cannot call). CardUtils.cardContent tints the handle with it.
 */
object CursorHandleColors {

    /** The handle colour as the packed long of a Compose Color. */
    @JvmStatic
    fun handleColor(colors: TextSelectionColors): Long = colors.handleColor.value.toLong()
}
