package app.ui6

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import weltatra.android.locus.R

/**
 * An "info" icon button (for a top bar's actions) that opens a dialog with the title [titleRes]
 * and the text [infoRes]; its "Ok" button closes it.
 */
@Composable
fun InfoButton(titleRes: Int, infoRes: Int) {
    var open by rememberSaveable { mutableStateOf(false) }
    IconButton(onClick = { open = true }) {
        Icon(Icons.Filled.Info, contentDescription = stringResource(titleRes))
    }
    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            confirmButton = {
                TextButton(onClick = { open = false }) { Text(stringResource(R.string.ok)) }
            },
            title = { Text(stringResource(titleRes)) },
            text = { Text(stringResource(infoRes)) },
        )
    }
}
