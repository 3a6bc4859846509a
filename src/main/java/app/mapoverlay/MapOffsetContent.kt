package app.mapoverlay

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import states.CallbackState
import weltatra.android.locus.R

/**
 * The map offset screen's top bar: its title with the Close button (SettingsSaveAction 0, nothing
 * saved) and the Save button (SettingsSaveAction 1, writes the preferences), as
 * SaveCloseButtonLambda draws them.
 */
@Composable
internal fun MapOffsetFragment.TopBar() {
    val fragment = this
    val close: () -> Any? = remember(fragment) { SettingsSaveAction(fragment, 0) }
    val save: () -> Any? = remember(fragment) { SettingsSaveAction(fragment, 1) }
    app.ui6.TopBar(
        title = AnnotatedText(R.string.map_offset),
        actions = {
            TextButton(onClick = { close() }) { Text(stringResource(R.string.close)) }
            TextButton(onClick = { save() }) { Text(stringResource(R.string.save)) }
        },
    )
}

/**
 * The east and north offset fields of one section (as OffsetFieldsLambda draws them), each
 * labelled with its direction and the unit, editable while [enabled] holds true.
 */
@Composable
internal fun OffsetFields(
    east: CallbackState<String>,
    enabled: CallbackState<Boolean>,
    north: CallbackState<String>,
) {
    Column {
        OffsetField(R.string.offset_east, east, enabled.state.value)
        OffsetField(R.string.offset_north, north, enabled.state.value)
    }
}

/** One offset text field: "<direction> (<meters>)" over the value that [value] holds. */
@Composable
private fun OffsetField(labelRes: Int, value: CallbackState<String>, enabled: Boolean) {
    val label = stringResource(labelRes) + " (" + stringResource(R.string.meters) + ")"
    OutlinedTextField(
        value = value.state.value,
        onValueChange = { value.update(it) },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        enabled = enabled,
        label = { Text(label) },
    )
}
