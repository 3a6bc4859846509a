package app.ui6

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Card of a settings option with a switch at its end: [title], with [description] (when given) as
 * the lines below it. A click on the card or on the switch hands the flipped value to
 * [onSelectClick]; while [isEnabled] is false the card is shown but takes no clicks. Placed by
 * [modifier].
 */
@Composable
fun ExpandableCard(
    selected: Boolean,
    onSelectClick: (Boolean) -> Unit,
    title: AnnotatedText,
    description: AnnotatedText? = null,
    isEnabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier.fillMaxWidth()
            .clickable(enabled = isEnabled) { onSelectClick(!selected) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.bodyLarge)
            if (description != null) {
                Text(
                    description.value,
                    inlineContent = description.inlineContent,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(Modifier.width(16.dp))
        Switch(selected, onSelectClick, enabled = isEnabled)
    }
}
