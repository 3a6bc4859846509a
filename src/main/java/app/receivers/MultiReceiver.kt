/*
 * Routes each broadcast to one handler, chosen by the kind fixed at construction, and acts on the
 * target object given with it. The handlers cover Bluetooth adapter state and scan mode,
 * connectivity changes for two live-tracking services, location sleep and search requests, GPS
 * check-state alarms, and USB permission results. Each branch casts target to its own type, so
 * kind and target must match or the first broadcast throws ClassCastException. State lives on the
 * target (scan timer, online flags, the pending warning), not in this receiver.
 */
package app.receivers

import app.bluetooth.BluetoothSensorBase
import app.bluetooth3.SensorHandler
import app.bluetooth3.ConnectionState
import app.connectivity.StringUtils
import app.logging.LogCategories
import app.network.NetworkSnapshots
import app.sound.SoundPlayer
import app.usbstate.UsbSerialSensor
import app.ui.helpers.AppHelpers
import app.context.AppContextHolder
import app.store.ui2.StoreFragmentBase
import altitude.GnssSourceManager
import app.alarmstate.GpsProvider
import app.compass.calibration.CallbackTask
import logging.LogHelper
import app.tracking.TrackingState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import java.util.Timer
import weltatra.android.locus.R

/**
 * Broadcast receiver whose behaviour is selected by [kind]; [target] is the object that handles the broadcast.
 */
class MultiReceiver : BroadcastReceiver {

    /**
     * Values 9, 13, 14, 15 and 16 have their own branches; any other value falls to the USB
     * permission branch.
     */
    val kind: Int
    /**
     * Cast anew in each branch; it must be a BluetoothSensorBase, LiveTrackingDradeniaService,
     * StoreFragmentBase, GpsProvider, LiveTrackingCustomService or UsbSerialSensor to match kind.
     */
    val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Branches 9, 16 and the default use intent!!, so a null intent throws there, while 13, 14 and
     * 15 return quietly on null.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            9 -> {
                val defaultLogger = LoggerDefault.logger
                val action = intent!!.action
                val sensorsCategory = LogCategories.sensors
                val sensor = target as BluetoothSensorBase
                // The debug message, including its string building, is produced only when the
                // category's minimum level priority is at most 3.
                if (sensorsCategory.minLevel.priority <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    val tag = Logger.tag(sensorsCategory, null)
                    logger.debug(tag, "onReceive($context, $intent), action: $action, state: ${sensor.stateFlow.value}", null)
                }
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // A missing EXTRA_STATE defaults to STATE_OFF, so it is treated as the
                        // adapter turning off and still moves the sensor to CONNECTING.
                        if (intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.STATE_OFF
                        ) == BluetoothAdapter.STATE_OFF) {
                            val coreCategory = LogCategory.CORE
                            if (coreCategory.minLevel.priority <= 3) {
                                (Logger.instance ?: defaultLogger)
                                    .debug(Logger.tag(coreCategory, null), "scanModeChangedReceiver, BT disabled, reconnecting", null)
                            }
                            (target as BluetoothSensorBase).setState(ConnectionState.CONNECTING)
                        }
                    }
                    BluetoothAdapter.ACTION_SCAN_MODE_CHANGED -> {
                        // The Int.MIN_VALUE default matches no case, so a missing extra, like any
                        // mode other than the two below, does nothing.
                        when (intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, Int.MIN_VALUE)) {
                            BluetoothAdapter.SCAN_MODE_CONNECTABLE -> {
                                val bluetoothSensorBase = target as BluetoothSensorBase
                                // Cancelling the previous timer first means a burst of connectable
                                // broadcasts leaves only one pending task, which runs 1000 ms
                                // after the last one.
                                bluetoothSensorBase.scanTimer?.cancel()
                                val timerTask = CallbackTask(target as BluetoothSensorBase, 2)
                                val bluetoothSensorBase2 = target as BluetoothSensorBase
                                // A cancelled Timer cannot be rescheduled, so each event gets a
                                // fresh Timer, kept in scanTimer so the next event can cancel it.
                                val timer = Timer()
                                timer.schedule(timerTask, 1000L)
                                bluetoothSensorBase2.scanTimer = timer
                            }
                            BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE ->
                                SensorHandler.handleDiscoverable(target as BluetoothSensorBase)
                        }
                    }
                }
            }
            13 -> {
                val liveTrackingService = target as LiveTrackingDradeniaService
                // Only the connectivity-change action is handled; a null intent, empty action or
                // any other action is ignored.
                if (intent != null && StringUtils.isNotEmpty(intent.action) && intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                    val hasNetworkAccess = NetworkSnapshots.isOnline()
                    // The full reaction runs only when the online state really changed and no
                    // activity is current. Example: flag false, network back, no activity, service
                    // active: flag becomes true, onOnline and onNetworkChange run, then pending
                    // events are sent. With an activity present, only the flag is updated.
                    if (hasNetworkAccess != liveTrackingService.isOnline && AppContextHolder.currentActivity == null) {
                        liveTrackingService.isOnline = hasNetworkAccess
                        if (LiveTrackingDradeniaService.isActive()) {
                            // isOnline was just set from hasNetworkAccess, so this is the same
                            // test as hasNetworkAccess.
                            if (liveTrackingService.isOnline) GnssSourceManager.onOnline()
                            GnssSourceManager.onNetworkChange()
                            if (hasNetworkAccess) liveTrackingService.handlePendingEvents2()
                        }
                    } else {
                        liveTrackingService.isOnline = hasNetworkAccess
                    }
                }
            }
            14 -> {
                val locationCategory = LogCategories.location
                // The warning is built only when the location category's minimum level priority is
                // at most 5.
                if (locationCategory.minLevel.priority <= 5) {
                    (Logger.instance ?: LoggerDefault.logger)
                        .warn(Logger.tag(locationCategory, null), "onReceive(), action: ${intent?.action}", null)
                }
                // Any action other than the two below is logged and ignored.
                intent?.action?.let {
                    if (it == "INTENT_ACTION_DISABLE_LOC") {
                        (target as StoreFragmentBase).setToSleepMode()
                    } else if (it == "INTENT_ACTION_ENABLE_LOC") {
                        (target as StoreFragmentBase).setToSearchMode()
                    }
                }
            }
            15 -> {
                val defaultLogger = LoggerDefault.logger
                val locationCategory = LogCategories.location
                if (locationCategory.minLevel.priority <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    val tag = Logger.tag(locationCategory, null)
                    LogHelper.appendAndLog(StringBuilder("onReceive(), action: "), intent?.action, logger, tag, null)
                }
                intent?.action?.let {
                    if (it == "INTENT_ACTION_CHECK_STATE") {
                        val provider = target as GpsProvider
                        // Milliseconds since the provider's last alarm time.
                        val diff = System.currentTimeMillis() - provider.lastAlarmTime
                        if (locationCategory.minLevel.priority <= 3) {
                            (Logger.instance ?: defaultLogger)
                                .debug(Logger.buildTag(locationCategory, null), "handleAlarmCheckState(), timeDiff: $diff, warned: ${provider.pending}", null)
                        }
                        // beep once when no check happened for over 15 minutes while the activity is resumed
                        if (!provider.pending && (AppContextHolder.currentActivity?.let { ctx ->
                                (ctx.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.RESUMED)
                            } ?: false) && diff > 900000L) {
                            // The comparison is strict: a gap of 900001 ms beeps, exactly 900000
                            // ms does not, and neither does any gap while no activity is current
                            // or it is below RESUMED.
                            SoundPlayer.play(R.raw.sound_beep_01, 2)
                            // While pending stays true, later checks log it as warned and skip the
                            // beep.
                            provider.pending = true
                        }
                        // Runs on every check-state intent, whether or not the beep fired.
                        provider.setupKeepAwakeSystem2()
                    }
                }
            }
            16 -> {
                intent!!.action?.let {
                    // Mirrors branch 13 but tests TrackingState, logs the change and calls
                    // handlePendingEvents on LiveTrackingCustomService.
                    if (it.isNotEmpty() && intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                        val networkAvailable = NetworkSnapshots.isOnline()
                        val service = target as LiveTrackingCustomService
                        if (networkAvailable != service.online && AppContextHolder.currentActivity == null) {
                            service.online = networkAvailable
                            // Reached only when online differs from the new value and no activity
                            // is current; otherwise the else branch just stores the value.
                            if (TrackingState.isActive()) {
                                if ((target as LiveTrackingCustomService).online) GnssSourceManager.onOnline()
                                val coreCategory = LogCategory.CORE
                                if (coreCategory.minLevel.priority <= 3) {
                                    LogHelper.logDebug(
                                        "onReceive(), network access changed, online: ", networkAvailable,
                                        Logger.instance ?: LoggerDefault.logger, Logger.tag(coreCategory, null), null
                                    )
                                }
                                GnssSourceManager.onNetworkChange()
                                // Pending events are sent only when the network came back, not
                                // when it went away.
                                if (networkAvailable) (target as LiveTrackingCustomService).handlePendingEvents()
                            }
                        } else {
                            service.online = networkAvailable
                        }
                    }
                }
            }
            else -> {
                val action = intent!!.action
                val sensorsCategory = LogCategories.sensors
                val sensor = target as UsbSerialSensor
                if (sensorsCategory.minLevel.priority <= 3) {
                    val logger = Logger.instance ?: LoggerDefault.logger
                    val tag = Logger.tag(sensorsCategory, null)
                    val value = sensor.stateFlow.value
                    logger.debug(tag, "onReceive($context, $intent), action: $action, state: $value", null)
                }
                // After logging, any action other than the permission result is ignored.
                if (intent.action == "com.dradenia.android.sensors.usb.USB_PERMISSION") {
                    // Locking on this receiver keeps two permission results from connecting or
                    // disconnecting the same sensor at once.
                    synchronized(this) {
                        val usbSerialSensor = target as UsbSerialSensor
                        val usbDevice = intent.getParcelableExtra<UsbDevice>("device")
                        // Results for other devices, or with no device extra, are ignored; the
                        // device key must equal the sensor's configured deviceId.
                        if (usbDevice != null && AppHelpers.getDeviceKey(usbDevice) == usbSerialSensor.sensorRef.sensor.deviceId) {
                            // A missing permission extra counts as denied.
                            if (intent.getBooleanExtra("permission", false)) {
                                usbSerialSensor.connect(usbDevice)
                            } else {
                                if (sensorsCategory.minLevel.priority <= 3) {
                                    (Logger.instance ?: LoggerDefault.logger)
                                        .debug(Logger.tag(sensorsCategory, null), "permission denied for device $usbDevice", null)
                                }
                                // Denial disconnects only a sensor still in LISTEN; other states
                                // are left as they are.
                                if (usbSerialSensor.stateFlow.value == ConnectionState.LISTEN) {
                                    usbSerialSensor.disconnect()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
