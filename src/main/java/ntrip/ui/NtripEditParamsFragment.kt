package ntrip.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.events.ObserveEvents
import app.ui4.AnalyticsParams
import app.ui4.ElmeVioEvent
import app.ui6.AnnotatedText
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import com.dradenia.android.library.ntrip.service.model.Protocol
import components.ContentScaffold
import components.DialogHeader
import components.setupGroupHeader
import components.setupSelectableItemDialog
import kotlinx.coroutines.flow.MutableStateFlow
import weltatra.android.locus.R

/**
 * Editor of one NTRIP caster: its name, protocol, address, mount point (with the format of its
 * data and whether it needs the receiver's position) and credentials. The "name" argument names
 * the stored caster to edit; without it a new caster is made (the NTRIP client screen opens it
 * for the caster it uses).
 */
class NtripEditParamsFragment : ComponentFragmentC<MountPointEditViewModel>() {

    override fun getState() = AnalyticsParams("Ntrip edit params", "NtripEditParamsFragment", null, null)

    val viewModel: MountPointEditViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ContentScaffold(
            top = {
                DialogHeader(
                    fragment = this@NtripEditParamsFragment,
                    title = AnnotatedText(R.string.ntr_edit_parameters)
                )
            },
            content = { scrollState, paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp)
                ) {
                    TextField(viewModel.name, viewModel.nameError, R.string.name)
                    setupGroupHeader(AnnotatedText(R.string.type))
                    setupSelectableItemDialog(
                        items = Protocol.values().toList(),
                        selectedItem = viewModel.protocol.collectAsState().value,
                        onItemClick = { viewModel.protocol.value = it },
                        itemLabel = { it.title }
                    )
                    TextField(viewModel.address, viewModel.addressError, R.string.address, KeyboardType.Uri)
                    TextField(viewModel.mountPoint, viewModel.mountPointError, R.string.ntr_param_mount_point)
                    setupGroupHeader(AnnotatedText(R.string.ntr_message_format))
                    setupSelectableItemDialog(
                        items = MsgFormat.values().filter { it.supported },
                        selectedItem = viewModel.messageFormat.collectAsState().value,
                        onItemClick = { viewModel.messageFormat.value = it },
                        itemLabel = { it.formats[0] }
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = viewModel.requireNmeaInput.collectAsState().value,
                            onCheckedChange = { viewModel.requireNmeaInput.value = it }
                        )
                        Text(stringResource(R.string.ntr_require_nmea_input))
                    }
                    TextField(viewModel.username, null, R.string.login)
                    TextField(viewModel.password, null, R.string.password, KeyboardType.Password)
                }
            },
            bottom = {
                Button(
                    onClick = { viewModel.save() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(stringResource(R.string.save))
                }
            }
        )

        // the model sends the default event once the caster is stored
        ObserveEvents(viewModel) { event ->
            if (event === ElmeVioEvent.DEFAULT) {
                onClose()
            }
        }
    }

    /** One text field of the form: [value] labelled [label], with the error its [error] names. */
    @Composable
    private fun TextField(
        value: MutableStateFlow<String>,
        error: MutableStateFlow<Int?>?,
        label: Int,
        keyboardType: KeyboardType = KeyboardType.Text
    ) {
        val errorRes = error?.collectAsState()?.value
        OutlinedTextField(
            value = value.collectAsState().value,
            onValueChange = {
                value.value = it
                error?.value = null
            },
            label = { Text(stringResource(label)) },
            isError = errorRes != null,
            supportingText = errorRes?.let { res -> { Text(stringResource(res)) } },
            singleLine = true,
            visualTransformation = if (keyboardType == KeyboardType.Password) {
                PasswordVisualTransformation()
            } else {
                androidx.compose.ui.text.input.VisualTransformation.None
            },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        )
    }
}
