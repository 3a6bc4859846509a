package app.ui6

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A message card: [text] with the icon of its [severity] (a warning sign for WARNING and ERROR,
 * an info sign otherwise) in the matching colours; with [showCloseIcon] a close button at its end
 * hides it.
 */
@Composable
fun Message(
    severity: MessageSeverity,
    text: AnnotatedText,
    showCloseIcon: Boolean = true,
    modifier: Modifier = Modifier,
) {
    var visible by rememberSaveable { mutableStateOf(true) }
    if (!visible) {
        return
    }
    val colors = MaterialTheme.colorScheme
    val (container, content) = when (severity) {
        MessageSeverity.ERROR -> colors.errorContainer to colors.onErrorContainer
        MessageSeverity.WARNING -> colors.tertiaryContainer to colors.onTertiaryContainer
        MessageSeverity.INFO, MessageSeverity.IDEA -> colors.secondaryContainer to colors.onSecondaryContainer
    }
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = container, contentColor = content),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            val icon = if (severity == MessageSeverity.WARNING || severity == MessageSeverity.ERROR) {
                Icons.Filled.Warning
            } else {
                Icons.Filled.Info
            }
            Icon(icon, contentDescription = null)
            Text(
                text.value,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                inlineContent = text.inlineContent,
            )
            if (showCloseIcon) {
                IconButton(onClick = { visible = false }) { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        }
    }
}
