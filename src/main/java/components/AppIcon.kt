package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.ContentHolder

/** [image] drawn as an icon placed by [modifier]: the project's [IconImage] under the name these screens call. */
@Composable
fun AppIcon(image: ContentHolder, modifier: Modifier = Modifier, contentDescription: String? = null) {
    IconImage(image, modifier, contentDescription)
}
