package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.error.ErrorInfo

/**
 * The error a task ended with, as [ErrorView] shows a failed load's error (icon over the error's
 * text, centered in [modifier]), without a retry button.
 */
@Composable
fun ErrorMessage(error: ErrorInfo, modifier: Modifier = Modifier) {
    ErrorView(error, modifier)
}
