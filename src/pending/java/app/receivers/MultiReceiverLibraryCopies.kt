package app.receivers

import app.ads.TaskRunner
import app.power.BatteryListener
import app.monitor.PowerMonitor
import app.maps.PresenceTracker
import app.maps.ReceiverRegistry
import app.measurement.MeasurementFlags
import app.measurement.MeasurementHost
import app.listeners2.ListenerRegistry
import app.locus.SessionGuard
import app.locus.SessionHolder
import app.locus.SessionState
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
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import java.util.concurrent.Executor

/**
 * Branches and constructors of MultiReceiver for library receivers (Play Core install and session
 * listeners, Google measurement, ads, device power and storage constraints). Nothing in this
 * program builds a MultiReceiver of these kinds, so they stay out of the build.
 */
internal fun MultiReceiver.onReceiveLibraryCopies(context: Context?, intent: Intent?) {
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
                    else util.ThrowHelpers.impossibleCast()
                }
            }
        }
}

internal class MultiReceiverLibraryConstructors : BroadcastReceiver {

    /**
     * This fixes kind 1, so the host is handled by the measurement branch.
     */
    constructor(host: MeasurementHost) {
        this.kind = 1
        this.target = host
    }

    /**
     * This fixes kind 6; only the activity is kept, as target for the audio-becoming-noisy branch.
     */
    constructor(callback: qp, activity: km0_2) {
        this.kind = 6
        this.target = activity
    }
}
