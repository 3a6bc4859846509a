package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resource.ResourceLoading
import app.ui6.AnnotatedText
import app.ui6.LoadingView
import weltatra.android.locus.R

/**
 * Progress of a running task: its message (the "loading" text while it has none) and the share
 * done ([ResourceLoading.progress], in percent).
 */
@Composable
fun ProgressContent(value: ResourceLoading, modifier: Modifier = Modifier) {
    val message = value.message
    LoadingView(
        modifier = modifier,
        text = if (message.isNullOrEmpty()) AnnotatedText(R.string.loading) else AnnotatedText(message.toString()),
        progress = value.progress
    )
}
