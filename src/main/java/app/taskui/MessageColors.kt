@file:JvmName("MessageColors")

package app.taskui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui6.MessageSeverity
import app.ui6.severityColors
import notifications.NotificationType

/*
 * The colours of a message card (MessageComposablesKt.MessageCard, its buttons and ShowLabel) by the
 * message's type: the pairs of the app's message boxes ([severityColors]) for the same four kinds of
 * message (IDEA, INFO, WARNING, ERROR: the order MessageLambda's badge follows).
 */

/** The card's background for [type] (packed colour). */
@Composable
fun getPrimaryColor(type: NotificationType): Long = containerAndContent(type).first.value.toLong()

/** The colour of the card's texts, icons and buttons for [type] (packed colour). */
@Composable
fun getSurfaceColor(type: NotificationType): Long = containerAndContent(type).second.value.toLong()

@Composable
private fun containerAndContent(type: NotificationType): Pair<Color, Color> = severityColors(
    when (type) {
        NotificationType.IDEA -> MessageSeverity.IDEA
        NotificationType.INFO -> MessageSeverity.INFO
        NotificationType.WARNING -> MessageSeverity.WARNING
        NotificationType.ERROR -> MessageSeverity.ERROR
    }
)
