package ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui6.AnnotatedText

/**
 * Text of the app's screens: the [text] (its styled string and inline content) in [color] (the
 * style's or the content color when unspecified) and [style] (the current text style by default).
 */
@Composable
fun AppText(
    text: AnnotatedText,
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current
) {
    Text(
        text.value,
        modifier,
        color = color,
        inlineContent = text.inlineContent,
        style = style
    )
}
