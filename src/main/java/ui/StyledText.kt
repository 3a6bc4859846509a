package ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import app.ui6.AnnotatedText

/**
 * A paragraph of styled [text] with its inline content, in [color] (unspecified: the style's) and
 * [style] (the current text style by default).
 */
@Composable
fun StyledText(
    text: AnnotatedText,
    modifier: Modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    Text(text.value, modifier = modifier, color = color, style = style, inlineContent = text.inlineContent)
}

/** [StyledText] of a plain [text]. */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    StyledText(AnnotatedText(text), modifier, color, style)
}
