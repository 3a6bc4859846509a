@file:JvmName("MessageColors")

package app.taskui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import notifications.NotificationType

/*
 * The colours of a message card (MessageComposablesKt.MessageCard, its buttons and ShowLabel) by the
 * message's type. The app colours the same four kinds of message (IDEA, INFO, WARNING, ERROR: the
 * order MessageLambda's badge follows) in its info panel, app.ui6.ComponentsKt.InfoPanel
 * (MessageSeverity): ideas and information on the theme's secondary container, warnings on an
 * amber surface, errors on the error container. The card takes the same pairs.
 */

/** The card's background for [type] (packed colour). */
@Composable
fun getPrimaryColor(type: NotificationType): Long = containerAndContent(type).first.value.toLong()

/** The colour of the card's texts, icons and buttons for [type] (packed colour). */
@Composable
fun getSurfaceColor(type: NotificationType): Long = containerAndContent(type).second.value.toLong()

@Composable
private fun containerAndContent(type: NotificationType): Pair<Color, Color> {
    val scheme = MaterialTheme.colorScheme
    return when (type) {
        NotificationType.IDEA, NotificationType.INFO -> scheme.secondaryContainer to scheme.onSecondaryContainer
        NotificationType.WARNING -> Color(0xFFFFF3E0) to Color(0xFF8A4B00)
        NotificationType.ERROR -> scheme.errorContainer to scheme.onErrorContainer
    }
}
