package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The picture at the start of a list item, given as a drawable resource. */
class ItemVisual(@androidx.annotation.DrawableRes val resId: Int) {

    /** The painter that draws it. */
    @Composable
    fun painter(): Painter = painterResource(resId)
}
