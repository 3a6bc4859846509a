package app.about2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import zc.AppHelpers

/** Group key of the wrapped slot (a composable lambda needs one). */
private const val HEADER_SLOT_KEY = 0x41_42_48_00

/**
 * [AppHelpers.ProvideContentColor] in the form the about header calls it: draws the [content] slot
 * in [color] (the header's text over its image), handing [enabled] on to the helper.
 */
@Composable
fun AppHelpers.Companion.ProvideContentColor(color: Color, enabled: Boolean, content: (Composer, Int) -> Any?) {
    val slot = remember(content) { composableLambdaInstance(HEADER_SLOT_KEY, true, content) }
    AppHelpers.ProvideContentColor(0, color.value.toLong(), currentComposer, slot, enabled)
}
