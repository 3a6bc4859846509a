/*
 * Builds a Compose settings screen for the one sensor held by SensorSettingsViewModel, showing
 * only the rows that fit that sensor's type and connection type. setupContent places the rows
 * inside a scaffold, in on-screen order. Each row reads viewModel.sensor to decide whether to draw
 * itself. It then binds its widget to a flow on the view model through collectAsPokeState and
 * assigns edits to that state. Nothing is stored until the Set button calls viewModel.save(),
 * which is allowed only while canSave is true; the close callback runs after that.
 */
package app.sensors.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.connection.SensorCapture
import app.fullscreen.ScreenPresentation
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.sensor.ConnectionType
import app.sensor.SensorType
import app.icons.IconLoader
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import kotlinx.coroutines.flow.MutableStateFlow
import weltatra.android.locus.R
import app.sensors.settings.SettingsSectionTitle
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ResourceImage
import app.ui6.ComponentsKt.Companion.ToggleItem as SwitchSetting
import ui.VerticalSpacer
import app.store.items.ItemRegistry
import app.map.draw.MarkerShape
import app.map.draw.PointIcon
import app.context.AppContextHolder
import config.ScreenConfig
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import app.ui.state.collectAsCallbackState as collectAsPokeState
import modifiers.defaultPadding

class SensorSettingsFragment : BaseViewModelFragment<SensorSettingsViewModel>() {
    /**
     * Names this screen for analytics by its title and class name; the last two parameters are
     * left null.
     */
    override fun getState() = AnalyticsParams("Sensor settings", "SensorSettingsFragment", null, null)

    /**
     * viewModels() scopes the instance to this fragment. createViewModel hands back the same
     * object, so the base class and every composable below share one state.
     */
    val viewModel: SensorSettingsViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(
        composeRequestPreviousFragmentsToShow: () -> Unit,
    ) {
        // Every row helper returns early when it does not apply, so a sensor without a given
        // feature gets no empty gap for it.
        ContentScaffold(
            title = { ScreenTitle(viewModel.sensor) },
            actions = { SaveButton(composeRequestPreviousFragmentsToShow) },
            insets = rememberInsets(),
        ) {
            // sensor name
            NameField()

            // sensor type specific settings
            AprsIconSetting()
            // Which rows appear depends on sensor type. For example, a USB sensor shows UsbParams
            // but returns out of NetworkAddress before drawing anything.
            NetworkAddress()
            UsbParams()
            CircumferenceSetting()

            // sensor capture
            CaptureSetting()

            // notification on disconnect
            DisconnectNotify()

            // threat level notifications
            ThreatLevels()

            // reduce recorded Z coordinate
            ReduceZCoordinate()

            // related to gnss antenna phase center offset
            GnssAntennaOffset()
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return ScreenConfig(15)
    }

    @Composable
    fun SaveButton(onClose: () -> Unit) {
        // Collected as Compose state so the button's enabled flag recomposes whenever the view
        // model changes canSave.
        val canSave = viewModel.canSave.collectAsState()
        // save() runs before onClose, so the edited values are handed to the view model before the
        // previous fragments are shown again.
        BottomButton(
            text = AnnotatedText(R.string.set),
            enabled = canSave.value,
            onClick = {
                viewModel.save()
                onClose()
            },
        )
    }

    @Composable
    fun CheckItem(titleResId: Int, state: MutableStateFlow<Boolean>) {
        // A tap flips the bound boolean. The check icon is shown only while the value is true, and
        // selected mirrors the same value.
        val checked = state.collectAsPokeState()
        SelectableItem(
            title = AnnotatedText(titleResId),
            icon = if (checked.value) ResourceImage(R.drawable.ic_ok) else null,
            selected = checked.value,
            onClick = { checked.value = !checked.value },
        )
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun AprsIconSetting() {
        // Only APRS sensors have an icon to pick.
        if (viewModel.sensor.type != SensorType.APRS) return

        val state = viewModel.aprsIcon.collectAsPokeState()
        // Keyed on the selected icon, so the bitmap is rebuilt only when that value changes. The
        // elvis fallback covers two cases: no icon is selected, or getIcon2 returns null. In both
        // cases a plain circle marker with no background and full opacity is drawn.
        val image = remember(state.value) {
            val bitmap = state.value?.let { IconLoader.getIcon2(it, null, true) }
                ?: PointIcon.get(
                    context = AppContextHolder.app,
                    markerShape = MarkerShape.CIRCLE,
                    withBackground = false,
                    opacity = 1f,
                )
            BitmapImage(bitmap)
        }

        // A long press clears the choice to null, which brings back the circle fallback. A plain
        // tap passes the current icon to selectAprsIcon.
        IconLabel(
            image = image,
            modifier = Modifier.combinedClickable(
                onLongClick = { state.value = null },
                onClick = { viewModel.selectAprsIcon(state.value) },
            ),
            title = AnnotatedText(R.string.sen_aprs_icon),
            description = AnnotatedText(R.string.sen_aprs_icon_desc),
        )
    }

    @Composable
    fun CaptureSetting() {
        val sensor = viewModel.sensor
        // Both conditions must hold. The premium-plus item must be active, and the sensor's
        // connection type must be one SensorCapture supports. If either is false, the switch is
        // hidden.
        if (
            !ItemRegistry.getPremiumPlusItem().isActive() ||
            !SensorCapture.connectionTypes.contains(sensor.type.connectionType)
        ) return

        val sensorCutStat = viewModel.captureEnabled.collectAsPokeState()
        SwitchSetting(
            checked = sensorCutStat.value,
            onCheckedChange = { sensorCutStat.value = it },
            title = AnnotatedText(R.string.sen_capture_enabled),
            description = AnnotatedText(R.string.sen_capture_enabled_desc),
        )
    }

    @Composable
    fun CircumferenceSetting() {
        // Only sensor types flagged isCircumEnabled get a circumference field.
        if (!viewModel.sensor.type.isCircumEnabled) return

        PrefTextField(
            title = AnnotatedText(R.string.circumference),
            pref = viewModel.circumference,
        )
    }

    @Composable
    fun GnssAntennaOffset() {
        if (!viewModel.sensor.type.isAntennaOffsetEnabled) return
        // Even a type that supports the antenna offset can have the row hidden by this boolean
        // resource. The call passes true as its second argument.
        if (!ResourceUtils.getBooleanRes(R.bool.sen_settings_show_gnss_antenna_phase_center_offset, true)) return

        PrefTextField(
            title = AnnotatedText(R.string.sen_gnss_antenna_phase_center_offset),
            pref = viewModel.antennaOffset,
            description = AnnotatedText(R.string.sen_gnss_antenna_phase_center_offset_desc),
        )
    }

    @Composable
    fun ReduceZCoordinate() {
        if (!viewModel.sensor.type.isReduceZEnabled) return
        // Shown only when the type supports Z reduction and the boolean resource allows it; the
        // same two-gate pattern as the antenna offset row.
        if (!ResourceUtils.getBooleanRes(R.bool.sen_settings_show_gis_reduce_recorded_z_coordinate, true)) return

        val state = viewModel.reduceZCoordinate.collectAsPokeState()
        SwitchSetting(
            checked = state.value,
            onCheckedChange = { state.value = it },
            title = AnnotatedText(R.string.sen_gis_reduce_recorded_z_coordinate),
        )
    }

    @Composable
    fun NameField() {
        // Every keystroke is assigned back to the bound state. No trimming or validation is done
        // here.
        val state = viewModel.name.collectAsPokeState()
        TextField(
            title = AnnotatedText(R.string.name),
            value = state.value,
            onValueChange = { state.value = it },
        )
    }

    @Composable
    fun UsbParams() {
        // Serial line parameters apply only to USB sensors that are not FTDI types.
        if (viewModel.sensor.type.connectionType != ConnectionType.USB) return
        if (viewModel.sensor.type.isUsbFtdi) return

        val baudRate = viewModel.usbBaudRate.collectAsPokeState()
        val dataBits = viewModel.usbDataBits.collectAsPokeState()
        val stopBits = viewModel.usbStopBits.collectAsPokeState()
        val parity = viewModel.usbParity.collectAsPokeState()

        SettingsSectionTitle(title = AnnotatedText(R.string.sen_usb_param_baud_rate))
        // Each spinner offers a fixed list of choices and displays the raw Int through toString. A
        // tap assigns the chosen Int straight to the bound state.
        SpinnerSetting(
            items = listOf(
                4800,
                9600,
                19200,
                38400,
                57600,
                115200,
                230400,
                460800,
                921600,
            ),
            selectedItem = baudRate.value,
            onItemSelected = { baudRate.value = it },
            itemLabel = { it.toString() },
        )

        SettingsSectionTitle(title = AnnotatedText(R.string.sen_usb_param_data_bits))
        // Data bits may be 5 through 8.
        SpinnerSetting(
            items = listOf(5, 6, 7, 8),
            selectedItem = dataBits.value,
            onItemSelected = { dataBits.value = it },
            itemLabel = { it.toString() },
        )

        SettingsSectionTitle(title = AnnotatedText(R.string.sen_usb_param_stop_bits))
        SpinnerSetting(
            items = listOf(1, 3, 2),
            selectedItem = stopBits.value,
            onItemSelected = { stopBits.value = it },
            itemLabel = { it.toString() },
        )

        SettingsSectionTitle(title = AnnotatedText(R.string.sen_usb_param_parity))
        SpinnerSetting(
            items = listOf(0, 1, 2, 3, 4),
            selectedItem = parity.value,
            onItemSelected = { parity.value = it },
            itemLabel = { it.toString() },
        )
    }

    @Composable
    fun NetworkAddress() {
        // Network sensors get two text fields, address and port. Both are bound to view-model
        // prefs through PrefTextField.
        if (viewModel.sensor.type.connectionType != ConnectionType.NETWORK) return

        PrefTextField(
            title = AnnotatedText(R.string.sen_type_net_ip_address),
            pref = viewModel.netAddress,
        )

        PrefTextField(
            title = AnnotatedText(R.string.sen_type_net_port),
            pref = viewModel.netPort,
        )
    }

    @Composable
    fun ThreatLevels() {
        // Three sections for threat sensors. The no-threat level offers notify only, while the low
        // and high levels also offer turning the screen on. notifyN and screenN belong to level N.
        if (!viewModel.sensor.type.isThreat) return

        SettingsSectionTitle(title = AnnotatedText(R.string.sen_threat_no))
        // Each section wraps its check items in a padded Column so they sit indented under the
        // section title.
        Column(modifier = Modifier.defaultPadding()) {
            CheckItem(R.string.sen_threat_notify, viewModel.notify0)
        }
        SettingsSectionTitle(title = AnnotatedText(R.string.sen_threat_low))
        Column(modifier = Modifier.defaultPadding()) {
            CheckItem(R.string.sen_threat_notify, viewModel.notify1)
            // An 8dp gap separates the two check items inside a level.
            VerticalSpacer(8.dp)
            CheckItem(R.string.sen_threat_turn_screen_on, viewModel.screen1)
        }
        SettingsSectionTitle(title = AnnotatedText(R.string.sen_threat_high))
        Column(modifier = Modifier.defaultPadding()) {
            CheckItem(R.string.sen_threat_notify, viewModel.notify2)
            VerticalSpacer(8.dp)
            CheckItem(R.string.sen_threat_turn_screen_on, viewModel.screen2)
        }
    }

    @Composable
    fun DisconnectNotify() {
        // The disconnect row is drawn for every sensor type, with no early return.
        val disconnect = viewModel.notifyDisconnect
        // requireActivity() throws if the fragment is detached, and the cast throws
        // ClassCastException if the host is not a BaseDrawerActivity.
        IconSettingItem(
            disconnect,
            requireActivity() as BaseDrawerActivity,
            AnnotatedText(R.string.sen_notify_disconnect),
            AnnotatedText(R.string.sen_notify_disconnect_desc),
            ResourceImage(R.drawable.ic_notify_sounds_track),
            null,
        )
    }
}
