@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dispatch4

import app.activity2.BaseActivity
import addresses.AddressItem
import app.search.OfflineAddressesFragment as AddressParams
import app.search.SearchFragment as AddressViewModel
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import app.runtime.AppBase as CoreApplication
import callbacks.ActionHolder
import callbacks.ChangeHolder
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityCallback
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityListener
import app.camera4.ActiveCamera as CameraEvent
import camera.CameraMonitor
import app.searchpager.SwitchLambda as CameraStateCallback
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.settings.GcDeleteFieldNotesPref as `PrefsMap$PREF_GC_DELETE_FIELD_NOTES$2$1`
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.gui.custom.ScaleView
import com.dradenia.locus.settings.SettingsPage
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefMapResolution
import com.dradenia.locus.settings.dialogs.PrefNavigationSource
import app.locus.util2.LocusUtils as AppCore
import app.ui4.DialogBuilder as MessageDialog
import app.ui4.DialogType as MessageType
import app.geocaching2.GeocachingUtils as FragmentDisplay
import iconpicker.IconPicker
import app.icons.IconLoader as IconCache
import androidx.compose.ui.platform.SoftwareKeyboardController as InputController
import issues.IconIssue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import main.MainActivity
import main.hideMenu
import app.map.action.MapContent
import app.map.action.MapEventListener as MapContentListener
import app.map.action.QueueMode as RequestMode
import mapmodes.MapModes
import app.overlay.RepaintReason as MoveReason
import app.overlay.OverlayGroup as TrackIntervals
import app.calvofen.CalvoFenSwitchFragment as MapSwitchFragment
import weltatra.android.locus.R
import menu.MenuIcon
import menu.MenuItem
import menu.MenuText
import routing.Routers as NavigationSourceFactory
import panels.PanelActions
import device.DeviceStatusMonitor as PhoneStateInformation
import planner.PlannerIntents
import app.track4.RecordedSegment as PointsResult
import app.prefs.RoutePlannerPrefHolder as RoutePlannerPrefs
import points.PointFactory
import pointsdb.PointsDb
import power.PowerState
import prefactions.PrefClickAction
import app.platform.StateHolder as PrefCallback
import recording.RecordingPanel
import recording.RecordingStarter
import recording.RecordingState
import recordprefs.RecordingPrefs
import render.RenderFlags
import app.util.AppUtils as Repositories
import animation.FitLocationsAction as PointsRequest
import app.fragment2.ReportReviewFragment as ReviewDetailFragment
import routes.RouteFragment
import routes.RoutePoints
import app.search.SearchResult
import app.geocaching.RoutePlannerHolder as SensorItemHolder
import app.sensor.SensorManager2 as SensorDetails
import state.PageState
import androidx.compose.runtime.MutableState as ValueHolder
import app.mapitems.MapItemCache as Settings
import app.actions7.ActionRegistry2 as HelpTips
import app.actions5.ActionSource as TipTopic
import tracksdb.TracksDb
import androidx.compose.material3.SheetValue as SheetPosition
import androidx.compose.material3.TooltipState as TooltipHandle
import util.AddressActions
import app.context.AppContextHolder as AppContext
import weltatra.android.locus.core.utils.DisplayUtils as Dimens
import app.locus.intents.IntentApiHelper as ViewTools
import zoom.ZoomPreview

/**
 * Function object whose [branch] selects one of several merged actions, working on [first] and [second].
 */
class MultiLambdaUnbuiltCases(val branch: Int,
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
        // A branch value with no matching case, negative or above 28, falls through to the
        // clipboard-location branch at the end. Each branch casts first and second to its own
        // types, so a pair that doesn't match throws ClassCastException here, not in the
        // constructor. Function-typed casts are only checked as far as the erased function type.
        return when (branch) {
            0 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as () -> Unit
                // check if possible to show info about recorded track
                val track = TrackRecordingService.currentTrack
                // Info is offered only with an active track, a running recording and at least one
                // recorded point. The flag is handed to the action, not used to hide the item.
                val hasInfo = track != null &&
                        app.track5.RecordingController.isRecording &&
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

                PanelActions.attach(b1, PrefClickAction(c1, 10))

                Unit
            }
            2 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as ValueHolder<Boolean>

                // find item matching the stored preference
                val activeLayerId = (RecordingPrefs.activeProfile.value.value as Number).toInt()
                // If several profiles share the id, the first one in the list is used.
                val activeLayer = trackrecord.TrackRecordProfiles.loadAllProfiles().find { it.id == activeLayerId }

                // nothing found, flag it instead
                if (activeLayer == null) {
                    c1.value = true
                } else {
                    RecordingStarter.start(6, b1.requireContext(), activeLayer.config)
                }

                Unit
            }
            3 -> {
                val b1 = first as TrackRecordFragment
                val c1 = second as recording.RecordingProfile

                RecordingStarter.start(6, b1.requireContext(), c1.config)

                Unit
            }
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
            5 -> {
                val b1 = first as CoroutineScope
                val c1 = second as TooltipHandle
                // show tooltip
                b1.launch {
                    c1.show()
                }

                // True is returned as soon as the coroutine is launched, before the tooltip has
                // been shown.
                true
            }
            6 -> {
                val b1 = first as MapContent
                val c1 = second as (MapContentListener) -> Unit

                // get list of listeners
                val listeners = synchronized(b1.mapListeners) { b1.mapListeners.toList() }

                // inform every listener about change
                listeners.forEach {
                    c1.invoke(it)
                }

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
            8 -> {
                val b1 = first as Array<SettingsPage>
                val c1 = second as (SettingsPage) -> Unit
                // This needs at least two pages; it picks the second-to-last, so a single-page
                // array throws ArrayIndexOutOfBoundsException.
                c1.invoke(b1[b1.size - 2])
                Unit
            }
            9 -> {
                var res = SheetPosition.Expanded
                val b1 = first as RoutePlannerActivity
                val c1 = second as ValueHolder<List<*>>
                val expandOnStart = RoutePlannerPrefs.bottomSheetExpanded as Lazy<com.dradenia.android.library.androidCore.settings.values.PrefBoolean>

                if (expandOnStart.value.value as Boolean) {
                    if (PlannerIntents.hasPlanData(b1.intent)) {
                        // This returns from invoke directly. When expand-on-start is on and the
                        // intent carries plan data, the checks below are skipped.
                        return mutableStateOf(res)
                    }
                }

                // Taken together this condition holds only when expand-on-start is off and the
                // route points are incomplete. With the preference on, the sheet therefore always
                // starts Expanded.
                if ((!(expandOnStart.value.value as Boolean)
                            || b1.intent.extras.let { it == null || it.containsKey("planToPt") }
                            || b1.getViewModel().isRestored)
                    && ((!(expandOnStart.value.value as Boolean) || !RoutePoints.isIncomplete(c1.value as List<*>))
                            && RoutePoints.isIncomplete(c1.value as List<*>))) {
                    res = SheetPosition.PartiallyExpanded
                }

                mutableStateOf(res)
            }
            10 -> {
                val b1 = first as PageState
                val c1 = second as (() -> Unit)

                // Back steps to page 0 first. The callback runs only when already on page 0 or
                // below.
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

                AddressActions.showDetail(b1.activity, c1.payload as String?)

                Unit
            }
            12 -> {
                val b1 = first as ActionHolder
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

                // The controller may be null; in that case only the reload happens.
                b1?.hide()

                c1.viewModel.selectType("OFFLINE_ADDRESSES")

                Unit
            }
            15 -> {
                val b1 = first as PrefAlwaysScreenOn
                val c1 = second as Window
                // The checks run in priority order. A disabled preference always wins, mode 0
                // always keeps the screen on, then charging, active navigation and an active phone
                // are tested in turn.
                val isRequired = if (!b1.isAlwaysOn()) {
                    false
                } else if (b1.alwaysScreenOnChoose == 0) {
                    true
                } else if (b1.alwaysScreenOnPower && PowerState.isCharging()) {
                    true
                } else if (b1.alwaysScreenOnGuide && AppCore.isCacheInitialized() && AppCore.getCache().isActive()) {
                    true
                } else if (!b1.alwaysScreenOnGps) {
                    false
                } else {
                    // shared instance, created on first use
                    val phoneState = PhoneStateInformation.instance ?: synchronized("PhoneStateInformation") {
                        PhoneStateInformation.instance
                            ?: PhoneStateInformation(AppContext.app as CoreApplication).also {
                                PhoneStateInformation.instance = it
                            }
                    }
                    phoneState.isActive
                }

                val category = LogCategory.CORE
                // The message string is built only when the UI category's minimum level lets
                // priority 3 through.
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .debug(Logger.buildTag(category, null), "setHighlight($c1), required: $isRequired", null)
                }
                // The flag is cleared as well as set, so a keep-on state from an earlier call does
                // not outlive the conditions that required it.
                if (!isRequired) {
                    c1.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    c1.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                Unit
            }
            16 -> {
                val b1 = first as PrefAutoZoom.PrefFragment
                val c1 = second as View

                val mapUiView = b1.mapFragment.getScreen()

                // update scale view
                (mapUiView.views.scaleView as ScaleView?)?.also {
                    ViewTools.applyStyle(it, null)
                    it.forceVisible = true
                    it.isClickable = false
                    // The scale bar gets a fixed width of 180 dp converted to pixels.
                    ViewTools.setWidth(Dimens.dpToPx(180.0f).toInt(), it)
                }

                ZoomPreview(c1).also {
                    it.attach(b1.mapFragment.getMap())
                    // The preview only displays zoom; it takes no touch input.
                    it.setInteractive(false)
                    it.setAnimated(true)
                }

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

                AppCore.features().navigationSources()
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
            21 -> {
                val b1 = first as BaseActivity
                val id = (second as Review).id

                // open detail
                val fragment = ReviewDetailFragment()
                val bundle = Bundle()
                // The detail fragment reads the review id from the "id" argument.
                bundle.putString("id", id)
                fragment.arguments = bundle
                FragmentDisplay.showDialogForClass(fragment, b1)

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

                val request = PointsRequest(c1.points, RenderFlags(11))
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
            27 -> {
                val b1 = first as CameraMonitor
                val c1 = second as CameraAvailabilityListener
                b1.manager.unregisterAvailabilityCallback(c1)
                Unit
            }
            28 -> {
                (first as CameraManager).unregisterAvailabilityCallback(second as CameraAvailabilityListener)
                Unit
            }
            else -> {
                val b1 = first as (AddressItem) -> Unit
                val c1 = second as Location

                // The point is built from a new Location carrying only these two fields of the
                // clipboard location.
                val point = PointFactory.create(Location(c1.Z, c1.E0), false)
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
