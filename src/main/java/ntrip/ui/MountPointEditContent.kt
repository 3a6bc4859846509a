package ntrip.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import weltatra.android.locus.R

/**
 * Content of the add/edit mount point dialog: the title, the mount point's name, its message
 * format (the supported ones), whether it requires NMEA input, and the buttons that close the
 * dialog ([onDismiss]) or store the mount point and then close it.
 */
@Composable
fun MountPointEditContent(viewModel: NtripMountPointViewModel, onDismiss: () -> Unit) {
    val name = viewModel.name.collectAsState()
    val nameError = viewModel.nameError.collectAsState()
    val messageFormat = viewModel.messageFormat.collectAsState()
    val requireNmea = viewModel.toggleEnabled.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(
                if (viewModel.nameState == null) R.string.ntr_add_mount_point else R.string.ntr_edit_mount_point
            ),
            style = MaterialTheme.typography.titleLarge
        )

        // name of the mount point
        val error = nameError.value
        OutlinedTextField(
            value = name.value,
            onValueChange = { viewModel.setName(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            label = { Text(stringResource(R.string.ntr_param_mount_point)) },
            isError = error != null,
            supportingText = if (error == null) null else { { Text(stringResource(error)) } },
            singleLine = true
        )

        // message format, only the supported ones are offered
        Text(
            text = stringResource(R.string.ntr_message_format),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.titleSmall
        )
        for (format in MsgFormat.entries.filter { it.supported }) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.messageFormat.value = format },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = messageFormat.value == format,
                    onClick = { viewModel.messageFormat.value = format }
                )
                Text(format.formats.first())
            }
        }

        // NMEA input
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clickable { viewModel.toggleEnabled.value = !requireNmea.value },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ntr_require_nmea_input),
                modifier = Modifier.weight(1f)
            )
            Switch(
                checked = requireNmea.value,
                onCheckedChange = { viewModel.toggleEnabled.value = it }
            )
        }

        // buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
            TextButton(onClick = { viewModel.save(onDismiss) }) {
                Text(stringResource(R.string.save))
            }
        }
    }
}
