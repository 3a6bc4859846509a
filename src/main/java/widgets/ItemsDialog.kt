package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui6.ComponentsKt
import app.ui6.ListItemSpec
import app.ui6.OptionalItem

/**
 * Dialog with a list of [items], shown while [show] is true; [onDismiss] runs when it is closed
 * (back, a tap outside, or a pick). An [OptionalItem] is a choice: picking it runs its action and
 * closes the dialog, and the selected one is checked. Any other item (or a disabled one) is a
 * header line that cannot be picked.
 */
@Composable
fun ItemsDialog(
    items: List<ListItemSpec>,
    show: Boolean,
    onDismiss: () -> Unit,
) {
    if (!show) return
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large, tonalElevation = 6.dp) {
            LazyColumn(modifier = Modifier.padding(vertical = 8.dp)) {
                items(items) { item ->
                    val choice = item as? OptionalItem
                    val pickable = choice != null && item.enabled
                    var rowModifier = Modifier.fillMaxWidth()
                    if (pickable) {
                        rowModifier = rowModifier.clickable {
                            choice!!.`$onToggle`.invoke()
                            onDismiss()
                        }
                    }
                    Row(
                        modifier = rowModifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val leading = item.leading
                        if (leading != null) {
                            ComponentsKt.HolderIcon(leading, null)
                            Spacer(Modifier.width(16.dp))
                        }
                        Text(
                            item.colors.value,
                            modifier = Modifier.weight(1.0F),
                            inlineContent = item.colors.inlineContent,
                            style = if (choice == null) {
                                MaterialTheme.typography.titleSmall
                            } else {
                                MaterialTheme.typography.bodyLarge
                            },
                            color = if (choice == null) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            }
                        )
                        if (choice != null && choice.`$selected`) {
                            Icon(Icons.Filled.Check, null)
                        }
                    }
                }
            }
        }
    }
}
