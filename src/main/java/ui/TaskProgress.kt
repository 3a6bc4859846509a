package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resource.ResourceLoading
import app.ui6.AnnotatedText

/**
 * Progress of a running task ([state]): its progress with the [title], and the task's own message
 * below it when it has one.
 */
@Composable
fun TaskProgress(state: ResourceLoading, title: AnnotatedText, modifier: Modifier = Modifier) {
    val message = state.message?.toString()
    ProgressContent(
        null,
        title,
        if (message.isNullOrEmpty()) null else AnnotatedText(message),
        progress = state.progress,
        modifier = modifier
    )
}
