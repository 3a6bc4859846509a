/*
 * Runs one of several unrelated jobs, chosen by the integer kind and applied to a target cast to
 * the type that kind expects. The jobs include refreshing a token, ending a device scan, clearing
 * a view, moving or fitting the map, exporting a track, sending a tracking event, syncing dialog
 * menu items and registering battery, charge and signal listeners. A kind not listed does nothing,
 * and all state passes through the target.
 */
package app.dispatch8

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.telephony.PhoneStateListener
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.android.ApiHandlerActivity
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager

import app.notify2.LogUtils
import app.notify2.StopWatch
import app.logging.LogCategories
import app.bluetooth2.DeviceChooserFragment
import app.locus.util2.LocusUtils
import animation.FitLocationsAction
import animation.MoveToLocationAction
import app.map.action.QueueMode
import app.camera8.exportTrack
import app.compass.calibration.CallbackTask
import app.store.ui2.StoreItemDetailFragment
import app.themes.BaseThemeSelectionFragment
import app.overlay.RouteArrowItem
import app.overlay.MapItem
import kotlin.Lazy as LazyValue
import app.events2.ActionTask
import bounds.MapBuilder
import app.dialog2.MainCloseDialog
import o.hide
import app.views.hide
import o.show
import app.views.showViewWithCallback as show
import device.BatteryReceiver
import device.SignalStrengthListener
import device.DeviceStatusMonitor
import zc.AppHelpers
import weltatra.android.locus.R

import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedList
import java.lang.reflect.Method

/**
 * The target must match its kind, because a target of another type throws ClassCastException when
 * run.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ExpiringToken).refreshTokenSync2()
            4 -> {
                val x = target as DeviceChooserFragment
                val category = LogCategories.sensors
                // The debug line is built only when the sensors category's minimum level priority
                // is 3 or lower.
                if (category.minLevel.priority <= 3) {
                    val logger = Logger.current ?: LoggerDefault
                    val tag = Logger.createTag(category, null)
                    LogUtils.logDebug(
                        "stop scan, visible: ",
                        x.isAdded && !x.isHidden,
                        logger,
                        tag,
                        null
                    )
                }
                x.stopScanning()

                // The title is updated only while the fragment is added and not hidden. It shows
                // the no-devices text when the list is empty and is hidden otherwise.
                if (x.isAdded && !x.isHidden) {
                    if (x.foundDevices.isEmpty()) {
                        x.titleView.show()
                        x.titleView.setText(R.string.no_available_devices)
                    } else {
                        x.titleView.hide()
                    }
                }
            }
            6 -> {
                val x = target as StoreItemDetailFragment
                x.act.onBackPressed()
            }
            9 -> {
                val fragment = target as BaseThemeSelectionFragment<*, *>
                fragment.clearInnerView(fragment.innerView)
            }
            12 -> {
                val runnable = target as Runnable
                // In Android, lower values mean higher priority, so -3 runs above the default of
                // 0. The priority stays on the calling thread after the inner runnable returns.
                android.os.Process.setThreadPriority(-3)
                runnable.run()
            }
            14 -> {
                val h = target as RouteArrowItem
                val mapView = MapItem.mapView
                // FORCE_CLEAR_QUEUE is passed so the move to the arrow's location is not queued
                // behind earlier actions.
                mapView.enqueueAction(MoveToLocationAction(h.point.location, null, null, 6), QueueMode.FORCE_CLEAR_QUEUE)
            }
            17 -> {
                val activity = target as ApiHandlerActivity
                val watch = StopWatch("handleGetTrackAsFile", null, null, 6)
                watch.startTime = System.currentTimeMillis()

                // The export and the sleep below run on the thread calling run(), so that thread
                // is blocked until both finish.
                val result = exportTrack(activity.intent, "")

                // keep the waiting state for at least one second
                if (watch.elapsedMillis() < 1_000) {
                    // This pads the total time to about one second. For example, a 300 ms export
                    // sleeps another 700 ms, while a 1500 ms export does not sleep.
                    Thread.sleep(1_000 - watch.elapsedMillis())
                }
                watch.stop(null)

                // The export result is handed to the UI thread through ActionTask kind 13, with
                // the activity.
                activity.runOnUiThread(ActionTask(13, result, activity))
            }
            18 -> {
                val b = target as MapBuilder
                // A single point moves the map to the center, and a valid multi-point box fits its
                // corners. Otherwise no map action is queued.
                if (b.isSinglePoint())
                    LocusUtils.getMapContent().enqueueAction(MoveToLocationAction(b.center, null, null, 6), QueueMode.FORCE_CLEAR_QUEUE)
                else if (b.isValid)
                    LocusUtils.getMapContent().enqueueAction(FitLocationsAction(b.corners), QueueMode.FORCE_CLEAR_QUEUE)
            }
            19 -> {
                val s = target as LiveTrackingDradeniaService
                s.sendNewEvent2(false)
            }
            20 -> {
                val i = target as CallbackTask
                val dialog = i.target as MainCloseDialog
                // Items with no view are skipped, visible items are shown and the rest are hidden.
                // updateButtons runs once, after every item has been handled.
                for (item in dialog.menuItems) {
                    if (item.view == null) {
                        continue
                    }
                    if (item.isVisible()) {
                        item.view?.show(null)
                    } else if (!item.isVisible()) {
                        item.view?.hide(null)
                    }
                }
                dialog.updateButtons()
            }
            21 -> {
                val d = target as DeviceStatusMonitor
                // The receivers and listener are stored on the monitor as they are created.
                d.batteryReceiver = BatteryReceiver(d, 0)
                AppHelpers.registerReceiverSafely(d.batteryReceiver,
                    Intent.ACTION_BATTERY_CHANGED
                )
                d.signalListener = SignalStrengthListener(d)
                val tm = d.telephonyManager
                // The signal listener is still created when there is no telephony manager, but it
                // is never attached.
                if (tm != null) {
                    tm.listen(d.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                }
                d.chargeReceiver = BatteryReceiver(d, 1)
                // The same charge receiver instance is registered for both the power-connected and
                // power-disconnected actions.
                AppHelpers.registerReceiverSafely(d.chargeReceiver,
                    Intent.ACTION_POWER_CONNECTED
                )
                AppHelpers.registerReceiverSafely(d.chargeReceiver,
                    Intent.ACTION_POWER_DISCONNECTED
                )
            }
        }
    }
}
