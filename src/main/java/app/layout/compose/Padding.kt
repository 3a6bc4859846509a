package app.layout.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/**
 * Padding on each side, in dp, made from plain floats: Compose's own PaddingValues factory takes
 * Dp values, which Java callers can't pass, so they build the padding through this class.
 */
class Padding(start: Float, top: Float, end: Float, bottom: Float) :
    PaddingValues by PaddingValues(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)
