package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import app.compose3.ActionDialogKt
import app.compose3.DialogAction
import app.ui6.AnnotatedText

/**
 * The app's Compose dialog: a sheet with the [icon] of the given action kind (its icon and whether
 * it may be dismissed), the [title], the [message] and the [buttons] below them. Back or a tap
 * outside, where the kind allows it, runs [onDismiss]. Shown through
 * [ActionDialogKt.showActionButton], the dialog the other action dialogs of the app use.
 */
@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    icon: DialogAction,
    title: AnnotatedText,
    message: AnnotatedText,
    buttons: @Composable () -> Unit,
    modifier: Modifier?
) {
    ActionDialogKt.showActionButton(
        onDismiss,
        icon,
        title,
        message,
        rememberComposableLambda(-1751263104, true, buttons),
        modifier ?: Modifier,
        currentComposer,
        0
    )
}
