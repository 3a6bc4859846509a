package components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.ui6.AnnotatedText
import app.ui6.styledText

/** [text] (with its inline content) in [style]: the project's [styledText] under the name these screens call. */
@Composable
fun StyledText(text: AnnotatedText, style: TextStyle = LocalTextStyle.current, modifier: Modifier = Modifier) {
    styledText(text, style, modifier)
}
