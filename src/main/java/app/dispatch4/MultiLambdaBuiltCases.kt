@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dispatch4

// The branches of MultiLambda that sites of the program build (4, 7, 14, 17 to 20 and 22 to 28;
// 7 and 20 throw, see there),
// with their lines as the first commit wrote them in MultiLambda.kt. That file keeps all its
// branches in class MultiLambdaUnbuiltCases, which stays out of the build: the other branches are
// built by no site, and many of the names they use are declared nowhere.

import app.activity2.BaseActivity
import app.search.OfflineAddressesFragment
import app.search.SearchFragment
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.view.View
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityCallback
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityListener
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefMapResolution
import com.dradenia.locus.settings.dialogs.PrefNavigationSource
import app.locus.util2.LocusUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import iconpicker.IconPicker
import app.icons.IconLoader
import androidx.compose.ui.platform.SoftwareKeyboardController
import issues.IconIssue
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import main.hideMenu
import app.map.action.QueueMode
import app.overlay.RepaintReason
import app.overlay.OverlayGroup
import app.calvofen.CalvoFenSwitchFragment
import routing.Routers
import app.track4.RecordedSegment
import app.platform.StateHolder as PrefCallback
import app.util.AppUtils
import animation.FitLocationsAction
import app.geocaching.RoutePlannerHolder
import app.sensor.SensorManager2
import app.mapitems.MapItemCache
import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import com.dradenia.locus.settings.dialogs.openSettings
import weltatra.android.locus.core.utils.DisplayUtils

/**
 * Function object whose [branch] selects one of several merged actions, working on [first] and [second].
 */
class MultiLambda(val branch: Int,
        val first: Any?,
        val second: Any?
) : Function0<Any?> {
    /**
     * This constructor always selects branch 14. The controller and view model become first and
     * second; the OfflineAddressesFragment argument is not kept.
     */
    internal constructor(keyboard: SoftwareKeyboardController?, searchFragment: SearchFragment, params: OfflineAddressesFragment) :
            this(14, keyboard, searchFragment)

    override fun invoke(): Any? {
        // A branch that no site builds throws (MultiLambda.kt keeps its lines, among them the
        // clipboard-location branch that other values fell through to). Each branch casts first
        // and second to its own types, so a pair that doesn't match throws ClassCastException
        // here, not in the constructor. Function-typed casts are only checked as far as the erased function type.
        return when (branch) {
            4 -> {
                val fragment = first as CalvoFenSwitchFragment
                val toolbar = second as TopAppBarView

                ActionRegistry2.executeAction(
                    10024L,
                    fragment.activity as app.dialog.BaseDrawerActivity,
                    toolbar,
                    ActionSource.QUICK_MAP_SWITCH
                )
                (fragment.activity as MainActivityMap).hideMenu()

                Unit
            }
            7 -> {
                // MapScreenView.onStop: the attribution button is shown or hidden by
                // mapmodes.MapModes.isVisibleMode(view.state.getMode()); this version's MapScreenView has no
                // state/mode and no MapModes, so the branch stays in MultiLambda.kt until that is known.
                throw IllegalStateException("case 7 not written")
            }
            14 -> {
                val keyboard = first as SoftwareKeyboardController?
                val searchFragment = second as SearchFragment

                // The controller may be null; in that case only the reload happens.
                keyboard?.hide()

                searchFragment.viewModel.selectType("OFFLINE_ADDRESSES")

                Unit
            }
            17 -> {
                val pref = first as PrefIconSelection
                val activity = second as BaseActivity

                val lock = pref.prefState
                val key = pref.key
                // The picker opens only when unlocked. Its result is routed through PrefCallback
                // branch 18; otherwise the unlock prompt is shown for this key.
                if (lock.isUnlocked()) {
                    IconPicker.show(activity, null, PrefCallback(pref, 18))
                } else {
                    lock.showUnlock(activity, key)
                }

                Unit
            }
            18 -> {
                val fragment = first as PrefMapResolution.MapResolutionFragment
                fragment.preview = second as Bitmap?

                if (fragment.isAdded) {
                    fragment.loadMap()
                }

                Unit
            }
            19 -> {
                val pref = first as PrefNavigationSource
                val activity = second as BaseActivity

                app.AppServices.get().routerManager
                Routers.getRouter(pref.computeSource).openSettings(activity)

                Unit
            }
            20 -> {
                // TaskAction2's icon check (folders > groups > points, each icon looked up) reads the
                // point/track group databases pointsdb.PointsDb and tracksdb.TracksDb (getGroups,
                // getFolderGroupIds, getGroupPoints), which this version does not have; its lines stand in
                // MultiLambda.kt until they are joined to FolderRepository and the point/track tables.
                throw IllegalStateException("case 20 not written")
            }
            22 -> {
                val sensor = first as SensorInfo
                val holder = second as RoutePlannerHolder

                SensorManager2.showSettings(sensor, holder.planner.activity as app.dialog.BaseDrawerActivity)

                Unit
            }
            23 -> {
                val intervals = first as OverlayGroup
                val segment = second as RecordedSegment

                // save new state
                MapItemCache.showOneTimeItem("MIOT_TRACK_INTERVALS", intervals)

                LocusUtils.getSettings().getItemsAt2(
                    LocusUtils.getMapContent(), Float.MAX_VALUE, Float.MAX_VALUE,
                    DisplayUtils.dpToPx(5.0f), RepaintReason.USER_TAP)

                // The first commit hands the fit a RenderFlags(11) configurator, a class that stands
                // nowhere; this is the project's configurator for fitting a track's points
                // (IntentUriHandler uses it): medium animation, no centering, zoom factor 0.9.
                val request = FitLocationsAction(segment.points, app.sync.work.TaskDispatcher(18))
                LocusUtils.getMapContent().enqueueAction(request, QueueMode.FORCE_CLEAR_QUEUE)

                Unit
            }
            24 -> {
                val pref = first as com.dradenia.locus.basic.settings.GcDeleteFieldNotesPref
                val activity = second as BaseActivity

                val lock = pref.prefState
                val key = pref.key
                // Deletion runs only when unlocked; otherwise the unlock prompt is shown for this
                // key.
                if (lock.isUnlocked()) {
                    pref.onClick(activity as app.dialog.BaseDrawerActivity)
                } else {
                    lock.showUnlock(activity, key)
                }

                Unit
            }
            // Its only site is the camera4 package's active-camera constructor, and no site of the program
            // builds that camera holder; its lines stay in MultiLambda.kt.
            25 -> throw IllegalStateException("case 25 not written")
            26 -> {
                (first as CameraManager).unregisterAvailabilityCallback(second as CameraAvailabilityCallback)
                Unit
            }
            // Its only site, SyncSuspendLambda kind 28, hands in a camera.CameraMonitor, a class
            // of a camera library's copy that stands nowhere; its lines stay in MultiLambda.kt.
            27 -> throw IllegalStateException("case 27 not written")
            28 -> {
                (first as CameraManager).unregisterAvailabilityCallback(second as CameraAvailabilityListener)
                Unit
            }
            0, 1, 2, 3, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 21 ->
                throw IllegalStateException("case $branch not written")
            else -> throw IllegalStateException("case $branch not written")
        }
    }
}

/**
 * A tap search over the map's items at (x, y) within radius, as MapGestureListener runs for a
 * real tap (MapContent.findItems over the content's item store): with the USER_TAP reason, the
 * selected tracks and route arrows that the tap misses drop their selection, so a tap far off the
 * map (Float.MAX_VALUE) clears the selection.
 */
private fun app.overlay.ItemStore.getItemsAt2(
    content: app.map.action.MapContent,
    x: Float,
    y: Float,
    radius: Float,
    reason: RepaintReason,
) = content.findItems(x, y, radius, false, reason)
