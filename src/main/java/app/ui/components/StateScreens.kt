package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.IllustrationInfo
import app.ui6.ContentHolder

/**
 * Whole-page empty state: the [image] illustration with [text] centered in [modifier] (the
 * project's IllustrationInfo), and the optional [action] (e.g. a retry button) below it.
 */
@Composable
fun EmptyScreen(
    image: ContentHolder,
    text: AnnotatedText,
    modifier: Modifier = Modifier,
    action: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IllustrationInfo(image, text)
        if (action != null) {
            action()
        }
    }
}

/**
 * Whole-page loading state: a turning progress ring with [text] below it, centered in [modifier]
 * (as the project's loading layout draws it).
 */
@Composable
fun LoadingScreen(text: AnnotatedText, modifier: Modifier = Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(
            text.value,
            inlineContent = text.inlineContent,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
