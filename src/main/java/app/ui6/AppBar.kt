package app.ui6

import androidx.compose.runtime.Composable

/**
 * Top bar of a list screen: the back arrow runs [onBack]; [title] (none: an empty one) as in
 * [Toolbar], whose bar this is.
 */
@Composable
fun AppBar(onBack: () -> Unit, title: AnnotatedText? = null) {
    Toolbar(title = title, onNavigationClick = onBack)
}
