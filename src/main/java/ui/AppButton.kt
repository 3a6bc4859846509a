package ui

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle

/**
 * Button of the app's screens labelled with [text], filled, outlined or text-only by [type]
 * (filled by default); [onClick] runs on each click.
 */
@Composable
fun AppButton(
    type: ButtonStyle = ButtonStyle.FILLED,
    text: AnnotatedText,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val label: @Composable () -> Unit = {
        Text(text.value, inlineContent = text.inlineContent)
    }
    when (type) {
        ButtonStyle.FILLED -> Button(onClick = onClick, modifier = modifier) { label() }
        ButtonStyle.OUTLINED -> OutlinedButton(onClick = onClick, modifier = modifier) { label() }
        ButtonStyle.TEXT -> TextButton(onClick = onClick, modifier = modifier) { label() }
    }
}
