package ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText

/**
 * One option of a single-choice list: a radio button and its [label], 72 dp from the start (so
 * texts under it line up with the label at that indent). A tap anywhere on the row calls
 * [onSelect] with the label.
 */
@Composable
fun RadioItem(
    label: AnnotatedText,
    selected: Boolean,
    onSelect: (AnnotatedText) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton) { onSelect(label) }
            .padding(start = 12.dp, top = 4.dp, bottom = 4.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, modifier = Modifier.padding(12.dp))
        AppText(label, modifier = Modifier.padding(start = 12.dp))
    }
}
