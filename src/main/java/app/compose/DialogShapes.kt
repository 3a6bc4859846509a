package app.compose

import androidx.compose.ui.graphics.Shape
import theme.SizeTokens

/**
 * Shape of a dialog's card (ComposeLambda kind 15): the theme's large shape, 16 dp on every
 * corner. The theme's other shapes are smaller (4 and 8 dp) or round only the top corners (sheets).
 */
internal val SizeTokens.dialogShape: Shape
    get() = large
