package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.ContentHolder
import app.ui6.ImageIcon

/** [image] drawn as an icon placed by [modifier] (see [ImageIcon]). */
@Composable
fun IconImage(image: ContentHolder, modifier: Modifier = Modifier, contentDescription: String? = null) {
    ImageIcon(image, modifier, contentDescription)
}
