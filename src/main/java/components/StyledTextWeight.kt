package components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.ui6.AnnotatedText

/**
 * [text] (with its inline content) in [style] and the font weight [fontWeight]: the form of
 * [StyledText] that PublicProfileFragment's stat values call (in bold).
 */
@Composable
fun StyledText(
    text: AnnotatedText,
    style: TextStyle = LocalTextStyle.current,
    fontWeight: FontWeight?,
    modifier: Modifier = Modifier
) {
    Text(text.value, modifier = modifier, fontWeight = fontWeight, style = style, inlineContent = text.inlineContent)
}
