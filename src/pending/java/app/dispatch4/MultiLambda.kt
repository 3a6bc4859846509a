/*
 * Bundles many small UI and service actions into one callable object: the integer branch chosen at
 * construction decides which action invoke runs, and first and second carry that action's two
 * inputs. Each branch casts both values to the types it needs, so the creator must pair a branch
 * number with matching arguments or invoke throws a ClassCastException. The actions cover the
 * track recording menu and profile start, map view and listener updates, the keep-screen-on window
 * flag, icon diagnostics, locked preference dialogs, camera callback removal and clipboard
 * locations. Most branches return Unit; branch 0 returns a menu list, branch 5 returns true and
 * branch 9 returns the value from e_2.e.
 */
package app.dispatch4

import app.activity2.BaseActivity
import addresses.AddressItem
import addresses.AddressParams
import addresses.AddressViewModel
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.e_2
import application.CoreApplication
import callbacks.ActionHolder
import callbacks.ChangeHolder
import camera.CameraAvailabilityCallback
import camera.CameraAvailabilityListener
import camera.CameraEvent
import camera.CameraMonitor
import camerastate.CameraStateCallback
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.settings.`PrefsMap$PREF_GC_DELETE_FIELD_NOTES$2$1`
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.gui.custom.ScaleView
import com.dradenia.locus.settings.SettingsPage
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefMapResolution
import com.dradenia.locus.settings.values.PrefNavigationSource
import core.AppCore
import dialogs.MessageDialog
import dialogs.MessageType
import fragments.FragmentDisplay
import iconpicker.IconPicker
import icons.IconCache
import input.InputController
import issues.IconIssue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import app.map.action.MapContent
import mapcontent.MapContentListener
import mapcontent.RequestMode
import mapmodes.MapModes
import mapmove.MoveReason
import mapmove.TrackIntervals
import mapswitch.MapSwitchFragment
import weltatra.android.locus.R
import menu.MenuIcon
import menu.MenuItem
import menu.MenuText
import navsource.NavigationSourceFactory
import panels.PanelActions
import phone.PhoneStateInformation
import planner.PlannerIntents
import planner.PointsResult
import plannerprefs.RoutePlannerPrefs
import points.PointFactory
import pointsdb.PointsDb
import power.PowerState
import prefactions.PrefClickAction
import prefcallbacks.PrefCallback
import recording.RecordingPanel
import recording.RecordingStarter
import recording.RecordingState
import recordprefs.RecordingPrefs
import render.RenderFlags
import repository.Repositories
import requests.PointsRequest
import reviews.ReviewDetailFragment
import routes.RouteFragment
import routes.RoutePoints
import app.search.SearchResult
import sensorlist.SensorItemHolder
import sensors.SensorDetails
import state.PageState
import state.ValueHolder
import storage.Settings
import tips.HelpTips
import tiptopics.TipTopic
import tracksdb.TracksDb
import ui.SheetPosition
import ui.TooltipHandle
import util.AddressActions
import util.AppContext
import util.Dimens
import views.ViewTools
import zoom.ZoomPreview

/**
 * Function object whose [branch] selects one of several merged actions, working on [first] and [second].
 */
class MultiLambdaUnbuiltCases(val branch: Int,
        val first: Any?,
        val second: Any?
) : Function0<Any?> {
    /**
     * Creates the branch 14 action, so invoking it hides the input controller if one was given and
     * then reloads the address view model.
     */
    constructor(b1: InputController?, c1: AddressViewModel, p: AddressParams) :
            this(14, b1, c1)

    /**
     * Values 0 to 28 each have their own case, and any other value, negative or larger, falls
     * through to the clipboard location case at the end. Casts to function and list types check
     * only the raw type, so wrong parameter or element types show up later, when the value is
     * used.
     */
    override fun invoke(): Any? {
        return when (branch) {
            0 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as () -> Unit
                // check if possible to show info about recorded track
                val track = TrackRecordingService.activeTrack
                // Info counts as available only with an active track, recording running and at
                // least one recorded point; for example, a running recording with zero points
                // gives false. The flag goes to TrackInfoAction, so the info item stays in the
                // menu either way.
                val hasInfo = track != null &&
                        RecordingState.isRunning &&
                        RecordingState.pointsCount > 0

                // prepare list of options
                buildList {
                    add(MenuItem(
                        icon = MenuIcon(icon = R.drawable.ic_track_info),
                        title = MenuText(textId = R.string.more_about_track),
                        onClick = TrackInfoAction(hasInfo, b1, track, c1)
                    ))
                    add(MenuItem(
                        icon = MenuIcon(icon = R.drawable.ic_import),
                        title = MenuText(textId = R.string.save_actual_part),
                        onClick = TrackRecordFragmentAction(b1, 7)
                    ))
                    add(MenuItem(
                        icon = MenuIcon(icon = R.drawable.ic_sensors_manager),
                        title = MenuText(textId = R.string.sen_sensors_manager),
                        onClick = TrackRecordFragmentAction(b1, 8)
                    ))
                    add(MenuItem(
                        icon = MenuIcon(icon = R.drawable.ic_settings_track_rec),
                        title = MenuText(textId = R.string.settings),
                        onClick = TrackRecordFragmentAction(b1, 9)
                    ))
                    // optional option provided by features
                    AppCore.features().extensions().createMenuItem(13)?.let {
                        add(it)
                    }
                }
            }
            1 -> {
                val b1 = first as RecordingPanel
                val c1 = second as PrefOnClick

                // Hooks the preference click up to the recording panel through a PrefClickAction
                // of kind 10.
                PanelActions.attach(b1, PrefClickAction(c1, 10))

                Unit
            }
            2 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as ValueHolder<Boolean>

                // find item matching the stored preference
                val activeLayerId = (RecordingPrefs.activeProfile.value.value as Number).toInt()
                val activeLayer = RecordingState.profiles.find { it.id == activeLayerId }

                // nothing found, flag it instead
                if (activeLayer == null) {
                    // Signals through the holder that the stored profile id matched no known
                    // profile, instead of starting a recording without a config.
                    c1.value = true
                } else {
                    // Starts recording with the config of the profile whose id matched the stored
                    // preference.
                    RecordingStarter.start(6, app.livetrack.K0(), activeLayer.config)
                }

                Unit
            }
            3 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as recording.RecordingProfile

                // Starts recording straight from the profile passed in, skipping the preference
                // lookup done in branch 2.
                RecordingStarter.start(6, app.livetrack.K0(), c1.config)

                Unit
            }
            4 -> {
                val b1 = first as MapSwitchFragment
                val c1 = second as TopAppBarView

                // Shows the quick map switch tip anchored to the top app bar, and only after that
                // hides the menu of the same activity.
                HelpTips.show(
                    10024L,
                    app.livetrack.I0() as MainActivityMap,
                    c1,
                    TipTopic.QUICK_MAP_SWITCH
                )
                (app.livetrack.I0() as MainActivityMap).hideMenu()

                Unit
            }
            5 -> {
                val b1 = first as CoroutineScope
                val c1 = second as TooltipHandle
                // show tooltip
                b1.launch {
                    c1.show()
                }

                true
            }
            6 -> {
                val b1 = first as MapContent
                val c1 = second as (MapContentListener) -> Unit

                // get list of listeners
                val listeners = synchronized(b1.listeners) { b1.listeners.toList() }

                // inform every listener about change
                listeners.forEach {
                    c1.invoke(it)
                }

                Unit
            }
            7 -> {
                val b1 = first as MapScreenView
                val c1 = second as View
                // The view is shown only for modes that MapModes reports as visible; otherwise it
                // is set to GONE, so it takes no layout space.
                if (MapModes.isVisibleMode(b1.state.getMode())) {
                    c1.visibility = View.VISIBLE
                } else {
                    c1.visibility = View.GONE
                }
                Unit
            }
            8 -> {
                val b1 = first as Array<SettingsPage>
                val c1 = second as (SettingsPage) -> Unit
                // Passes the second to last page; with four pages that is index 2. An array with
                // fewer than two pages gives a negative index and throws
                // ArrayIndexOutOfBoundsException.
                c1.invoke(b1[b1.size - 2])
                Unit
            }
            9 -> {
                // Expanded is the default sheet position, and only the condition below changes it.
                var res = SheetPosition.Expanded
                val b1 = first as RoutePlannerActivity
                val c1 = second as ValueHolder<List<*>>
                val expandOnStart = RoutePlannerPrefs.expandOnStart

                // With expand on start enabled and plan data in the intent, invoke returns
                // Expanded right away.
                if (expandOnStart.value.value as Boolean) {
                    if (PlannerIntents.hasPlanData(b1.intent)) {
                        return e_2.e(res)
                    }
                }

                // Traced through, this condition holds only when expand on start is off and the
                // route points are incomplete. For example, off with incomplete points gives
                // PartiallyExpanded. With expand on start on, the second part is false, so the
                // sheet stays Expanded whatever the intent extras or restored state.
                if ((!(expandOnStart.value.value as Boolean)
                            || b1.intent.extras.let { it == null || it.containsKey("planToPt") }
                            || b1.getModel().isRestored)
                    && ((!(expandOnStart.value.value as Boolean) || !RoutePoints.isIncomplete(c1.value as List<*>))
                            && RoutePoints.isIncomplete(c1.value as List<*>))) {
                    res = SheetPosition.PartiallyExpanded
                }

                e_2.e(res)
            }
            10 -> {
                val b1 = first as PageState
                val c1 = second as (() -> Unit)

                // A page after the first is reset to page 0. The callback runs only when the first
                // page is already showing, so one call never does both.
                if (b1.getPage() > 0) {
                    b1.setPage(0)
                } else {
                    c1.invoke()
                }

                Unit
            }
            11 -> {
                val b1 = first as RouteFragment
                val c1 = second as SearchResult

                // The result payload is cast to a nullable String, so a missing payload is passed
                // on as null, while a payload of another type throws.
                AddressActions.showDetail(app.livetrack.I0(), c1.payload as String?)

                Unit
            }
            12 -> {
                val b1 = first as ActionHolder
                // Replaces any action already held, so the holder keeps only the latest one.
                b1.action = second as () -> Unit
                Unit
            }
            13 -> {
                val b1 = first as ChangeHolder
                b1.onChange = second as (Any?, Any?) -> Any?
                Unit
            }
            14 -> {
                val b1 = first as InputController?
                val c1 = second as AddressViewModel

                // A null controller is skipped, but the reload still runs.
                b1?.hide()

                c1.reload("OFFLINE_ADDRESSES")

                Unit
            }
            15 -> {
                val b1 = first as PrefAlwaysScreenOn
                val c1 = second as Window
                // The checks run in order and the first match wins. A disabled preference always
                // gives false, mode 0 always gives true, then charging is checked, then active
                // navigation, and the phone state is consulted only when onPhoneActive is set. For
                // example, an enabled preference with mode 1, onCharging set and the device
                // charging gives true without touching the phone state.
                val isRequired = if (!b1.isEnabled()) {
                    false
                } else if (b1.mode == 0) {
                    true
                } else if (b1.onCharging && PowerState.isCharging()) {
                    true
                } else if (b1.onNavigation && AppCore.hasNavigation() && AppCore.navigation().isActive()) {
                    true
                } else if (!b1.onPhoneActive) {
                    false
                } else {
                    // shared instance, created on first use
                    val phoneState = PhoneStateInformation.instance ?: synchronized("PhoneStateInformation") {
                        PhoneStateInformation.instance
                            ?: PhoneStateInformation(AppContext.get() as CoreApplication).also {
                                PhoneStateInformation.instance = it
                            }
                    }
                    phoneState.isActive
                }

                val category = LogCategory.UI
                // The debug message, including the window's string form, is built only when the
                // category's minimum priority is 3 or lower.
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .logD(Logger.tag(category, null), "setHighlight($c1), required: $isRequired", null)
                }
                // The flag is set or cleared on every call, so repeated calls leave the window in
                // the state of the latest decision.
                if (!isRequired) {
                    c1.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    c1.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                Unit
            }
            16 -> {
                val b1 = first as PrefAutoZoom.Dialog
                val c1 = second as View

                val mapUiView = b1.mapFragment.getScreen()

                // update scale view
                (mapUiView.views.scaleView as ScaleView?)?.also {
                    ViewTools.applyStyle(it, null)
                    it.isForceVisible = true
                    it.isClickable = false
                    ViewTools.setWidth(Dimens.dpToPx(180.0f).toInt(), it)
                }

                // Builds the zoom preview on the given view and attaches it to the dialog's map,
                // animated but not interactive.
                ZoomPreview(c1).also {
                    it.attach(b1.mapFragment.getMap())
                    it.setInteractive(false)
                    it.setAnimated(true)
                }

                Unit
            }
            17 -> {
                val b1 = first as PrefIconSelection
                val c1 = second as BaseActivity

                val lock = b1.getLock()
                val key = b1.key
                // An unlocked preference opens the icon picker, with a PrefCallback of kind 18 for
                // the result. A locked one shows the unlock prompt for this preference's key
                // instead.
                if (lock.isUnlocked()) {
                    IconPicker.show(c1, null, PrefCallback(b1, 18))
                } else {
                    lock.showUnlock(c1, key)
                }

                Unit
            }
            18 -> {
                val b1 = first as PrefMapResolution.Dialog
                // The bitmap, null included, is stored even when the dialog is not ready. The
                // preview is redrawn in this call only if isReady is true.
                b1.preview = second as Bitmap?

                if (b1.isReady()) {
                    b1.updatePreview()
                }

                Unit
            }
            19 -> {
                val b1 = first as PrefNavigationSource
                val c1 = second as BaseActivity

                AppCore.features().navigationSources()
                // Opens the navigation source chosen by the preference's sourceId from the given
                // activity.
                NavigationSourceFactory.create(b1.sourceId).open(c1)

                Unit
            }
            20 -> {
                // Issues are appended to the list passed in, which is not cleared first, so any
                // earlier entries also end up in the report.
                val b1 = first as ArrayList<IconIssue>
                val c1 = second as MainActivityMap
                // collect all items whose icon is not available
                val pointRec = Repositories.repo
                val folders = pointRec.getFolders()

                val pointDbSupport = PointsDb.get()
                val geoDbSupport = TracksDb.get()

                for (folder in folders) {
                    // check if required icon is available
                    if (IconCache.load(folder.icon, null, true) == null) {
                        b1.add(IconIssue(
                            type = "POINT_GROUP",
                            item = folder.name,
                            icon = folder.icon
                        ))
                    }

                    val groupsA = pointDbSupport.getGroups(folder.id)
                    for (groupA in groupsA) {
                        // Groups whose style icon cannot be loaded are reported; the icon field is
                        // empty when the group has no style.
                        if (locus.api.objects.extra.GeoDataStyles.getIconBitmap(groupA.style) == null) {
                            // The item path names the folder and then the group, for example
                            // "Trips > Hotels".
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

                // The same folders are walked a second time for the track side. A folder whose
                // icon fails to load is therefore reported twice, once as POINT_GROUP and once as
                // TRACK_GROUP.
                for (folder in folders) {
                    // check if required icon is available
                    if (IconCache.load(folder.icon, null, true) == null) {
                        b1.add(IconIssue(
                            type = "TRACK_GROUP",
                            item = folder.name,
                            icon = folder.icon
                        ))
                    }

                    // Collects the folder's group ids first and then loads those groups in one
                    // call.
                    val dirs = geoDbSupport.getGroups(geoDbSupport.getFolderGroupIds(folder.id))

                    dirs.forEach { dir ->
                        pointDbSupport.getGroupPoints(dir.id).forEach { gd ->
                            // check if point icon is available
                            if (locus.api.objects.extra.GeoDataStyles.getIconBitmap(gd.f) == null) {
                                // Each entry gets a three part path built from the folder name,
                                // the group name and gd.b, joined by " > ".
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
                    // An empty list, meaning nothing was found here and nothing was passed in,
                    // gives a short info message instead of the report.
                    MessageDialog(c1, MessageType.INFO, null).also {
                        it.message = "No problems detected, congrats!"
                        MessageDialog.show(it)
                    }
                } else {
                    // Each issue becomes three lines, for its type, item and icon, followed by a
                    // blank line that separates it from the next issue.
                    val builder = StringBuilder()
                    b1.forEach { obj ->
                        builder.append("${obj.type}\nitem: ${obj.item}\nicon: ${obj.icon}\n\n")
                    }
                    MessageDialog(c1, MessageType.INFO, null).also {
                        // The builder itself is handed over as the message, not a String copy of
                        // it.
                        it.message = builder
                        MessageDialog.show(it)
                    }
                }

                Unit
            }
            21 -> {
                val b1 = first as BaseActivity
                val id = (second as Review).id

                // open detail
                val fragment = ReviewDetailFragment()
                // The review id reaches the detail fragment under the "id" key of this bundle.
                val bundle = Bundle()
                bundle.putString("id", id)
                fragment.N0(bundle)
                FragmentDisplay.show(fragment, b1)

                Unit
            }
            22 -> {
                val b1 = first as SensorInfo
                val c1 = second as SensorItemHolder

                // Opens the details for this sensor from the item holder's fragment.
                SensorDetails.show(b1, c1.fragment.I0())

                Unit
            }
            23 -> {
                val b1 = first as TrackIntervals
                val c1 = second as PointsResult

                // save new state
                Settings.save("MIOT_TRACK_INTERVALS", b1)

                // The chosen intervals are saved before the map is moved and the points are
                // requested, so the settings already hold the new value when those steps run.
                AppCore.mapMover().moveTo(
                    AppCore.mapContent(), Float.MAX_VALUE, Float.MAX_VALUE,
                    Dimens.dpToPx(5.0f), MoveReason.USER_TAP)

                val request = PointsRequest(c1.points, RenderFlags(11))
                // The request carries the result's points with RenderFlags 11 and is sent in
                // FORCE_CLEAR_QUEUE mode.
                AppCore.mapContent().request(request, RequestMode.FORCE_CLEAR_QUEUE)

                Unit
            }
            24 -> {
                val b1 = first as `PrefsMap$PREF_GC_DELETE_FIELD_NOTES$2$1`
                val c1 = second as BaseActivity

                val lock = b1.getLock()
                val key = b1.key
                // Follows the same lock pattern as branch 17: an unlocked preference deletes the
                // notes right away, and a locked one only shows the unlock prompt.
                if (lock.isUnlocked()) {
                    b1.deleteNotes(c1)
                } else {
                    lock.showUnlock(c1, key)
                }

                Unit
            }
            25 -> {
                (first as CameraStateCallback).invoke(second as CameraEvent)
                // Forwards the event to the camera state callback and returns Unit.
                Unit
            }
            26 -> {
                (first as CameraManager).unregisterAvailabilityCallback(second as CameraAvailabilityCallback)
                Unit
            }
            27 -> {
                val b1 = first as CameraMonitor
                val c1 = second as CameraAvailabilityListener
                // Branches 26 to 28 all remove an availability callback. This branch takes the
                // manager from the monitor instead of receiving it directly.
                b1.cameraManager.unregisterAvailabilityCallback(c1)
                Unit
            }
            28 -> {
                (first as CameraManager).unregisterAvailabilityCallback(second as CameraAvailabilityListener)
                Unit
            }
            else -> {
                // Reached by every branch value outside 0 to 28.
                val b1 = first as (AddressItem) -> Unit
                val c1 = second as Location

                val point = PointFactory.create(Location(c1.Z, c1.E0), false)
                // The callback receives an address item with no item, the fixed text
                // "LOCATION_FROM_CLIPBOARD" and a point built from a new Location made from c1's
                // fields.
                b1.invoke(
                    AddressItem(
                        item = null,
                        text = "LOCATION_FROM_CLIPBOARD",
                        point = point
                    )
                )

                Unit
            }
        }
    }
}
