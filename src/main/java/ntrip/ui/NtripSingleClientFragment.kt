/*
 * Renders a Compose dialog for one caster connection: a header, a scrollable body and a bottom
 * connection button, all driven by state flows read from NtripConnectionViewModel. setupContent
 * collects the caster parameters, the selected sensor and the connection activity, and passes
 * those values down to ShowCasterDetails, which collects the sensor list, connection message and
 * client headers itself. User actions such as editing the caster, picking a sensor, opening sensor
 * settings and toggling the connection are forwarded to the view model, and events it emits come
 * back through ObserveEvents. The caster edit button is shown, and sensor selection enabled, only
 * while no connection is active.
 */
package ntrip.ui

import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import app.ui6.AnnotatedText
import components.AppButton
import components.ConnectionButton
import components.ContentScaffold
import components.DialogHeader
import app.ui6.ResourceImage
import components.setupGroupHeader
import components.setupRowItem
import components.setupSelectableItemDialog
import app.ui.events.ObserveEvents
import weltatra.android.locus.R
import sheets.rememberSheetState

/**
 * This fragment is used for displaying and configuring one single ntrip
 * client connection.
 */
class NtripSingleClientFragment: HiltDialogFragment<NtripConnectionViewModel>() {

    /**
     * Analytics identification for this screen; the last two arguments are passed as null.
     */
    override fun getState() = AnalyticsParams("Ntrip single client", "NtripSingleClientFragment", null, null)

    /**
     * viewModels() scopes the model to this fragment, so setupContent, ShowCasterDetails and the
     * base class through createViewModel all share one instance.
     */
    val viewModel: NtripConnectionViewModel by viewModels()
    override fun createViewModel() = viewModel

    // WRAPPER

    /**
     * Main wrapper for content
     */
    @Composable
    override fun setupContent(content: () -> Unit) {

        // subscribe on UI events
        val casterParams = viewModel.casterParams.collectAsState()
        // collectAsState turns each flow into Compose state, so reading its value recomposes the
        // scaffold whenever the flow emits.
        val selectedSensor = viewModel.selectedSensor.collectAsState()
        val connectionActive = viewModel.connectionActive.collectAsState()
        // This scroll state goes to ContentScaffold; the body scrolls with the contentScrollState
        // the scaffold hands back.
        val scrollState = rememberScrollState()

        ContentScaffold(
            top = {
                DialogHeader(
                    fragment = this@NtripSingleClientFragment,
                    title = AnnotatedText(R.string.ntr_caster)
                )
            },
            content = { contentScrollState, paddingValues ->
                if (selectedSensor.value != null) {
                    // The details render only when a sensor is selected, and the sensor picker
                    // below reads selectedSensor.value with !!, relying on this null check.
                    ShowCasterDetails(
                        casterParams = casterParams.value,
                        connectionActive = connectionActive.value,
                        scrollState = contentScrollState,
                        paddingValues = paddingValues
                    )
                }
            },
            scrollState = scrollState,
            bottom = {
                ConnectionButton(
                    casterParams = casterParams.value,
                    connectionActive = connectionActive.value,
                    onClick = { viewModel.toggleConnection() }
                )
            }
        )

        // handle events sent by the view model
        ObserveEvents(viewModel) { event ->
            app.camera4.SuspendAction(11, event, this@NtripSingleClientFragment).invokeSuspend(Unit)
        }
    }

    /**
     * Supplies a remembered sheet state as the defaults for the base class.
     */
    @Composable
    override fun createDefaults() = rememberSheetState()

    /**
     * Draws the caster, sensor and statistics groups; the caller's connection flag decides which
     * controls stay editable.
     */
    @Composable
    fun ShowCasterDetails(
        casterParams: NtripCasterParams,
        connectionActive: Boolean,
        scrollState: ScrollState,
        paddingValues: PaddingValues
    ) {
        // subscribe on UI events
        val sensors = viewModel.sensors.collectAsState()
        val selectedSensor = viewModel.selectedSensor.collectAsState()
        val connectionMessage = viewModel.connectionMessage.collectAsState()
        val clientHeaders = viewModel.clientHeaders.collectAsState()

        // verticalScroll comes before padding, so the padding lies inside the scrolled area and
        // scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            // caster
            setupGroupHeader(
                title = AnnotatedText(R.string.ntr_caster)
            )
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 0.dp)
            ) {
                // The row item takes the remaining width so the edit button stays at the end of
                // the row.
                setupRowItem(
                    if (casterParams.isValid()) {
                        // Valid parameters are shown in their readable form; invalid ones show a
                        // fixed notice instead.
                        AnnotatedText(casterParams.getAsReadable().toString())
                    } else {
                        AnnotatedText(R.string.ntr_caster_params_invalid)
                    },
                    modifier = Modifier.weight(1.0f)
                )

                // caster may be modified only while not connected
                if (!connectionActive) {
                    // Hidden while connected, so the caster can only be changed on an idle
                    // connection.
                    AppButton(
                        icon = ResourceImage(R.drawable.ic_edit),
                        onClick = { viewModel.onEditCasterClick() }
                    )
                }
            }

            // sensor
            setupGroupHeader(
                title = AnnotatedText(R.string.sensor)
            )
            Row {
                // With no sensors a notice is shown; otherwise a selection dialog appears.
                if (sensors.value.isEmpty()) {
                    setupRowItem(
                        AnnotatedText(R.string.no_paired_devices),
                        modifier = Modifier
                            .weight(1.0f)
                            .padding(horizontal = 16.dp)
                    )
                } else {
                    // The set is copied to a list for the dialog, items are labelled by name, and
                    // selection is disabled while connected.
                    setupSelectableItemDialog(
                        items = sensors.value.toList(),
                        selectedItem = selectedSensor.value!!,
                        onItemClick = { viewModel.onSensorClick(it) },
                        itemLabel = { it.name },
                        enabled = !connectionActive,
                        modifier = Modifier.weight(1.0f)
                    )
                }
                // Shown in both branches, so sensor settings stay reachable even with no sensors
                // or an active connection.
                AppButton(
                    icon = ResourceImage(R.drawable.ic_arrow_simple_right),
                    onClick = { viewModel.onSensorSettingsClick() }
                )
            }

            // show connection info message
            if (connectionMessage.value.isNotEmpty() || clientHeaders.value.isNotEmpty()) {
                // The group appears when either text is non-empty; for example, headers with an
                // empty message still show both rows, the first one blank.
                setupGroupHeader(
                    title = AnnotatedText(R.string.statistics)
                )
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                ) {
                    // Connection message first, with a small gap before the headers.
                    setupRowItem(
                        AnnotatedText(connectionMessage.value),
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                    // Client headers shown as plain text under the message.
                    setupRowItem(AnnotatedText(clientHeaders.value))
                }
            }
        }
    }
}
