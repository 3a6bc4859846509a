package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Width of a page's content: the full width on phones, at most 600 dp on wide screens, so that
 * texts and cards keep a readable line length (the start screen's pages center it).
 */
fun Modifier.contentWidth(): Modifier = this.widthIn(max = 600.dp).fillMaxWidth()
