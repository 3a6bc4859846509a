package components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.ui6.ContentHolder

/**
 * Icon button that runs [onClicked]. It shows the [icon]; without one it is a screen's navigation
 * button and shows the back arrow (as the top bars do).
 */
@Composable
fun ActionButton(onClicked: () -> Unit, icon: ContentHolder?) {
    if (icon != null) {
        ImageButton(icon, onClick = onClicked)
    } else {
        IconButton(onClick = onClicked) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
    }
}
