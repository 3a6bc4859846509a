package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A list of [items] of which one is chosen: the [label] above (none when null), then one row per
 * item with a radio button and the item's [itemText]; the row of [selected] is checked, and a tap
 * on a row hands its item to [onSelect].
 */
@Composable
fun <T> SelectableList(
    items: List<T>,
    selected: T?,
    onSelect: (T) -> Unit,
    itemText: (T) -> String,
    modifier: Modifier = Modifier,
    label: AnnotatedText? = null,
) {
    Column(modifier.fillMaxWidth().selectableGroup()) {
        if (label != null) {
            Text(
                label.value,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.titleSmall,
                inlineContent = label.inlineContent,
            )
        }
        for (item in items) {
            val isSelected = item == selected
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = isSelected, role = Role.RadioButton, onClick = { onSelect(item) })
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = isSelected, onClick = null)
                Text(itemText(item), modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
