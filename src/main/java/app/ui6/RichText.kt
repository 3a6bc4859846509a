package app.ui6

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The [text] with its styles and inline content, in the current text style.
 */
@Composable
fun RichText(text: AnnotatedText, modifier: Modifier = Modifier) {
    Text(text.value, modifier, inlineContent = text.inlineContent)
}
