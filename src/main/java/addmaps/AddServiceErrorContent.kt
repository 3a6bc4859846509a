package addmaps

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.error.ErrorInfo
import ui.ErrorMessage

/**
 * The failure of adding a web map service ([AccountLoadTask]) over the map manager, as the
 * content that `AppHelpers.runIfActivityAlive` shows: a dialog with the error (its icon and text,
 * as [ErrorMessage] shows a task's error) that OK or a tap outside closes through the given
 * dismiss.
 */
fun addServiceErrorContent(error: ErrorInfo): @Composable (() -> Unit) -> Unit = { dismiss ->
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(onClick = dismiss) { Text(stringResource(android.R.string.ok)) }
        },
        text = { ErrorMessage(error) }
    )
}
