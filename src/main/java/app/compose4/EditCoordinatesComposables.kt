package app.compose4

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.context.ResourceUtils
import app.form.FormFieldState
import app.locus.ui.CoordinateFormat
import app.map.util.GeoHelper
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui6.SpinnerGroup
import weltatra.android.locus.R

/**
 * Top bar of the coordinate editor of [fragment]: its icon and title, and the button that closes
 * the editor by [onDismiss] without a result.
 */
@Composable
fun EditCoordinatesTopBar(fragment: EditCoordinatesFragment, onDismiss: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(R.drawable.ic_coordinates), contentDescription = null)
        Spacer(Modifier.width(16.dp))
        Text(
            stringResource(R.string.get_location_coordinates),
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge
        )
        IconButton(onClick = onDismiss) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null)
        }
    }
}

/**
 * Buttons of the coordinate editor of [fragment]: "Set" sends the edited coordinates (see
 * [setCoordinates]), "Cancel" closes the editor by [onDismiss] without a result.
 */
@Composable
fun EditCoordinatesBottomBar(fragment: EditCoordinatesFragment, onDismiss: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
    ) {
        TextButton(onClick = onDismiss) {
            Text(stringResource(R.string.cancel))
        }
        TextButton(onClick = { setCoordinates(fragment) }) {
            Text(stringResource(R.string.set))
        }
    }
}

/**
 * Content of the coordinate editor of [fragment]: the chooser of the coordinate system (the
 * formats of [groups], [currentFormat] selected), the input of the coordinates in
 * [currentFormat] and, when the caller allows it, the input of the altitude. [showSheetState] is
 * handed to the input of the coordinates.
 */
@Composable
fun CoordinateEntryContent(
    groups: List<SpinnerGroup<CoordinateFormat>>,
    currentFormat: CoordinateFormat,
    fragment: EditCoordinatesFragment,
    showSheetState: MutableState<Boolean>,
) {
    val viewModel = fragment.viewModel
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        FormatChooser(groups, currentFormat) { format -> CoordinateCallback(fragment, 1).invoke(format) }

        // the input of the coordinates hands its commit function to the view model
        val onCommitReady: (Any?) -> Unit = remember(fragment) {
            { commit -> CoordinateCallback(fragment, 0).invoke(commit!!) }
        }
        currentFormat.system?.renderLabel(
            viewModel.lon, viewModel.lat, showSheetState.value, onCommitReady, currentComposer, 0
        )

        if (viewModel.altEditable) {
            val altitudeInput = altitudeInputOf(viewModel)
            val text by altitudeInput.textFlow.collectAsState()
            val error by altitudeInput.errorFlow.collectAsState()
            val errorText = error
            OutlinedTextField(
                value = text,
                onValueChange = { altitudeInput.onInputChanged(it) },
                label = { Text(stringResource(R.string.altitude)) },
                isError = errorText != null,
                supportingText = if (errorText != null) ({ Text(errorText.value) }) else null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Button with the name of [currentFormat] that opens the list of the formats of [groups] (under
 * their group titles); a picked format goes to [onFormatPicked].
 */
@Composable
private fun FormatChooser(
    groups: List<SpinnerGroup<CoordinateFormat>>,
    currentFormat: CoordinateFormat,
    onFormatPicked: (CoordinateFormat) -> Unit,
) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text(currentFormat.name, Modifier.weight(1f))
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            for (group in groups) {
                val title = group.title
                if (title != null) {
                    DropdownMenuItem(
                        text = { Text(title.value, style = MaterialTheme.typography.labelLarge) },
                        onClick = {},
                        enabled = false
                    )
                }
                for (format in group.items) {
                    DropdownMenuItem(
                        text = { Text(format.name) },
                        onClick = {
                            expanded.value = false
                            onFormatPicked(format)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Take over what is typed in the input of the coordinates and send the coordinates as the editor's
 * result: "lat", "lon", "name" (both coordinates with 6 decimals) and, when the altitude is
 * editable and given, "alt" in metres (0 m is sent as NaN). An invalid altitude only shows a
 * warning.
 */
private fun setCoordinates(fragment: EditCoordinatesFragment) {
    val viewModel = fragment.viewModel
    viewModel.commitPanel2()
    var alt: Double? = null
    if (viewModel.altEditable) {
        val altitudeInput = altitudeInputOf(viewModel)
        if (altitudeInput.errorFlow.value != null) {
            val builder = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
            builder.text = ResourceUtils.getStringRes(R.string.incorrect_altitude)
            builder.show(0L)
            return
        }
        alt = altitudeInput.currentValue?.let { if (it == 0.0) Double.NaN else it }
    }
    val lat = viewModel.lat
    val lon = viewModel.lon
    val result = Bundle()
    result.putString(
        "name",
        "${GeoHelper.formatLatitudeDefault(lat, 6, null)}, ${GeoHelper.formatLongitudeDefault(lon, 6, null)}"
    )
    result.putDouble("lat", lat)
    result.putDouble("lon", lon)
    alt?.let { result.putDouble("alt", it) }
    fragment.sendResult(result)
}

/**
 * The altitude input of [viewModel] with its value type (metres).
 */
@Suppress("UNCHECKED_CAST")
private fun altitudeInputOf(viewModel: EditCoordinatesViewModel): FormFieldState<Double> =
    viewModel.altitudeInput as FormFieldState<Double>
