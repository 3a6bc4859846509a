package app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.ui6.AnnotatedText
import app.ui6.Toolbar
import kotlinx.coroutines.flow.StateFlow

/**
 * Toolbar of the web page dialog ([WebViewFragment]): the page title from [titleFlow] (updated as
 * pages load) and a navigation button that runs [onClose].
 */
@Composable
fun WebviewFragmentToolbar(titleFlow: StateFlow<String>, onClose: () -> Unit) {
    val title by titleFlow.collectAsState()
    Toolbar(AnnotatedText(title), onNavigationClick = onClose)
}
