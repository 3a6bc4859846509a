package rows

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText

/**
 * Read-only information row: the [key] as the title and its [value] below it (an empty value
 * leaves the title alone), laid out as the rows of the settings screens.
 */
@Composable
fun KeyValueRow(key: AnnotatedText, value: AnnotatedText, modifier: Modifier = Modifier) {
    ConfigFactory.preferenceRow(true, key, value, modifier)
}
