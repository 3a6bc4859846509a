package components

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Indeterminate loading bar shown while a screen works (under its toolbar, or in place of a list
 * that is still loading).
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    LinearProgressIndicator(modifier = modifier)
}
