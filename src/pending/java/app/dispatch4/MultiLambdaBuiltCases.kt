@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dispatch4

// The branches of MultiLambda that sites of the program build (4, 7, 14, 17 to 20 and 22 to 28),
// with their lines as the first commit wrote them in MultiLambda.kt. That file keeps all its
// branches in class MultiLambdaUnbuiltCases, which stays out of the build: the other branches are
// built by no site, and many of the names they use are declared nowhere.

import app.activity2.BaseActivity
import app.search.OfflineAddressesFragment as AddressParams
import app.search.SearchFragment as AddressViewModel
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.view.View
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityCallback
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityListener
import app.camera4.ActiveCamera as CameraEvent
import app.searchpager.SwitchLambda as CameraStateCallback
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefMapResolution
import com.dradenia.locus.settings.dialogs.PrefNavigationSource
import app.locus.util2.LocusUtils as AppCore
import app.ui4.DialogBuilder as MessageDialog
import app.ui4.DialogType as MessageType
import iconpicker.IconPicker
import app.icons.IconLoader as IconCache
import androidx.compose.ui.platform.SoftwareKeyboardController as InputController
import issues.IconIssue
import main.MainActivity
import main.hideMenu
import app.map.action.QueueMode as RequestMode
import mapmodes.MapModes
import app.overlay.RepaintReason as MoveReason
import app.overlay.OverlayGroup as TrackIntervals
import app.calvofen.CalvoFenSwitchFragment as MapSwitchFragment
import routing.Routers as NavigationSourceFactory
import app.track4.RecordedSegment as PointsResult
import pointsdb.PointsDb
import app.platform.StateHolder as PrefCallback
import app.util.AppUtils as Repositories
import animation.FitLocationsAction as PointsRequest
import app.geocaching.RoutePlannerHolder as SensorItemHolder
import app.sensor.SensorManager2 as SensorDetails
import app.mapitems.MapItemCache as Settings
import app.actions7.ActionRegistry2 as HelpTips
import app.actions5.ActionSource as TipTopic
import tracksdb.TracksDb
import com.dradenia.locus.settings.dialogs.openSettings
import weltatra.android.locus.core.utils.DisplayUtils as Dimens

/**
 * Function object whose [branch] selects one of several merged actions, working on [first] and [second].
 */
class MultiLambda(val branch: Int,
        val first: Any?,
        val second: Any?
) : Function0<Any?> {
    /**
     * This constructor always selects branch 14. The controller and view model become first and
     * second; the AddressParams argument is not kept.
     */
    internal constructor(b1: InputController?, c1: AddressViewModel, p: AddressParams) :
            this(14, b1, c1)

    override fun invoke(): Any? {
        // A branch that no site builds throws (MultiLambda.kt keeps its lines, among them the
        // clipboard-location branch that other values fell through to). Each branch casts first
        // and second to its own types, so a pair that doesn't match throws ClassCastException
        // here, not in the constructor. Function-typed casts are only checked as far as the erased function type.
        return when (branch) {
            4 -> {
                val b1 = first as MapSwitchFragment
                val c1 = second as TopAppBarView

                HelpTips.executeAction(
                    10024L,
                    b1.activity as app.dialog.BaseDrawerActivity,
                    c1,
                    TipTopic.QUICK_MAP_SWITCH
                )
                (b1.activity as MainActivity).hideMenu()

                Unit
            }
            7 -> {
                val b1 = first as MapScreenView
                val c1 = second as View
                if (MapModes.isVisibleMode(b1.state.getMode())) {
                    c1.visibility = View.VISIBLE
                } else {
                    c1.visibility = View.GONE
                }
                Unit
            }
            14 -> {
                val b1 = first as InputController?
                val c1 = second as AddressViewModel

                // The controller may be null; in that case only the reload happens.
                b1?.hide()

                c1.viewModel.selectType("OFFLINE_ADDRESSES")

                Unit
            }
            17 -> {
                val b1 = first as PrefIconSelection
                val c1 = second as BaseActivity

                val lock = b1.prefState
                val key = b1.key
                // The picker opens only when unlocked. Its result is routed through PrefCallback
                // branch 18; otherwise the unlock prompt is shown for this key.
                if (lock.isUnlocked()) {
                    IconPicker.show(c1, null, PrefCallback(b1, 18))
                } else {
                    lock.showUnlock(c1, key)
                }

                Unit
            }
            18 -> {
                val b1 = first as PrefMapResolution.MapResolutionFragment
                b1.preview = second as Bitmap?

                if (b1.isAdded) {
                    b1.loadMap()
                }

                Unit
            }
            19 -> {
                val b1 = first as PrefNavigationSource
                val c1 = second as BaseActivity

                app.AppServices.get().routerManager
                NavigationSourceFactory.getRouter(b1.computeSource).openSettings(c1)

                Unit
            }
            20 -> {
                // Issues are appended to the passed list without clearing it, so entries already
                // present count against the "no problems" result.
                val b1 = first as ArrayList<IconIssue>
                val c1 = second as app.dialog.BaseDrawerActivity
                // collect all items whose icon is not available
                val pointRec = Repositories.repo
                val folders = pointRec.getAllFolders()

                val pointDbSupport = PointsDb.get()
                val geoDbSupport = TracksDb.get()

                // Folders are walked twice: first for point groups and their icons, then for track
                // groups and their waypoints.
                for (folder in folders) {
                    // check if required icon is available
                    if (IconCache.getIcon2(folder.icon, null, true) == null) {
                        b1.add(IconIssue(
                            type = "POINT_GROUP",
                            item = folder.name,
                            icon = folder.icon
                        ))
                    }

                    val groupsA = pointDbSupport.getGroups(folder.id)
                    for (groupA in groupsA) {
                        // Only groups with no style are reported, so their icon field is always an
                        // empty string.
                        if (groupA.style == null) {
                            val item = "${folder.name} > ${groupA.name}"
                            val icon = groupA.style?.let { i ->
                                i.c?.let { j ->
                                    j.d
                                } ?: ""
                            } ?: ""
                            b1.add(IconIssue(
                                type = "POINT",
                                item = item,
                                icon = icon
                            ))
                        }
                    }
                }

                for (folder in folders) {
                    // check if required icon is available
                    if (IconCache.getIcon2(folder.icon, null, true) == null) {
                        b1.add(IconIssue(
                            type = "TRACK_GROUP",
                            item = folder.name,
                            icon = folder.icon
                        ))
                    }

                    val dirs = geoDbSupport.getGroups(geoDbSupport.getFolderGroupIds(folder.id))

                    dirs.forEach { dir ->
                        pointDbSupport.getGroupPoints(dir.id).forEach { gd ->
                            // check if point icon is available
                            if (locus.api.objects.extra.c_2.c(gd.f) == null) {
                                // Entries read as "folder > group > point", e.g. "Trips > Alps >
                                // Summit".
                                val item = "${folder.name} > ${dir.name} > ${gd.b}"
                                val icon = gd.f?.let { i ->
                                    i.c?.let { j ->
                                        j.d
                                    } ?: ""
                                } ?: ""
                                b1.add(IconIssue(
                                    type = "TRACK_WAYPOINT",
                                    item = item,
                                    icon = icon
                                ))
                            }
                        }
                    }
                }

                // show result
                if (b1.isEmpty()) {
                    MessageDialog(c1, MessageType.INFO, null).also {
                        it.message = "No problems detected, congrats!"
                        MessageDialog.show(it)
                    }
                } else {
                    // Each issue becomes a four-line block followed by a blank line: type, "item:
                    // …", "icon: …".
                    val builder = StringBuilder()
                    b1.forEach { obj ->
                        builder.append("${obj.type}\nitem: ${obj.item}\nicon: ${obj.icon}\n\n")
                    }
                    MessageDialog(c1, MessageType.INFO, null).also {
                        it.message = builder
                        MessageDialog.show(it)
                    }
                }

                Unit
            }
            22 -> {
                val b1 = first as SensorInfo
                val c1 = second as SensorItemHolder

                SensorDetails.showSettings(b1, c1.planner.activity as app.dialog.BaseDrawerActivity)

                Unit
            }
            23 -> {
                val b1 = first as TrackIntervals
                val c1 = second as PointsResult

                // save new state
                Settings.showOneTimeItem("MIOT_TRACK_INTERVALS", b1)

                AppCore.getSettings().getItemsAt2(
                    AppCore.getMapContent(), Float.MAX_VALUE, Float.MAX_VALUE,
                    Dimens.dpToPx(5.0f), MoveReason.USER_TAP)

                // The first commit hands the fit a RenderFlags(11) configurator, a class that stands
                // nowhere; this is the project's configurator for fitting a track's points
                // (IntentUriHandler uses it): medium animation, no centering, zoom factor 0.9.
                val request = PointsRequest(c1.points, app.sync.work.TaskDispatcher(18))
                AppCore.getMapContent().enqueueAction(request, RequestMode.FORCE_CLEAR_QUEUE)

                Unit
            }
            24 -> {
                val b1 = first as com.dradenia.locus.basic.settings.GcDeleteFieldNotesPref
                val c1 = second as BaseActivity

                val lock = b1.prefState
                val key = b1.key
                // Deletion runs only when unlocked; otherwise the unlock prompt is shown for this
                // key.
                if (lock.isUnlocked()) {
                    b1.onClick(c1 as app.dialog.BaseDrawerActivity)
                } else {
                    lock.showUnlock(c1, key)
                }

                Unit
            }
            25 -> {
                (first as CameraStateCallback).invoke(second as CameraEvent)
                Unit
            }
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
    reason: MoveReason,
) = content.findItems(x, y, radius, false, reason)
