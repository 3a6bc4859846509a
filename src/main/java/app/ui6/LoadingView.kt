package app.ui6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * Loading state filling [modifier]: the app's loading panel ([ComponentsKt.LoadingPanel]) with a
 * round progress indicator, filled to [progress] % when above 0 (else turning), over [text]
 * ("loading" when null).
 */
@Composable
fun LoadingView(modifier: Modifier = Modifier, text: AnnotatedText? = null, progress: Int = 0) {
    ComponentsKt.LoadingPanel(modifier, text, progress, false, currentComposer, 0, 0)
}
