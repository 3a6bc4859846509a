package app.callback3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The options of a directions [source] in its list of settings: the source's name and, when it
 * has any, the text of its current options.
 */
@Composable
fun DirectionsSourceOptions(source: DirectionsSource) {
    Text(text = source.getSourceName())
    val options = source.getOptions() ?: return
    Text(text = options.value, inlineContent = options.inlineContent)
}
