package app.ui6

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.error.ErrorInfo
import ui.ErrorView

/**
 * A failure shown in place of a screen's content, as [ComponentsKt]'s error row draws it: the
 * [title] of the screen over [ErrorView] (the error's icon and text), with the button of the
 * error's action when it has one (run with the context the row is shown in).
 */
@Composable
fun ItemRow(error: ErrorInfo, modifier: Modifier = Modifier, title: @Composable () -> Unit) {
    val context = LocalContext.current
    val action = error.action
    val actionTitle = error.actionTitle
    val onAction: (() -> Unit)? = if (action != null && actionTitle != null) ({ action(context) }) else null
    ErrorView(error, modifier, onAction, actionTitle?.toString(), title)
}
