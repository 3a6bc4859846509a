package ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import weltatra.android.locus.R

/**
 * "Close" button of a screen's button bar (the text button the app's dialogs close with, as
 * ComponentsKt.closeButton draws it); [onClick] runs on each click while [enabled].
 */
@Composable
fun CloseButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(stringResource(R.string.close))
    }
}
