/*
 * Carries a case number, one target object and a boolean. It is both a Function0 and a Runnable,
 * so it can be called directly or posted, and run() only forwards to invoke(). Many cases write
 * flag straight into a preference or view setting; others use it to pick between two actions, such
 * as stopping or starting a sensor, or showing or hiding a view. Case 12 returns a message string,
 * the other handled cases return Unit, and an unknown case throws IllegalArgumentException.
 */
package app.dispatch2

import app.dialog.BaseDrawerActivity
import android.database.SQLException
import android.os.Bundle
import android.view.View
import app.ble.BoschEbikeHandler
import app.bottomsheet.SheetControls
import app.compose.ActionRunnable
import app.context.AppContextHolder
import app.flow.update
import bridemex.BrideMexFragment
import app.events3.TrackDataWrapper
import app.graphics.BitmapHelper
import app.locus.intents.IntentApiHelper
import app.map.layers.OnlineManager
import app.locus.util2.LocusUtils
import app.jobs.MapManager
import app.sensor.SensorManager2
import app.settings.AppSettings
import app.store.StoreMapFragment
import app.store.items.AbstractPurchaseItem
import app.store.ui2.StoreItemDetailFragment
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.dashboard.items.LayerType
import app.dashboard.items.TrackDetailScreens
import ui.animation.TransitionStyle
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.dradenia.locus.basic.settings.values.PrefMapGrid
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.locus.settings.values.PrefGpsAutoOff
import com.dradenia.locus.settings.values.PrefMapShading
import com.dradenia.locus.settings.values.PrefScreenOnOff
import com.google.android.material.bottomsheet.BottomSheetBehavior
import weltatra.android.locus.R
import java.io.File

class DispatchTask : Function0<Any?>, Runnable {

    val caseId: Int
    val target: Any?
    val flag: Boolean

    constructor(target: Any?, flag: Boolean, caseId: Int) {
        this.caseId = caseId
        this.target = target
        this.flag = flag
    }

    /**
     * Same fields as the first constructor, with flag first; only the order of the arguments
     * differs.
     */
    constructor(flag: Boolean, target: Any?, caseId: Int) {
        this.caseId = caseId
        this.flag = flag
        this.target = target
    }

    /** Runs the case when posted as a Runnable (o.Scheduler.postDelayed): same as [invoke]. */
    override fun run() {
        invoke()
    }

    override fun invoke(): Any? {
        val captured = target
        val capturedFlag = flag
        when (caseId) {

            1 -> {
                (captured as PrefHttpMapServer).enabled = capturedFlag
                return Unit
            }

            2 -> {
                (captured as PrefAlwaysScreenOn).alwaysScreenOn = capturedFlag
                return Unit
            }

            3 -> {
                (captured as PrefGpsAutoOff).enabled = capturedFlag
                return Unit
            }

            4 -> {
                // Shading is held in a state flow, so it is changed through update() and not with
                // a plain setter.
                val stateFlow = (captured as PrefMapShading).shadingEnabled
                stateFlow.update(null, capturedFlag)
                return Unit
            }

            5 -> {
                (captured as PrefScreenOnOff).screenOnOffEnabled = capturedFlag
                return Unit
            }

            6 -> {
                val sensorInfo = captured as SensorInfo
                // Inverted: flag true stops the sensor, and false starts it.
                if (capturedFlag) {
                    SensorManager2.stopSensor2(sensorInfo)
                } else {
                    SensorManager2.startSensor3(sensorInfo)
                }
                return Unit
            }

            // Sets whether the bottom sheet can be hidden; the cast to BottomSheetBehavior must
            // hold, or this throws.
            7 -> {
                ((captured as SheetControls).behaviorWrapper.b as BottomSheetBehavior<*>).setHideable(capturedFlag)
                return Unit
            }

            8 -> {
                val fragment = captured as BrideMexFragment
                // The track opens only when flag is true; the fragment is dismissed in both cases,
                // after the track is opened.
                if (capturedFlag) {
                    TrackDetailScreens.openTrack(
                        fragment.requireActivity() as BaseDrawerActivity,
                        fragment.createViewModel().track,
                        LayerType.UNDEFINED,
                    )
                }
                fragment.dismiss()
                return Unit
            }

            9 -> {
                (captured as PrefMapGrid).enabled = capturedFlag
                return Unit
            }

            10 -> {
                val labels = captured as MapViewLabels
                val labelEntries = labels.label
                // Nothing changes unless both the label entries and the map screen are present.
                if (labelEntries != null && labels.mapScreen != null) {
                    labelEntries.setEnabled(capturedFlag)
                }
                return Unit
            }

            11 -> {
                val fragment = captured as StoreItemDetailFragment
                // flag picks which of the two purchase markers is set to true. Neither is cleared
                // here, so a later call with the other flag leaves both true.
                if (capturedFlag) {
                    fragment.purchaseUpdate = true
                } else {
                    fragment.purchaseGift = true
                }
                return Unit
            }

            12 -> {
                // Builds a log message: mtu 185 with flag true gives "MTU 185 requested, issued:
                // true".
                return "MTU " + (captured as BoschEbikeHandler).mtu + " requested, issued: " + capturedFlag
            }

            13 -> {
                val fragment = captured as StoreMapFragment
                val imageIcon = fragment.imageIcon
                // Showing the icon also replaces its drawable with a progress drawable; hiding
                // leaves the drawable as it was.
                if (capturedFlag) {
                    IntentApiHelper.showViewWithCallback(imageIcon, null)
                    val iconView = fragment.imageIcon
                    IntentApiHelper.demoSetImageDrawable(
                        iconView,
                        BitmapHelper.createProgressDrawable(iconView.context, IntArray(0), 0f, 6),
                    )
                } else {
                    IntentApiHelper.hideViewWithCallback(imageIcon, null)
                }
                return Unit
            }

            15 -> {
                val switcher = captured as LoadingSwitcher
                // Animations still running on both views are cancelled before either visibility is
                // changed.
                app.map.util.LocusUtils.cancelViewAnimation(switcher.container)
                app.map.util.LocusUtils.cancelViewAnimation(switcher.contentView)
                val ctx = switcher.container.context
                // The animated swap happens only when flag is true and the container has a
                // context; otherwise the plain hide and show helpers switch the views.
                if (capturedFlag && ctx != null) {
                    IntentApiHelper.setVisibilityAnimated(switcher.container, View.GONE, TransitionStyle.ALPHA)
                    IntentApiHelper.setVisibilityAnimated(switcher.contentView, View.VISIBLE, TransitionStyle.ALPHA)
                } else {
                    IntentApiHelper.hideViewWithCallback(switcher.container, null)
                    IntentApiHelper.showViewWithCallback(switcher.contentView, null)
                }
                return Unit
            }

            17 -> {
                val activity = captured as LogGeocacheActivity
                // The single field note id goes into a long array, promote carries flag, and
                // execute is always true. The action is handed to runIfAllowed under the key
                // geocaching_do_log_generic instead of being run directly.
                val idArray = longArrayOf(activity.model.fieldNote.id)
                val appCtx = AppContextHolder.currentActivity
                val params = Bundle()
                params.putLongArray("fieldNotesId", idArray)
                params.putBoolean("promote", capturedFlag)
                params.putBoolean("execute", true)
                AbstractPurchaseItem.runIfAllowed(
                    AppSettings.current,
                    "geocaching_do_log_generic",
                    ActionRunnable(appCtx, params, 1, 7),
                )
                return Unit
            }

            19 -> {
                val action = captured as Function0<*>
                // The stored action runs only when flag is true, and its result is dropped.
                if (capturedFlag) {
                    action.invoke()
                }
                return Unit
            }

            else -> throw IllegalArgumentException("DispatchTask: no action for case $caseId")
        }
    }
}
