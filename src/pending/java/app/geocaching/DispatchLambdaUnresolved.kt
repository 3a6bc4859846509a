package app.geocaching

// Cases of DispatchLambda from other versions of the code: no site in the program builds them, and the types
// they work on exist nowhere in this code; kept out of the build.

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
 * Cases 0, 1, 2, 4, 7, 8, 11, 14, 19, 22 and the else branch (custom icons of the point filter)
 * of [DispatchLambda]: no site of the program builds DispatchLambda with these selectors. The lines
 * stand here as the first commit wrote them and stay out of the build; see the README.
 */
class DispatchLambdaUnbuiltCases(
    @JvmField val selector: Int,
    @JvmField val function: Any?,
    @JvmField val receiver: Any?,
    @JvmField val arg0: Any?
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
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
