/*
 * Runs one of several unrelated UI, sensor, preference and map actions, chosen by index when
 * invoke() is called. Each case casts input to the type that case expects, so a mismatched input
 * and index throws ClassCastException, and an index with no case throws IllegalStateException.
 * Cases that build something return it (an OkHttp Cache, a scan description string, a cadence
 * handler, a view model); the rest run side effects and return Unit. Nothing is kept between calls
 * except the two constructor values.
 */
package app.wms.tiles

import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.about.AppInfoDashboardFragment
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.ble.GlrmDevice
import app.bluetooth2.GattSessionBase
import app.browse.ActionLevel
import app.browse.FolderPrefs
import app.cadence.CadenceSensorSession
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.events3.GpsHandleNewPoint
import app.filemanager2.FileManagerFragment
import app.folder.AddContentFragment
import app.geocache4.WaypointResult
import app.locus.intents.IntentApiHelper
import app.locus.util.AppHelpers
import app.logging.LogCategories
import app.map.camera.CenteringMode
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.maps.wmts.WmtsProvider
import app.prefs.PrefHelper
import app.store.ui.StoreGridItemViewHolder
import app.compose.lambda.ComposableInvoker
import app.map.layers.OnlineManager
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.features.store.gui.StoreMapPreview
import app.ui.compose.PublicProfileFragment
import app.util3.navigateToPoint
import com.dradenia.android.library.dbData.domain.model.UiListStyle
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import json.JsonObject
import weltatra.android.locus.R
import okhttp3.Cache
import sensor.CrankCadenceHandler

class ActionFunction(val input: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            with(input as WmtsTileLoader) {
                (source as WmtsProvider).let {
                    val file = AppHelpers.getOfflineMapFile(it.type, it.serviceId)
                    // The resource value is read as mebibytes; multiplying by 1024L makes the
                    // product a Long, so a value of 500 gives 524,288,000 bytes with no Int
                    // overflow.
                    val cacheSize = ResourceUtils.getIntRes(R.integer.params_ws_wmts_cache_size) * 1024L * 1024L
                    // The cache directory is picked from the provider's type and service id.
                    Cache(file, cacheSize)
                }
            }
        }
        5 -> {
            val scanResult = (input as ScanResult)
            "found ${scanResult.device.address}, rssi ${scanResult.rssi} dBm," +
                " name ${scanResult.scanRecord?.deviceName}"
        }
        6 -> {
            // The handler starts from the battery status the session reports at the moment this
            // case runs.
            val session: GattSessionBase = input as CadenceSensorSession
            CrankCadenceHandler(session.getBatteryStatus())
        }
        7 -> {
            (input as PublicProfileFragment).dismiss()
            Unit
        }
        9 -> {
            IntentApiHelper.showViewWithCallback(
                (input as StoreGridItemViewHolder).labelsContainer,
                null,
            )
            Unit
        }
        15 -> {
            with(input as AddContentFragment) {
                // requireActivity() throws IllegalStateException if the fragment is not attached,
                // and the cast throws if the host is not a MyLibraryActivity; the result is that
                // activity's view model.
                val activity = requireActivity() as MyLibraryActivity
                activity.viewModel
            }
        }
        16 -> {
            // The enum's name is stored, not its ordinal, so reading the value back relies on the
            // constant names staying the same.
            PrefHelper.setValue(FolderPrefs.actionLevel.value, (input as ActionLevel).name, false, false, 14)
            Unit
        }
        17 -> {
            PrefHelper.setValue(FolderPrefs.listStyle.value, (input as UiListStyle).name, false, false, 14)
            Unit
        }
        18 -> {
            // from its callers: StoreMapPreview's map callback (the first commit's case 18, in
            // ActionFunctionUnresolved, on another version's map fragment). The map that the
            // previewed store items need is got ready: map 224 when every item carries the label
            // 57, otherwise the store's map (OnlineManager.getVersionCode(), 25 as StoreMapFragment
            // uses). This version's answer to that is ComposableInvoker kind 2 (the preview's
            // "performAutoMapSelection": the map, or the default one, then the items' areas).
            // The map's scale stays between 0.5 and the "maxZoomScale" extra (no extra, no upper
            // limit), on this version's camera state of the preview's map content.
            with(input as StoreMapPreview) {
                @Suppress("UNCHECKED_CAST")
                val previewItems = (StoreMapPreview.items as List<StoreDataItem>?).orEmpty()
                val allLabelled = previewItems.all { item ->
                    item.labels.orEmpty().any { it.labelId == 57 }
                }
                val mapId = if (allLabelled) 224 else OnlineManager.getVersionCode()
                app.dispatch2.MapUtils.runWithMapCallback(this, mapId, true, ComposableInvoker(this, 2))

                // With no extra, the upper limit is positive infinity, so the minOf below leaves
                // maxScale unchanged.
                val zoomScale = intent.getDoubleExtra("maxZoomScale", Double.POSITIVE_INFINITY)
                val camera = mapFragment.getMapContent().cameraState
                // limit the scale range and keep the current values inside it
                camera.minScaleLimit = 0.5
                camera.maxScaleLimit = zoomScale
                camera.minScale = maxOf(camera.minScale, 0.5)
                camera.maxScale = minOf(camera.maxScale, zoomScale)
                // If the limits cross, for example with an extra of 0.3 against the 0.5 floor,
                // coerceIn would throw, so the scale is left as it is; otherwise a scale of 12
                // under a limit of 8 becomes 8.
                if (camera.minScale <= camera.maxScale) {
                    camera.setScale(camera.scale.coerceIn(camera.minScale, camera.maxScale))
                }
            }
            Unit
        }
        23 -> {
            val device = input as GlrmDevice
            val category = LogCategories.sensors
            if (category.level.priority <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.getTag(category, null),
                    "GLRM tilt_compensation disable \u2192 device",
                    null,
                )
            }
            // The command sent is {"tilt_compensation":{"enabled":false}}, whatever the log level.
            val command = JsonObject()
            val settings = JsonObject()
            settings.put("enabled", false)
            command.put("tilt_compensation", settings)
            device.sendCommand(command)
            Unit
        }
        25 -> {
            with((input as AppInfoDashboardFragment)) {
                // The host activity is read while the fragment is still shown, before dismiss()
                // runs.
                ActionRegistry2.handleLock(
                    10068L,
                    requireActivity() as BaseDrawerActivity,
                    null,
                    ActionSource.SCREEN_APP_INFO,
                    null,
                    20,
                )
                dismiss()
            }
            Unit
        }
        26 -> {
            val point = (input as WaypointResult).point
            navigateToPoint(point, null, false)
            org.greenrobot.eventbus.EventBus.getDefault().post(GpsHandleNewPoint())
            // The current MapContent instance is preferred; when none is set, the camera of
            // LocusUtils.getMapContent() is moved instead.
            val screenContent = MapContent.currentInstance
            (screenContent ?: LocusUtils.getMapContent()).cameraController.moveTo(
                point.G0,
                CenteringMode.START_CENTERING,
            )
            Unit
        }
        27 -> {
            val activity = (input as FileManagerFragment).requireFileManagerActivity()
            val packageName = activity.packageName
            // This opens the system screen for the all-files-access permission, and the "package:"
            // URI points that screen at this app.
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:$packageName"),
            )
            // The outcome comes back to this activity's onActivityResult with request code 11015,
            // and the handler there has to match that code.
            activity.startActivityForResult(intent, 11015)
            Unit
        }
        else -> throw IllegalStateException("ActionFunction: no case $index here (see ActionFunctionUnresolved.kt)")
    }
}
