package app.geocaching

import app.callbacks2.ActionDispatcher
import ads.AdsController
import analytics.VariationChecker
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import app.actions3.TrackRecAutoStartListener
import app.bluetooth2.BleScanner
import app.bluetooth2.GattSessionBase
import app.picker.DialogButtonAction as ActivityButtonAction
import app.ui2.ItemAction as ItemsCallback
import chart.ChartRange
import chart.ChartSelection
import app.layout.compose.ErrorReporter as ButtonAction
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.android.library.logger.Logger
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import com.dradenia.locus.maps.items.utils.MapItemAction
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.dialogs.PrefNavigationSource
import app.actions.SummaryBinder
import app.ui.content.CallbackMutableState
import app.locus.util2.LocusUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.drive.DriveFileSystem
import editor.EditorArgs
import editor.EditorUiState
import editor.EditorViewModel
import app.events3.RefreshPointsEvent
import app.actions7.ActionRegistry as FeatureGate
import app.filter.ui.DataFilterFragment as FilterPointFragment
import app.filebrowser.model.FileEntry
import folders.FolderPicker
import app.folder.HandleSelectedFragment
import app.geocache3.GeocachingLogsFragment
import iconpicker.IconPickerDialog
import app.icons.CustomIconSet
import app.icons.SourceIcon as IconSourceItem
import app.icons.IconPackType as IconSourceType
import app.listing.ListItemParams as IntentHolder
import items.SelectableItem
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.listing.ListBuilder
import app.listing.ListItemParams as Warning2
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingLog
import app.bravalio.CaptionState
import app.bravalio.UploadBravaLioPhotoFragment as DrariNoSettingsFragment
import app.bravalio.PhotoPickerAction
import app.map.action.MapContent as MapController
import app.map.action.QueueMode
import animation.FitLocationsAction as ShowLocationsAction
import mapcallbacks.MapCallback
import android.view.View.OnClickListener as MapClickListener
import mapgeometry.MapItemUtils
import app.overlay.MapItem
import weltatra.android.locus.R
import app.actionlist.MainMenuAction
import app.dispatch11.OptionsSectionLambda
import panelactions.PanelActionCallback
import panelconfig.PanelConfig
import panels.FunctionsPanelFragment
import pointdata.PointLabels
import app.locus.core.AppHelpers
import app.map.popup.PointPopupItem
import app.map.popup.PopupItem
import app.map.popup.TrackPopupItem
import app.locus.background.PaidStorage as Preferences
import kotlin.jvm.functions.Function1 as ProfileSettings
import app.util.AppUtils as LocationRepository
import app.context.ResourceUtils
import selection.SelectionFragment
import app.sensor.SensorManager2 as EmailCredentials
import app.coroutines2.CoroutineTaskRunner
import trackchart.ChartFragment
import app.track5.TrackRecordProfile
import app.dialog.AppDialog
import app.dialog.DialogBuilder as ContentDialog
import app.dialog.BaseDrawerActivity as DialogButtonActionHolder

/**
 * Shared body of many small callbacks; [selector] picks the branch and the
 * three captured values are interpreted by that branch.
 */
class DispatchLambda(
    @JvmField val selector: Int,
    @JvmField val function: Any?,
    @JvmField val receiver: Any?,
    @JvmField val arg0: Any?
) : () -> Any? {

    /**
     * Each branch casts the three captured values for its own selector, so a mismatched pairing
     * fails with ClassCastException only when invoked, not when constructed.
     */
    override fun invoke(): Any? {
        return when (this.selector) {
            0 -> (this.function as (SensorListSource, SensorInfo) -> List<*>).invoke(this.receiver as SensorListSource, this.arg0 as SensorInfo)
            1 -> {
                val keyboard = this.function as androidx.compose.ui.platform.SoftwareKeyboardController?
                val viewModel = this.receiver as EditorViewModel
                val state = this.arg0 as EditorUiState
                // The keyboard handle is optional. When present, its a() runs before the state is
                // submitted.
                if (keyboard != null) {
                    keyboard.hide()
                }
                viewModel.submit(state.value)
                Unit
            }
            2 -> {
                val launcher = this.function as androidx.activity.result.ActivityResultLauncher<Any?>
                val args = this.receiver as EditorArgs
                val viewModel = this.arg0 as EditorViewModel
                // The launch input is computed from the view model when this runs, and no options
                // are passed.
                launcher.launch(args.launchInput.invoke(viewModel), null)
                Unit
            }
            4 -> {
                val source = this.function as PrefNavigationSource
                val context = this.receiver as androidx.fragment.app.FragmentActivity
                val unlocked = this.arg0 as MutableState<Boolean>
                val gate = source.access
                val sb = StringBuilder()
                sb.append("Pref '").append(source.key).append("'")
                // An unlocked gate sets the state directly. Otherwise only the unlock request runs
                // and the state stays unchanged; its label reads e.g. "Pref 'x'" for key x.
                if (gate.isGranted()) {
                    unlocked.value = true
                } else {
                    gate.showNotGranted(sb.toString(), context)
                }
                Unit
            }
            7 -> {
                val itemsState = this.function as State<*>
                val selectedIds = this.receiver as State<*>
                val fragment = this.arg0 as SelectionFragment
                // select all unless every item is already selected
                if ((itemsState.value as Iterable<SelectableItem>).any { !(selectedIds.value as List<Any?>).contains(it.id) }) {
                    for (item in itemsState.value as Iterable<SelectableItem>) {
                        fragment.getViewModel().setSelected(item, true)
                    }
                    return Unit
                }
                // Reached when every item is already selected. For an empty list it is also
                // reached, and the loop does nothing.
                for (item in itemsState.value as Iterable<SelectableItem>) {
                    fragment.getViewModel().setSelected(item, false)
                }
                Unit
            }
            8 -> {
                val selection = this.function as ChartSelection
                val fragment = this.receiver as ChartFragment
                val range = this.arg0 as ChartRange
                val ordinal = selection.type.ordinal
                // Type 0 moves the camera to the first point of the range. Type 1 shows the whole
                // range.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        // Any other selection type stops here with null and skips T0.
                        ButtonAction.noWhenBranchMatched()
                        return null
                    }
                    // subList's end is exclusive, so end + 1 includes the range end; range 3..5
                    // gives points 3, 4 and 5.
                    val action = ShowLocationsAction(fragment.getViewModel().track.G0.subList(range.start, range.end + 1), MapCallback(16))
                    val controller = MapController.currentInstance
                    (controller ?: LocusUtils.getMapContent()).enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)
                } else {
                    val controller = MapController.currentInstance
                    (controller ?: LocusUtils.getMapContent()).cameraController.moveTo(fragment.getViewModel().track.G0.get(range.start) as Location)
                }
                fragment.dismiss()
                Unit
            }
            9 -> {
                val settingsHolder = this.function as DialogButtonActionHolder
                val trackRecordProfile2 = this.receiver as TrackRecordProfile
                val returnsTo = this.arg0 as () -> Unit
                val arrayList = ArrayList<Warning2>()
                for (info in EmailCredentials.getSensors()) {
                    val dVar = Warning2(info.createdAt)
                    dVar.title = info.getName()
                    dVar.icon = info.type.icon
                    dVar.payload = info
                    dVar.selectable = true
                    // The key is per profile, e.g. profile id 7 reads
                    // "KEY_S_TRACK_REC_7_HW_DEVICE_AUTOSTART_V2". A sensor starts checked when its
                    // id is in that list.
                    dVar.checked = LocusUtils.getArray(Preferences.prim, "KEY_S_TRACK_REC_" + trackRecordProfile2.id + "_HW_DEVICE_AUTOSTART_V2").contains(info.createdAt)
                    arrayList.add(dVar)
                }
                // With no sensors, the info dialog offers only the manager and cancel, and no
                // dismiss listener is set.
                if (arrayList.isEmpty()) {
                    val dialogBuilder = DialogBuilder(settingsHolder, DialogType.INFO, null)
                    dialogBuilder.setMessage(R.string.sen_info_no_sensors)
                    val managerAction = ActivityButtonAction(settingsHolder, 1)
                    dialogBuilder.positiveTextRes = R.string.sen_sensors_manager
                    dialogBuilder.positiveListener = managerAction
                    val cancelAction = AppDialog.CLOSE
                    dialogBuilder.negativeTextRes = R.string.cancel
                    dialogBuilder.negativeListener = cancelAction
                    DialogBuilder.show(dialogBuilder)
                } else {
                    val content = ListBuilder(settingsHolder, ItemsCallback(4, arrayList)).createRecyclerViewWithShadow()
                    val dialog = ContentDialog(settingsHolder, true)
                    dialog.setTitle(R.string.linked_sensors, null)
                    dialog.contentView = content.first as View
                    dialog.expandContent = true
                    val managerAction = ActivityButtonAction(settingsHolder, 2)
                    dialog.positiveText = ResourceUtils.getStringRes(R.string.sen_sensors_manager)
                    dialog.positiveClick = managerAction
                    // The listener gets the same Warning2 list shown in the dialog, together with
                    // the profile and returnsTo.
                    dialog.onDismissListener = TrackRecAutoStartListener(arrayList, trackRecordProfile2, returnsTo)
                    ContentDialog.show(dialog)
                }
                Unit
            }
            10 -> {
                val trackRecordProfile32 = this.function as TrackRecordProfile
                val context2 = this.receiver as androidx.fragment.app.FragmentActivity
                val settingsHolder2 = this.arg0 as ProfileSettings<Long?, Unit>
                val prefs = Preferences.prim
                val key = "KEY_L_TRACK_REC_" + trackRecordProfile32.id + "_PROF_PREFERRED_FOLDER"
                // A missing value reads as -1L, e.g. profile 7 uses
                // "KEY_L_TRACK_REC_7_PROF_PREFERRED_FOLDER".
                val folderId = (prefs.getValue(-1L, key) as Number).toLong()
                var folder: Folder? = LocationRepository.repo.getFolder(folderId)
                // When no folder matches the id, the picker opens on the default folder.
                if (folder == null) {
                    folder = LocationRepository.repo.getDefaultFolder()
                }
                FolderPicker.show(context2, folder, null, null, null, ActionDispatcher(6, trackRecordProfile32, settingsHolder2), 60)
                Unit
            }
            11 -> {
                val panelFragment = this.function as FunctionsPanelFragment
                val list = this.receiver as List<*>
                val returnsTo2 = this.arg0 as PanelConfig
                val activity = panelFragment.activity
                // Panel changes go through FeatureGate, which receives the callback rather than it
                // running here.
                FeatureGate.g(activity as DialogButtonActionHolder, MainMenuAction.MODIFY_FUNCTIONS_PANEL, PanelActionCallback(16, list, panelFragment, returnsTo2))
                Unit
            }
            12 -> {
                val contentState = this.function as State<*>
                val keyState = this.receiver as State<*>
                val itemCount = this.arg0 as () -> Any?
                i2.p_2(contentState.value as kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>, keyState.value as Function1<*, *>, (itemCount.invoke() as Number).toInt())
            }
            13 -> {
                val x_ = this.function as (() -> Any?)?
                val viewGroup2: View = this.receiver as ViewGroup
                val composeView4 = this.arg0 as ComposeView
                if (x_ != null) {
                    x_.invoke()
                }
                // post defers the work to a later pass of the view's message queue, after x_ has
                // returned.
                viewGroup2.post(androidx.car.app.hardware.common.TaggedRunnable(20, viewGroup2, composeView4))
                Unit
            }
            14 -> {
                val keyboard = this.function as androidx.compose.ui.platform.SoftwareKeyboardController?
                val drariNoSettingsFragment = this.receiver as DrariNoSettingsFragment
                val captionState = this.arg0 as CallbackMutableState
                // As in branch 1, the optional handle runs before the caption is saved.
                if (keyboard != null) {
                    keyboard.hide()
                }
                val viewModel = drariNoSettingsFragment.viewModel
                val value = captionState.state.value
                viewModel.updateCaption((value as CaptionState).text)
                Unit
            }
            15 -> {
                val x_2 = this.function as (PhotoPickerAction) -> Any?
                val p_ = this.receiver as DrariNoSettingsFragment
                val launcher = this.arg0 as androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>
                x_2.invoke(PhotoPickerAction(p_, launcher, 1))
                Unit
            }
            16 -> {
                val drariNoSettingsFragment2 = this.function as DrariNoSettingsFragment
                val launcher = this.receiver as androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>
                (this.arg0 as MutableState<Boolean>).value = true
                drariNoSettingsFragment2.viewModel.pickPhoto(launcher)
                Unit
            }
            17 -> {
                val node = this.function as j2.g_2
                val rect = j2.g_2.T0(node, this.receiver as v4.z0_2, this.arg0 as a4.b_2)
                // Stays null when no rect is found, so the caller gets null instead of a rect.
                var result: Any? = null
                if (rect != null) {
                    val coordinator = node.J0
                    // Q0 equal to -1L is the unplaced state the message refers to.
                    if (s5.l_2.b(coordinator.Q0, -1L)) {
                        c2.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flips the sign bit of both packed float components
                    result = rect.j(coordinator.X0(rect, coordinator.U0(), 0L) xor -0x7FFFFFFF80000000L)
                }
                result
            }
            19 -> {
                val geocachingLog2 = this.receiver as GeocachingLog
                val returnsTo3 = this.arg0 as () -> Any?
                val location3 = Location(geocachingLog2.E0, geocachingLog2.Z)
                val point = Point(geocachingLog2.d, location3)
                app.geo.intent.PointUtils.applyLocation(point, location3, true, false)
                AppHelpers.applyStyle(point, PrefsExpert.get().getPointStyle(), null)
                // The temporary point is marked read-only.
                AppHelpers.setEditable(point, false)
                LocusUtils.getMapContent().cameraController.moveTo(location3)
                // returnsTo runs after the camera has moved and before the refresh event is sent.
                returnsTo3.invoke()
                org.greenrobot.eventbus.EventBus.getDefault().post(RefreshPointsEvent())
                Unit
            }
            20 -> {
                val device2 = this.function as BluetoothDevice
                val bleScannerSource = this.receiver as String
                val gattSessionBase3 = this.arg0 as GattSessionBase
                // This only builds the log text and returns it; no connection is opened here.
                val address = device2.address
                val description = BleScanner.bondStateName(device2)
                val byAddress = gattSessionBase3.isConnectByAddress()
                val stringBuilder3 = StringBuilder()
                stringBuilder3.append("connectGatt ")
                stringBuilder3.append(address)
                stringBuilder3.append(" from ")
                stringBuilder3.append(bleScannerSource)
                stringBuilder3.append(", ")
                stringBuilder3.append(description)
                stringBuilder3.append(", by address: ")
                stringBuilder3.append(byAddress)
                stringBuilder3.toString()
            }
            21 -> {
                val myLibraryActivity2 = this.function as MyLibraryActivity
                val sortMode2 = this.receiver as SortMode
                val folderMetaUi = this.arg0 as FolderMetaUi
                // Passes the folder's current invert flag, so only the mode changes.
                myLibraryActivity2.viewModel.setSortMode(sortMode2, folderMetaUi.sortModeInvert)
                Unit
            }
            22 -> {
                val ref = this.function as Ref.BooleanRef
                val state = this.receiver as Ref.ObjectRef<Any?>
                val adsController = this.arg0 as AdsController
                // The grace-period flag and the "premium" state are set before the event is
                // logged. The branch returns true.
                ref.element = true
                state.element = "premium"
                VariationChecker.logEvent(adsController.context, "ads_grace_period")
                true
            }
            24 -> {
                val mapViewLabels2 = this.function as MapViewLabels
                val geoData2 = this.receiver as GeoData
                val location2 = this.arg0 as Location
                val activeLabel = mapViewLabels2.label
                // An identity match reuses the open label: it is reset and moved to the new
                // location instead of being replaced.
                if (activeLabel != null && activeLabel.item === geoData2) {
                    activeLabel.reset(false)
                    val label = mapViewLabels2.label!!
                    label.location = location2
                    label.redraw()
                } else if (geoData2 is Point) {
                    mapViewLabels2.addLabel2(PointPopupItem(PointLabels.create(geoData2)), location2)
                } else if (geoData2 is Track) {
                    mapViewLabels2.addLabel2(TrackPopupItem(geoData2), location2)
                } else if (geoData2 is MapItemAction) {
                    mapViewLabels2.addLabel2(PopupItem(geoData2), location2)
                } else {
                    // Items of any other type get no label; only the log entry is written.
                    Logger.logError("addLabel($geoData2, $location2), invalid item")
                }
                Unit
            }
            25 -> {
                val scope = this.function as CoroutineScope
                val sheetState = this.receiver as androidx.compose.material3.DrawerState
                val action2 = this.arg0 as () -> Any?
                scope.launch(block = CoroutineTaskRunner(sheetState, action2, null, 3))
                Unit
            }
            26 -> {
                val folderContent = this.function as FolderContent
                val intentHolder = this.receiver as IntentHolder
                val handleSelectedFragment2 = this.arg0 as HandleSelectedFragment
                val list = folderContent.selectedContentPoints.map { it.point.timestamp }
                val attrs2 = intentHolder.payload as Intent
                // The ids travel as one Serializable array under "INTENT_EXTRA_ITEMS_ID".
                attrs2.putExtra("INTENT_EXTRA_ITEMS_ID", list.toTypedArray() as Serializable)
                val host = handleSelectedFragment2.host
                // The intent starts only while the fragment has a host. Otherwise this throws and
                // T0 is not called.
                if (host != null) {
                    handleSelectedFragment2.startActivity(attrs2, null)
                    handleSelectedFragment2.dismiss()
                    return Unit
                }
                val stringBuilder = StringBuilder()
                stringBuilder.append("Fragment ")
                stringBuilder.append(handleSelectedFragment2)
                stringBuilder.append(" not attached to Activity")
                throw IllegalStateException(stringBuilder.toString())
            }
            27 -> (this.function as DriveFileSystem).createFolder(this.receiver as FileEntry, this.arg0 as String)
            28 -> {
                val clickSource = this.function as SummaryBinder
                val mapViewFragment = this.receiver as MapViewFragment
                val mapItem2 = this.arg0 as MapItem
                val overlay = mapViewFragment.getMapContent().getOverlayManager()
                overlay.showOverlay(75, null, overlay.config.defaultStyle)
                val tempItems = mapViewFragment.getMapContent().getTempItems()
                tempItems.put("temp", mapItem2, mapItem2.id)
                // Items with bounds use offset -20, others 10.
                val offset = if (MapItemUtils.getBounds(mapItem2).size > 0) -20.0f else 10.0f
                val camera = mapViewFragment.getMapContent().cameraController
                val center = MapItemUtils.getCenter(mapItem2)
                camera.moveTo(center, offset)
                // The map click listener is replaced only when clickSource holds one.
                if (clickSource.mapClickListener != null) {
                    mapViewFragment.getMapView()?.setOnClickListener(clickSource.mapClickListener)
                }
                Unit
            }
            else -> {
                val filterFragment = this.function as FilterPointFragment
                val filterPoint = this.receiver as FilterPoint
                val dataFilter = this.arg0 as DataFilter
                var title = filterFragment.viewModel.extras.get("customIconsTitle") as String?
                var icons = filterFragment.viewModel.extras.get("customIcons") as Array<String>?
                val settingsHolder2 = filterFragment.requireActivity()
                var iconSet: CustomIconSet? = null
                if (icons != null) {
                    // An empty array counts as no icons, so iconSet stays null and the picker
                    // receives null.
                    if (icons.isEmpty()) {
                        icons = null
                    }
                    if (icons != null) {
                        if (title == null) {
                            // A missing title falls back to the shared "various" string, used only
                            // when icons are present.
                            title = ResourceUtils.getStringRes(R.string.various)
                        }
                        val list3 = ArrayList<IconSourceItem>(icons.size)
                        for (str4 in icons) {
                            list3.add(IconSourceItem(IconSourceType.CUSTOM, str4))
                        }
                        iconSet = CustomIconSet(title, list3)
                    }
                }
                IconPickerDialog.show(settingsHolder2, iconSet, OptionsSectionLambda(8, filterPoint, filterFragment, dataFilter))
                Unit
            }
        }
    }
}
