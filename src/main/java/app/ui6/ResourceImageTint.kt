package app.ui6

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * [ResourceImage] whose tint is a composable function giving the colour. Compiled, such a function
 * is the Function2 of the Composer and the changed flags that ContentHolder keeps as its end slot
 * and that the image components invoke to read the tint.
 */
@Suppress("UNCHECKED_CAST")
fun ResourceImage(resId: Int, tint: @Composable () -> Color): ResourceImage =
    ResourceImage(resId, tint as Function2<*, *, *>)
