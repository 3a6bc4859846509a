package app.receivers

import app.ads.TaskRunner
import app.bluetooth.BluetoothSensorBase
import app.bluetooth3.SensorHandler
import app.bluetooth3.ConnectionState
import app.connectivity.StringUtils
import app.power.BatteryListener
import app.monitor.PowerMonitor
import app.logging.LogCategories
import app.maps.PresenceTracker
import app.maps.ReceiverRegistry
import app.measurement.MeasurementFlags
import app.measurement.MeasurementHost
import app.network.NetworkSnapshots
import app.sound.SoundPlayer
import app.usbstate.UsbSerialSensor
import app.helpers.AppHelpers
import app.listeners2.ListenerRegistry
import app.context.AppContextHolder
import app.store.ui2.StoreFragmentBase
import altitude.GnssSourceManager
import app.alarmstate.GpsProvider
import app.locus.SessionGuard
import app.locus.SessionHolder
import app.locus.SessionState
import app.compass.calibration.CallbackTask
import app.common.LogWriter
import logging.LogHelper
import app.tracking.TrackingState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import com.google.android.gms.internal.ads.is1
import com.google.android.gms.internal.ads.km0_2
import com.google.android.gms.internal.ads.l61
import com.google.android.gms.internal.ads.mi0_2
import com.google.android.gms.internal.ads.nt_2
import com.google.android.gms.internal.ads.nw
import com.google.android.gms.internal.ads.oh_2
import com.google.android.gms.internal.ads.pe_2
import com.google.android.gms.internal.ads.q30_2
import com.google.android.gms.internal.ads.qp
import com.google.android.gms.internal.ads.vf_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.play.core.install.InstallState
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.media.AudioDeviceInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import java.util.Timer
import java.util.concurrent.Executor
import weltatra.android.locus.R

/**
 * Broadcast receiver whose behaviour is selected by [kind]; [target] is the object that handles the broadcast.
 */
class MultiReceiver : BroadcastReceiver {

    /**
     * kind selects the branch in onReceive. Values outside 0..16 fall to the USB branch.
     */
    val kind: Int
    /**
     * target must have the type its branch casts to. A mismatch throws ClassCastException only
     * when a broadcast arrives, not at construction.
     */
    val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * This fixes kind 1, so the host is handled by the measurement branch.
     */
    constructor(host: MeasurementHost) {
        this.kind = 1
        this.target = host
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val registry = target as ListenerRegistry
                // Broadcasts for other packages are only logged. The install state is built and
                // dispatched only when package.name equals this app's package. context and intent
                // must be non-null here, or the !! throws.
                val matches = context!!.packageName == intent!!.getStringExtra("package.name")
                val log = registry.logger
                if (!matches) {
                    log.info(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                } else {
                    log.info("List of extras in received intent:")
                    for (key in intent.extras!!.keySet()) {
                        registry.logger.info("Key: %s; value: %s", key, intent.extras!!.get(key))
                    }
                    val updateLog = registry.logger
                    updateLog.info("List of extras in received intent needed by fromUpdateIntent:")
                    updateLog.info("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0))
                    updateLog.info("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0))
                    // Missing extras default to 0 or 0L, so an intent without install.status still
                    // produces a state, with status 0.
                    val installState = InstallState.zza(
                        intent.getIntExtra("install.status", 0),
                        intent.getLongExtra("bytes.downloaded", 0L),
                        intent.getLongExtra("total.bytes.to.download", 0L),
                        intent.getIntExtra("error.code", 0),
                        intent.getStringExtra("package.name")!!
                    )
                    registry.logger.info("ListenerRegistryBroadcastReceiver.onReceive: %s", installState)
                    synchronized(registry) {
                        // The listeners are copied before iterating, so a listener that registers
                        // or unregisters during onStateUpdate does not change the set being
                        // walked. Duplicates collapse, and the registry lock is held for the whole
                        // dispatch.
                        for (listener in HashSet(registry.listeners)) {
                            listener.onStateUpdate(installState)
                        }
                    }
                }
            }
            1 -> {
                val host = target as MeasurementHost
                if (intent == null) {
                    // checkInitialized precedes every use of logs and scheduler. A null intent or
                    // action is logged as a warning and dropped.
                    MeasurementHost.checkInitialized(host.logs)
                    host.logs.warning.write("App receiver called with null intent")
                    return
                }
                val action = intent.action
                if (action == null) {
                    MeasurementHost.checkInitialized(host.logs)
                    host.logs.warning.write("App receiver called with null action")
                    return
                }
                when {
                    // The hash comparison only pre-filters; string equality decides the match.
                    // Changing the action text without changing this number means the branch never
                    // matches.
                    action.hashCode() == -1928239649 && action == "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        e4_2.a()
                        // e4_2.a() runs before the flag check. When the triggers flag is off,
                        // nothing further happens and no task is posted.
                        if (!host.config.isEnabled(null, MeasurementFlags.triggers)) return
                        MeasurementHost.checkInitialized(host.logs)
                        host.logs.verbose.write("App receiver notified triggers are available")
                        MeasurementHost.checkInitialized(host.scheduler)
                        host.scheduler.post(TaskRunner(host, 11))
                    }
                    action.hashCode() == 1279883384 && action == "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        MeasurementHost.checkInitialized(host.logs)
                        host.logs.verbose.write("[sgtm] App Receiver notified batches are available")
                        MeasurementHost.checkInitialized(host.scheduler)
                        host.scheduler.post(TaskRunner(this, 10))
                    }
                    else -> {
                        MeasurementHost.checkInitialized(host.logs)
                        host.logs.warning.write("App receiver called with unknown action")
                    }
                }
            }
            2 -> {
                val receiverRegistry = target as ReceiverRegistry
                synchronized(receiverRegistry) {
                    // Matching receivers are collected first and called afterwards, so a receiver
                    // that changes the registry from its own onReceive does not touch the map
                    // mid-iteration. Dispatch still runs under the registry lock.
                    val registeredReceivers = mutableListOf<BroadcastReceiver>()
                    val receivers = receiverRegistry.receivers
                    for ((k, v) in receivers) {
                        if (v.hasAction(intent!!.action)) {
                            registeredReceivers.add(k)
                        }
                    }
                    for (registeredReceiver in registeredReceivers) {
                        registeredReceiver.onReceive(context, intent)
                    }
                }
            }
            3 -> {
                val presenceTracker = target as PresenceTracker
                // Only the user-present and screen-off actions change presence; any other action
                // leaves it unchanged.
                when (intent!!.action) {
                    "android.intent.action.USER_PRESENT" -> presenceTracker.userPresent = true
                    "android.intent.action.SCREEN_OFF" -> presenceTracker.userPresent = false
                }
            }
            4 -> {
                val component = target as vf_2
                component.c()
            }
            5 -> {
                val component = target as oh_2
                component.d(3)
            }
            6 -> {
                // Every other action is ignored, and target is cast only when the action matches.
                if ("android.media.AUDIO_BECOMING_NOISY" == intent!!.action) {
                    val player = target as km0_2
                    player.e(pe_2(1))
                }
            }
            7 -> {
                val task = l61(25, this, context)
                ((target as mi0_2).d as Executor).execute(task)
            }
            8 -> {
                // The sticky broadcast replayed at registration is skipped; only later changes
                // reach k().
                if (!isInitialStickyBroadcast) {
                    val capabilities = target as nt_2
                    capabilities.k(
                        is1.a(
                            context,
                            intent,
                            capabilities.F0 as q30_2,
                            capabilities.E0 as AudioDeviceInfo,
                            capabilities.j()
                        )
                    )
                }
            }
            9 -> {
                val defaultLogger = LoggerDefault
                val action = intent!!.action
                val sensorsCategory = LogCategories.sensors
                val sensor = target as BluetoothSensorBase
                // Priority 3 or lower means debug output is enabled for the category. The check
                // avoids building the message string when it would be discarded.
                if (sensorsCategory.minPriority.value <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    val tag = Logger.buildTag(sensorsCategory, null)
                    logger.debug(tag, "onReceive($context, $intent), action: $action, state: ${sensor.state}", null)
                }
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // A missing EXTRA_STATE defaults to STATE_OFF, so an intent without the
                        // extra is treated as the adapter turning off and moves the sensor to
                        // CONNECTING.
                        if (intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.STATE_OFF
                        ) == BluetoothAdapter.STATE_OFF) {
                            val coreCategory = LogCategory.CORE
                            if (coreCategory.minPriority.value <= 3) {
                                (Logger.instance ?: defaultLogger)
                                    .debug(Logger.buildTag(coreCategory, null), "scanModeChangedReceiver, BT disabled, reconnecting", null)
                            }
                            (target as BluetoothSensorBase).setState(ConnectionState.CONNECTING)
                        }
                    }
                    BluetoothAdapter.ACTION_SCAN_MODE_CHANGED -> {
                        // Int.MIN_VALUE matches neither scan mode, so an intent without the extra
                        // is ignored.
                        when (intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, Int.MIN_VALUE)) {
                            BluetoothAdapter.SCAN_MODE_CONNECTABLE -> {
                                val bluetoothSensorBase = target as BluetoothSensorBase
                                // Any pending scan timer is cancelled before a new one is stored.
                                // Repeated connectable broadcasts therefore leave one callback,
                                // fired 1000 ms after the latest one.
                                bluetoothSensorBase.scanTimer?.cancel()
                                val timerTask = CallbackTask(target as BluetoothSensorBase, 2)
                                val bluetoothSensorBase2 = target as BluetoothSensorBase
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
            10 -> {
                val component = target as nw
                component.U0()
            }
            11 -> {
                val batteryListener = target as BatteryListener
                when (batteryListener.type) {
                    0 -> {
                        // A null action returns before PowerMonitor.get() is called. Type 0 maps
                        // charging and power-connected to true, type 1 maps battery okay and low,
                        // and any other type maps storage ok and low.
                        val action = intent!!.action ?: return
                        PowerMonitor.get()
                        when (action) {
                            "android.os.action.CHARGING", "android.intent.action.ACTION_POWER_CONNECTED" ->
                                batteryListener.onStateChanged(true)
                            "android.os.action.DISCHARGING", "android.intent.action.ACTION_POWER_DISCONNECTED" ->
                                batteryListener.onStateChanged(false)
                        }
                    }
                    1 -> {
                        intent!!.action ?: return
                        PowerMonitor.get()
                        when (intent.action) {
                            "android.intent.action.BATTERY_OKAY" -> batteryListener.onStateChanged(true)
                            "android.intent.action.BATTERY_LOW" -> batteryListener.onStateChanged(false)
                        }
                    }
                    else -> {
                        intent!!.action ?: return
                        PowerMonitor.get()
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> batteryListener.onStateChanged(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> batteryListener.onStateChanged(false)
                        }
                    }
                }
            }
            12 -> {
                val sessionHolder = target as SessionHolder
                val bundle = intent!!.getBundleExtra("session_state")
                if (bundle != null) {
                    val state = SessionState.fromBundle(bundle)
                    sessionHolder.logger.debug("ListenerRegistryBroadcastReceiver.onReceive: %s", state)
                    // Listeners are notified only while SessionGuard.current holds nothing;
                    // otherwise the state is logged but not delivered. A missing session_state
                    // bundle is ignored.
                    if (SessionGuard.current.get() == null) sessionHolder.notifyListeners(state)
                    else org.sqlite.core.d_2.b()
                }
            }
            13 -> {
                val liveTrackingService = target as LiveTrackingDradeniaService
                // A null intent, or an empty or other action, is ignored before any network query.
                if (intent != null && StringUtils.isNotEmpty(intent.action) && intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                    val hasNetworkAccess = NetworkSnapshots.isOnline()
                    // The online flag is stored in both branches, but the side effects run only
                    // when the value changed and no activity is on top. For example, going offline
                    // to online with tracking active calls onOnline, onNetworkChange and
                    // onNetworkAvailable; going online to offline calls only onNetworkChange.
                    if (hasNetworkAccess != liveTrackingService.online && AppContextHolder.currentActivity == null) {
                        liveTrackingService.online = hasNetworkAccess
                        if (LiveTrackingDradeniaService.isActive()) {
                            if (liveTrackingService.online) GnssSourceManager.onOnline()
                            GnssSourceManager.onNetworkChange()
                            if (hasNetworkAccess) liveTrackingService.onNetworkAvailable()
                        }
                    } else {
                        liveTrackingService.online = hasNetworkAccess
                    }
                }
            }
            14 -> {
                val locationCategory = LogCategories.location
                // This uses the warn threshold of 5, so the action is logged at a level where
                // debug output may be off.
                if (locationCategory.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault)
                        .warn(Logger.buildTag(locationCategory, null), "onReceive(), action: ${intent?.action}", null)
                }
                intent?.action?.let {
                    // Unknown actions, and a null intent or action, do nothing beyond the warning
                    // log.
                    if (it == "INTENT_ACTION_DISABLE_LOC") {
                        (target as StoreFragmentBase).disableLocation()
                    } else if (it == "INTENT_ACTION_ENABLE_LOC") {
                        (target as StoreFragmentBase).enableLocation()
                    }
                }
            }
            15 -> {
                val defaultLogger = LoggerDefault
                val locationCategory = LogCategories.location
                if (locationCategory.minPriority.value <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    val tag = Logger.buildTag(locationCategory, null)
                    LogWriter.debugValue("onReceive(), action: ", intent?.action, logger, tag, null)
                }
                intent?.action?.let {
                    if (it == "INTENT_ACTION_CHECK_STATE") {
                        val provider = target as GpsProvider
                        val diff = System.currentTimeMillis() - provider.lastCheck
                        if (locationCategory.minPriority.value <= 3) {
                            (Logger.instance ?: defaultLogger)
                                .debug(Logger.buildTag(locationCategory, null), "handleAlarmCheckState(), timeDiff: $diff, warned: ${provider.warned}", null)
                        }
                        // beep once when no check happened for over 15 minutes while the activity is resumed
                        if (!provider.warned && (AppContextHolder.currentActivity?.let { ctx ->
                                (ctx.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.RESUMED)
                            } ?: false) && diff > 900000L) {
                            SoundPlayer.play(R.raw.sound_beep_01, 2)
                            provider.warned = true
                        }
                        // The next check is scheduled on every CHECK_STATE broadcast, whether or
                        // not a warning was given.
                        provider.scheduleCheck()
                    }
                }
            }
            16 -> {
                intent!!.action?.let {
                    if (it.isNotEmpty() && intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                        val networkAvailable = NetworkSnapshots.isOnline()
                        val service = target as LiveTrackingCustomService
                        // The same rule applies here, but it checks the current activity rather
                        // than the top activity. A change seen while an activity exists is stored
                        // without any callbacks.
                        if (networkAvailable != service.online && AppContextHolder.currentActivity == null) {
                            service.online = networkAvailable
                            if (TrackingState.isActive()) {
                                if ((target as LiveTrackingCustomService).online) GnssSourceManager.onOnline()
                                val coreCategory = LogCategory.CORE
                                if (coreCategory.minPriority.value <= 3) {
                                    LogHelper.logDebug(
                                        "onReceive(), network access changed, online: ", networkAvailable,
                                        Logger.instance ?: LoggerDefault, Logger.buildTag(coreCategory, null), null
                                    )
                                }
                                GnssSourceManager.onNetworkChange()
                                if (networkAvailable) (target as LiveTrackingCustomService).onNetworkAvailable()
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
                if (sensorsCategory.minPriority.value <= 3) {
                    val logger = Logger.instance ?: LoggerDefault
                    val tag = Logger.buildTag(sensorsCategory, null)
                    val value = sensor.state.value
                    logger.debug(tag, "onReceive($context, $intent), action: $action, state: $value", null)
                }
                if (intent.action == "com.dradenia.android.sensors.usb.USB_PERMISSION") {
                    // Holding the receiver's own monitor serialises permission results delivered
                    // to this instance.
                    synchronized(this) {
                        val usbSerialSensor = target as UsbSerialSensor
                        val usbDevice = intent.getParcelableExtra<UsbDevice>("device")
                        // Permission results for devices other than the configured one are
                        // ignored. A missing "permission" extra counts as denied.
                        if (usbDevice != null && AppHelpers.deviceId(usbDevice) == usbSerialSensor.config.device.id) {
                            if (intent.getBooleanExtra("permission", false)) {
                                usbSerialSensor.connect(usbDevice)
                            } else {
                                if (sensorsCategory.minPriority.value <= 3) {
                                    (Logger.instance ?: LoggerDefault)
                                        .debug(Logger.buildTag(sensorsCategory, null), "permission denied for device $usbDevice", null)
                                }
                                // On denial, disconnect is called only from LISTEN; other states
                                // are left as they are.
                                if (usbSerialSensor.state.value == ConnectionState.LISTEN) {
                                    usbSerialSensor.disconnect()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This fixes kind 6; only the activity is kept, as target for the audio-becoming-noisy branch.
     */
    constructor(callback: qp, activity: km0_2) {
        this.kind = 6
        this.target = activity
    }
}
