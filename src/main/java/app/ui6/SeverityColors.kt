package app.ui6

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The container and content colours of a message box of [severity] (the info panels and message
 * boxes of ComponentsKt, InfoMessage, the message cards): ideas and information on the theme's
 * secondary container, warnings on an amber surface, errors on the error container.
 */
@Composable
fun severityColors(severity: MessageSeverity): Pair<Color, Color> {
    val scheme = MaterialTheme.colorScheme
    return when (severity) {
        MessageSeverity.IDEA, MessageSeverity.INFO -> scheme.secondaryContainer to scheme.onSecondaryContainer
        MessageSeverity.WARNING -> Color(0xFFFFF3E0) to Color(0xFF8A4B00)
        MessageSeverity.ERROR -> scheme.errorContainer to scheme.onErrorContainer
    }
}
