package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.ComponentsKt.Companion.IconButton
import app.ui6.ContentHolder

/**
 * Button showing the [image] that runs [onClick] on a tap and, when given, [onLongClick] on a long
 * press (see ComponentsKt.IconButton).
 */
@Composable
fun ImageButton(
    image: ContentHolder,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null
) {
    IconButton(image, modifier, enabled, onLongClick, onClick)
}
