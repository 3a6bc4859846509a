package app.geocaching

import app.callbacks2.ActionDispatcher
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
import app.picker.DialogButtonAction
import app.ui2.ItemAction
import app.layout.compose.ErrorReporter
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
import app.events3.RefreshPointsEvent
import app.actions7.ActionRegistry
import app.filebrowser.model.FileEntry
import folders.FolderPicker
import app.folder.HandleSelectedFragment
import app.geocache3.GeocachingLogsFragment
import app.icons.CustomIconSet
import app.icons.SourceIcon
import app.icons.IconPackType
import app.listing.ListItemParams
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.listing.ListBuilder
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingLog
import app.bravalio.CaptionState
import app.bravalio.UploadBravaLioPhotoFragment
import app.bravalio.PhotoPickerAction
import app.map.action.MapContent
import app.map.action.QueueMode
import animation.FitLocationsAction
import android.view.View.OnClickListener
import mapgeometry.MapItemUtils
import app.overlay.MapItem
import weltatra.android.locus.R
import app.actionlist.MainMenuAction
import app.dispatch11.OptionsSectionLambda
import app.locus.core.AppHelpers
import app.map.popup.PointPopupItem
import app.map.popup.PopupItem
import app.map.popup.TrackPopupItem
import app.locus.background.PaidStorage
import kotlin.jvm.functions.Function1
import app.util.AppUtils
import app.context.ResourceUtils
import app.sensor.SensorManager2
import app.coroutines2.CoroutineTaskRunner
import app.track5.TrackRecordProfile
import app.dialog.AppDialog
import app.dialog.DialogBuilder as ContentDialog
import app.dialog.BaseDrawerActivity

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
     * Each branch casts function, receiver and arg0 to the types it expects, so a caller that
     * packs the wrong values for a selector gets a ClassCastException. Most branches return Unit;
     * branch 20 returns a String, branch 27 returns whatever createFolder returns, and an unknown
     * selector throws IllegalArgumentException.
     */
    override fun invoke(): Any? {
        // The selector values are not contiguous, so any value outside the listed ones falls
        // through to the else branch.
        return when (this.selector) {
            9 -> {
                // The activity is both the owner of the dialog and the context handed to the
                // dialog button actions.
                val settingsHolder = this.function as BaseDrawerActivity
                val trackRecordProfile2 = this.receiver as TrackRecordProfile
                val returnsTo = this.arg0 as () -> Unit
                val arrayList = ArrayList<ListItemParams>()
                // One selectable row is built per sensor, and the sensor itself is kept as the row
                // payload so later code can get it back from the row.
                for (info in SensorManager2.getSensors()) {
                    val dVar = ListItemParams(info.createdAt)
                    dVar.title = info.getName()
                    dVar.icon = info.type.icon
                    dVar.payload = info
                    dVar.selectable = true
                    // A row starts checked when the profile's stored array contains the sensor's
                    // createdAt. The key embeds the profile id, so each profile keeps its own set;
                    // a profile with id 3 reads "KEY_S_TRACK_REC_3_HW_DEVICE_AUTOSTART_V2".
                    dVar.checked = LocusUtils.getArray(PaidStorage.prim, "KEY_S_TRACK_REC_" + trackRecordProfile2.id + "_HW_DEVICE_AUTOSTART_V2").contains(info.createdAt)
                    arrayList.add(dVar)
                }
                // With no sensors at all, an info dialog that offers the sensor manager is shown
                // instead of an empty list.
                if (arrayList.isEmpty()) {
                    val dialogBuilder = DialogBuilder(settingsHolder, DialogType.INFO, null)
                    dialogBuilder.setMessage(R.string.sen_info_no_sensors)
                    val managerAction = DialogButtonAction(settingsHolder, 1)
                    dialogBuilder.positiveTextRes = R.string.sen_sensors_manager
                    dialogBuilder.positiveListener = managerAction
                    val cancelAction = AppDialog.CLOSE
                    dialogBuilder.negativeTextRes = R.string.cancel
                    dialogBuilder.negativeListener = cancelAction
                    DialogBuilder.show(dialogBuilder)
                } else {
                    // createRecyclerViewWithShadow returns a pair, and only its first element, the
                    // view, is used as dialog content.
                    val content = ListBuilder(settingsHolder, ItemAction(4, arrayList)).createRecyclerViewWithShadow()
                    val dialog = ContentDialog(settingsHolder, true)
                    dialog.setTitle(R.string.linked_sensors, null)
                    dialog.contentView = content.first as View
                    dialog.expandContent = true
                    // This button action is built with a different number than the one in the info
                    // dialog above.
                    val managerAction = DialogButtonAction(settingsHolder, 2)
                    dialog.positiveText = ResourceUtils.getString(R.string.sen_sensors_manager)
                    dialog.positiveClick = managerAction
                    // The listener gets the same ListItemParams list shown in the dialog, together with
                    // the profile and returnsTo.
                    dialog.onDismissListener = TrackRecAutoStartListener(arrayList, trackRecordProfile2, returnsTo)
                    ContentDialog.show(dialog)
                }
                // Both dialog paths return Unit; the choices are applied later by the dialog
                // listeners, not here.
                Unit
            }
            10 -> {
                val trackRecordProfile32 = this.function as TrackRecordProfile
                val context2 = this.receiver as androidx.fragment.app.FragmentActivity
                val settingsHolder2 = this.arg0 as Function1<Long?, Unit>
                val prefs = PaidStorage.prim
                // The preferred folder id is stored per profile, for example
                // "KEY_L_TRACK_REC_3_PROF_PREFERRED_FOLDER" for profile id 3. The default of -1 is
                // used when nothing is stored.
                val key = "KEY_L_TRACK_REC_" + trackRecordProfile32.id + "_PROF_PREFERRED_FOLDER"
                val folderId = (prefs.getValue(-1L, key) as Number).toLong()
                var folder: Folder? = AppUtils.repo.getFolder(folderId)
                // If the stored id matches no folder, the picker opens on the default folder
                // instead.
                if (folder == null) {
                    folder = AppUtils.repo.getDefaultFolder()
                }
                // The picked folder is handed to an ActionDispatcher that holds the profile and
                // the caller's Long? callback.
                FolderPicker.show(context2, folder, null, null, null, ActionDispatcher(6, trackRecordProfile32, settingsHolder2), 60)
                Unit
            }
            13 -> {
                val x_ = this.function as (() -> Any?)?
                val viewGroup2: View = this.receiver as ViewGroup
                val composeView4 = this.arg0 as ComposeView
                // The optional callback runs synchronously, before the runnable is posted.
                if (x_ != null) {
                    x_.invoke()
                }
                // post defers the runnable to the view's message queue, so it runs after this call
                // and after the callback has returned.
                viewGroup2.post(app.camera.TaggedRunnable(20, viewGroup2, composeView4))
                Unit
            }
            15 -> {
                val x_2 = this.function as (PhotoPickerAction) -> Any?
                val p_ = this.receiver as UploadBravaLioPhotoFragment
                val launcher = this.arg0 as androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>
                // The fragment and launcher are wrapped into a PhotoPickerAction and passed to the
                // callback, which decides what to do with it.
                x_2.invoke(PhotoPickerAction(p_, launcher, 1))
                Unit
            }
            16 -> {
                val drariNoSettingsFragment2 = this.function as UploadBravaLioPhotoFragment
                val launcher = this.receiver as androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>
                (this.arg0 as MutableState<Boolean>).value = true
                drariNoSettingsFragment2.viewModel.pickPhoto(launcher)
                Unit
            }
            20 -> {
                val device2 = this.function as BluetoothDevice
                val bleScannerSource = this.receiver as String
                val gattSessionBase3 = this.arg0 as GattSessionBase
                // The branch only builds a description of the connection from the address, source,
                // bond state name and device filter flag. The text is returned, not logged, so the
                // caller decides where it goes.
                val address = device2.address
                val description = BleScanner.bondStateName(device2)
                val byAddress = gattSessionBase3.useDeviceFilter()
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
                // Only the sort mode comes from the receiver; the invert flag is carried over from
                // the current folder meta.
                myLibraryActivity2.viewModel.setSortMode(sortMode2, folderMetaUi.sortModeInvert)
                Unit
            }
            24 -> {
                val mapViewLabels2 = this.function as MapViewLabels
                val geoData2 = this.receiver as GeoData
                val location2 = this.arg0 as Location
                val activeLabel = mapViewLabels2.label
                // The check is by identity: if the label already shows this same object, it is
                // reset and moved instead of a new label being added.
                if (activeLabel != null && activeLabel.item === geoData2) {
                    activeLabel.reset(false)
                    // The label is read again after reset(false), and the new location is set
                    // before redraw so the label is drawn at it.
                    val label = mapViewLabels2.label!!
                    label.location = location2
                    label.redraw()
                } else if (geoData2 is Point) {
                    mapViewLabels2.addLabel2(PointPopupItem(geoData2), location2)
                } else if (geoData2 is Track) {
                    mapViewLabels2.addLabel2(TrackPopupItem(geoData2), location2)
                } else if (geoData2 is MapItemAction) {
                    mapViewLabels2.addLabel2(PopupItem(geoData2), location2)
                } else {
                    // Any other item type adds no label; only an error is logged.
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
                val intentHolder = this.receiver as ListItemParams
                val handleSelectedFragment2 = this.arg0 as HandleSelectedFragment
                // Each selected point is reduced to its timestamp, and these values form the items
                // extra. An empty selection gives an empty array.
                val list = folderContent.selectedContentPoints.map { it.point.timestamp }
                val attrs2 = intentHolder.payload as Intent
                // The list is turned into an array so it can be stored as a Serializable extra on
                // the row's Intent payload.
                attrs2.putExtra("INTENT_EXTRA_ITEMS_ID", list.toTypedArray() as Serializable)
                val host = handleSelectedFragment2.host
                // A non-null host means the fragment is attached. Only then is the activity
                // started and the fragment dismissed; otherwise an IllegalStateException naming
                // the fragment is thrown.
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
            // The branch delegates directly, with the FileEntry as the parent and the String as
            // the new folder name.
            27 -> (this.function as DriveFileSystem).createFolder(this.receiver as FileEntry, this.arg0 as String)
            28 -> {
                val clickSource = this.function as SummaryBinder
                val mapViewFragment = this.receiver as MapViewFragment
                val mapItem2 = this.arg0 as MapItem
                val overlay = mapViewFragment.getMapContent().getOverlayManager()
                // The overlay is shown with its config's default style before the temporary item
                // is added.
                overlay.showOverlay(75, null, overlay.config.defaultStyle)
                val tempItems = mapViewFragment.getMapContent().getTempItems()
                // The item is stored in the temp items under the "temp" key together with its own
                // id.
                tempItems.put("temp", mapItem2, mapItem2.id)
                // Items with a non-empty bounds list get an offset of -20, and all others get 10.
                // A point with no bounds, for example, moves with 10.0f.
                val offset = if (MapItemUtils.getBounds(mapItem2).size > 0) -20.0f else 10.0f
                val camera = mapViewFragment.getMapContent().cameraController
                val center = MapItemUtils.getCenter(mapItem2)
                camera.moveTo(center, offset)
                // The map click listener is replaced only when the binder has one. A null map view
                // skips the call through the safe call.
                if (clickSource.mapClickListener != null) {
                    mapViewFragment.getMapView()?.setOnClickListener(clickSource.mapClickListener)
                }
                Unit
            }
            else -> throw IllegalArgumentException("selector $selector")
        }
    }
}
