package app.dispatch7

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import weltatra.android.locus.R

/**
 * Horizontal space, in dp, between a dialog's edge and its buttons.
 */
const val DIALOG_BUTTON_SIDE_SPACE = 8

/**
 * Full-width column that holds the compose content of a dialog above its custom view.
 */
@Composable
fun DialogFrameColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), content = content)
}

/**
 * Row with "Deselect all" and "Select all" buttons, aligned to the end of the dialog.
 */
@Composable
fun SelectionPanel(
    contentPaddingHorizontal: Dp,
    onCancelSelection: () -> Unit,
    onSelectAll: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = contentPaddingHorizontal),
        horizontalArrangement = Arrangement.End,
    ) {
        TextButton(onClick = onCancelSelection) {
            Text(stringResource(R.string.deselect_all))
        }
        TextButton(onClick = onSelectAll) {
            Text(stringResource(R.string.select_all))
        }
    }
}
