package widgets

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import app.ui6.AnnotatedText

/**
 * Builds styled text with the Compose string builder (append, withStyle, ...) and wraps it as
 * an [AnnotatedText] without inline content.
 */
inline fun buildUiText(block: AnnotatedString.Builder.() -> Unit): AnnotatedText =
    AnnotatedText(buildAnnotatedString(block))
