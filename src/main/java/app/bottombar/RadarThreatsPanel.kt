/*
 * Hosts a Compose view inside a frame layout that shows a radar sensor's icon, its battery level,
 * a muted-sound warning and the detected threats, with colors set by threat level. The event
 * handlers run on the main thread and write Compose state holders, which recompose the content.
 * initialize seeds the state from the first radar sensor known to SensorManager2 and hides the
 * panel while that sensor is CLOSED. When tracking stops, a connection change clears the threats
 * and the battery value, and it may shift the screen lock view.
 */
package app.bottombar

import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.unit.dp
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.context.DisplayUtils
import org.locationtech.jts.geom.Geometry
import app.mapitems.BaseBottomItem
import app.screenlock.ScreenLockFeature
import app.prefs.AppPrefs
import app.ble.GarminVariaHandler as RadarSensor
import app.radar.drawRadarThreats
import app.bluetooth3.ConnectionState
import app.bluetooth3.RadarThreats
import app.bluetooth3.SensorDataReceived
import app.bluetooth3.SensorStateChanged
import app.bluetooth.BluetoothSensorBase
import app.sensor.SensorManager2
import app.sensor.SensorType
import app.graphics.ThemeColors
import app.ui6.Avatar as AvatarIcon
import app.ui6.AvatarSize
import app.ui6.ResourceImage
import app.viewutils.doOnApplyInsets
import app.viewutils.setMargins
import app.views.setVisibleOrHidden as setVisible

/**
 * Shows vehicle threats received from a radar sensor.
 * Displays a threat level color strip together with the state of the sensor.
 */
class RadarThreatsPanel(activity: MainActivityMap) : BaseBottomItem(activity) {

    private lateinit var view: FrameLayout

    /**
     * This is a plain field rather than Compose state, so the content reads its current value
     * whenever it recomposes.
     */
    private var sensorState = ConnectionState.CLOSED
    private val threatsState = mutableStateOf(RadarThreats(0, emptyList()))
    /**
     * Starts as true, so the mute icon stays hidden until a sensor reports otherwise.
     */
    val hasSensor = mutableStateOf(true)
    /**
     * Holds the sensor's battery value, with -1 meaning none, which hides the battery icon.
     */
    private val selectedId = mutableIntStateOf(-1)

    override fun getViews(): Array<View> = arrayOf(view)

    override fun initialize() {
        view = activity.findViewById<FrameLayout>(R.id.frame_layout_radar_threats)!!

        // compose view
        ComposeView(activity).apply {
            // Leaves window insets unconsumed; the host frame applies its own inset margin below.
            consumeWindowInsets = false
            setContent {
                // The state holders are read inside this lambda, so each write to them recomposes
                // the panel with fresh arguments.
                drawRadarContent(sensorState, threatsState.value, hasSensor.value, selectedId.intValue)
            }
        }.let(view::addView)

        view.doOnApplyInsets { v, insets -> v.setMargins(startMargin = insets.left) }

        // hasSensor is updated only when a radar sensor is found; otherwise it keeps its earlier
        // value.
        sensorState = findActiveSensor()?.let { sensor ->
            hasSensor.value = sensor.sensorRef.sensor.isGarVarNotifyEnabled()
            // A sensor whose state flow holds null is treated as CLOSED.
            sensor.stateFlow.value ?: ConnectionState.CLOSED
        } ?: ConnectionState.CLOSED
        view.setVisible(sensorState != ConnectionState.CLOSED, null)
    }

    /**
     * The panel reserves no map padding; the area passes through unchanged.
     */
    override fun getPadding(area: Geometry): Geometry = area

    /** Receives radar data from the sensor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorDataReceived) {
        // Events from other sensor kinds, or without a snapshot, are ignored.
        val sensor = event.sensor as? RadarSensor ?: return
        val values = sensor.snapshot ?: return
        // A null battery value becomes -1, and takeIf drops it when it equals the current value,
        // so the state is written only on change.
        val newId = ((sensor.getBatteryValue().value as Int?) ?: -1).takeIf { it != selectedId.intValue }
        newId?.let { selectedId.intValue = it }
        // Threats are replaced only when the snapshot holds a non-null value; otherwise the last
        // threats stay shown.
        if (values.hasValue()) {
            (values.value as RadarThreats?)?.let { threatsState.value = it }
        }
    }

    /** Receives sensor connection state changes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorStateChanged) {
        val sensor = event.sensorInfo
        // Only radar sensors affect this panel.
        if (sensor.type != SensorType.RADAR) return
        sensorState = event.state
        view.setVisible(sensorState != ConnectionState.CLOSED, null)
        hasSensor.value = sensor.isGarVarNotifyEnabled()
        // Leaving TRACKING_DATA clears threats and sets the battery to -1, so no stale data
        // remains while connecting or closed.
        if (sensorState != ConnectionState.TRACKING_DATA) {
            threatsState.value = RadarThreats(0, emptyList())
            selectedId.intValue = -1
        }
        // With dashboard selection off, the ScreenLockFeature main view is shifted by 25 dp while the
        // radar panel is showing and back to 0 once it is CLOSED.
        if (!AppPrefs.dashboardSelection.showDashboard) {
            activity.featureManager.getFeature(ScreenLockFeature::class.java)?.getMainView()
                ?.setLeftIntent(if (sensorState == ConnectionState.CLOSED) 0f else DisplayUtils.getDpPixels(25f))
        }
    }

    @Composable
    fun drawRadarContent(state: ConnectionState, threats: RadarThreats, enabled: Boolean, selectedId: Int) {
        // Outside tracking, default theme colors are used and the canvas draws nothing.
        val trackingData = (state == ConnectionState.TRACKING_DATA)
        val (iconColor, backgroundColor, alpha) = if (!trackingData) {
            Triple(Color(ThemeColors.defaultIconColor()), Color(ThemeColors.defaultBackgroundColor), 1f)
        } else {
            // The ordinal picks the style: 0 uses the low color at 0.7 alpha, 1 the medium color,
            // and 2 the high color with its own icon color.
            when (threats.threatLevel.ordinal) {
                0 -> Triple(Color(ThemeColors.threatIconColor), Color(ThemeColors.lowThreatColor()), 0.7f)
                1 -> Triple(Color(ThemeColors.threatIconColor), Color(ThemeColors.mediumThreatColor()), 1f)
                2 -> Triple(Color(ThemeColors.highThreatIconColor), Color(ThemeColors.highThreatColor()), 1f)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Sets the host frame's background during composition, scaling the color's own alpha; a
        // fully opaque low-threat color ends at 0.7 alpha.
        view.setBackgroundColor(backgroundColor.copy(alpha = alpha * backgroundColor.alpha).toArgb())

        // The panel is a fixed 24 dp wide strip.
        Column(
            modifier = Modifier.width(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the icon group opens sensor settings on tap; the threat canvas below sits
            // outside this clickable column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { SensorManager2.openSensorSettings(activity) },
            ) {
                // sensor icon
                AvatarIcon(
                    ResourceImage(R.drawable.ic_gnss_external, 4) { _: Any?, _: Any? -> iconColor },
                    size = AvatarSize.UNSPECIFIED,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(2.dp)
                        .rotate(180f),
                )

                // battery level of the sensor
                if (selectedId >= 0) {
                    // A value of 12 maps to the one-bar icon, and 0 or anything above 100 maps to
                    // the unknown icon; negative values never reach here.
                    val iconRes = when (selectedId) {
                        in 1..5 -> R.drawable.ic_battery_alert
                        in 6..15 -> R.drawable.ic_battery_1_bar
                        in 16..30 -> R.drawable.ic_battery_2_bar
                        in 31..50 -> R.drawable.ic_battery_3_bar
                        in 51..70 -> R.drawable.ic_battery_4_bar
                        in 71..85 -> R.drawable.ic_battery_5_bar
                        in 86..95 -> R.drawable.ic_battery_6_bar
                        in 96..100 -> R.drawable.ic_battery_full
                        else -> R.drawable.ic_battery_unknown
                    }
                    AvatarIcon(
                        ResourceImage(iconRes, 4) { _: Any?, _: Any? -> iconColor },
                        modifier = Modifier
                            .padding(2.dp)
                            .rotate(90f),
                    )
                }

                // warn about disabled sound
                if (!enabled) {
                    AvatarIcon(
                        ResourceImage(R.drawable.ic_volume_off, 4) { _: Any?, _: Any? -> iconColor },
                        modifier = Modifier.padding(2.dp),
                    )
                }
            }

            // detected threats
            Canvas(Modifier.fillMaxSize()) {
                // The canvas fills the remaining height and draws threats only while tracking
                // data.
                if (trackingData) drawRadarThreats(threats)
            }
        }
    }

    companion object {

        /**
         * Only the first RADAR sensor is checked, and the result is null when it has no connector
         * or its connector state is not a BluetoothSensorBase.
         */
        fun findActiveSensor(): BluetoothSensorBase? =
            SensorManager2.getSensors()
                .firstOrNull { it.type == SensorType.RADAR }
                ?.let { SensorManager2.findConnector(it)?.getState() as? BluetoothSensorBase }

    }

}
