package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Loading state with an illustration: [image], a progress ring filled to [progress] %, [title] and
 * [description], drawn by the app's [ComponentsKt.EmptyStateLayout] (no extra note line).
 */
@Composable
fun ProgressContent(
    image: ContentHolder?,
    title: AnnotatedText?,
    description: AnnotatedText?,
    progress: Int = 0,
    modifier: Modifier = Modifier
) {
    // default mask bit 3: the note is not given
    ComponentsKt.EmptyStateLayout(image, title, description, null, progress, modifier, currentComposer, 0, 1 shl 3)
}
