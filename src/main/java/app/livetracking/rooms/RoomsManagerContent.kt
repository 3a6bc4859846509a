package app.livetracking.rooms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.ui6.AnnotatedText
import theme.AppTheme

/**
 * Compose content of the rooms manager dialog ([RoomsManagerFragment]): its header in the app
 * theme.
 */

/**
 * Runs [content] of the screen of [fragment] in the app theme: the dark scheme when the theme
 * preference (or the system) asks for it, as [AppTheme] decides.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LocusTheme(fragment: Fragment, content: @Composable () -> Unit) {
    AppTheme(content = content)
}

/**
 * The result line above the dialog's content: [message] as a title. [onSuccess] and [onError]
 * are the actions of a result that offers them; a plain message (the rooms manager's title)
 * offers none, so neither is called for it.
 */
@Composable
fun ResultLayout(message: AnnotatedText, onSuccess: () -> Unit, onError: () -> Unit) {
    Text(
        message.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        inlineContent = message.inlineContent,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge
    )
}
