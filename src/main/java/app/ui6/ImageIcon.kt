package app.ui6

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.ComponentsKt.Companion.HolderIcon

/**
 * [image] drawn as a 24 dp icon in its own tint (else the content color), placed by [modifier]
 * ([ComponentsKt.HolderIcon]); [contentDescription] is for accessibility (none by default: the
 * icons go with a text).
 */
@Composable
fun ImageIcon(image: ContentHolder, modifier: Modifier = Modifier, contentDescription: String? = null) {
    HolderIcon(image, contentDescription, modifier)
}
