package app.ui6

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Bottom bar of a screen with its one primary action: a full-width button labelled [primaryText]
 * that runs [onPrimaryClick], pressable only while [primaryEnabled].
 */
@Composable
fun DashBottomBar(
    primaryText: AnnotatedText,
    primaryEnabled: Boolean = true,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onPrimaryClick,
        enabled = primaryEnabled,
        modifier = modifier.fillMaxWidth().padding(16.dp),
    ) {
        Text(primaryText.value, inlineContent = primaryText.inlineContent)
    }
}
