package components

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import weltatra.android.locus.R

/**
 * Filled "Send" button of the crash report's button bar (the label and style the report's action
 * buttons use); [onClick] runs on each click while [enabled].
 */
@Composable
fun SendButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(stringResource(R.string.send))
    }
}

/**
 * Filled button that notifies support about an uploaded crash report; its label is the one the
 * report's success message refers to.
 */
@Composable
fun NotifySupportButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier) {
        Text(stringResource(R.string.crash_report_btn_notify_support))
    }
}
