package ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.ui6.AnnotatedText

/**
 * Shows this text (with its inline content) in [style], aligned by [textAlign] and underlined
 * when [underline] is set.
 */
@Composable
fun AnnotatedText.styled(
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    underline: Boolean = false,
) {
    Text(
        text = value,
        modifier = modifier,
        textAlign = textAlign,
        textDecoration = if (underline) TextDecoration.Underline else null,
        inlineContent = inlineContent,
        style = style,
    )
}
