package app.wms.tiles

import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.about.AppInfoDashboardFragment
import app.account2.UserManager2
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.ble.GlrmDevice
import app.bluetooth2.GattSessionBase
import app.browse.ActionLevel
import app.browse.FolderPrefs
import app.cadence.CadenceSensorSession
import app.compose.lambda.WmsSettingsFragment
import app.compose.lambda.WmtsSettingsFragment
import app.compose.modifier.SwitchSemanticsNode
import app.context.ResourceUtils
import app.coroutines2.Session2
import app.dialog.BaseDrawerActivity
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.dispatch2.MapUtils
import app.dispatch5.ReferenceHolder
import app.events3.GpsHandleNewPoint
import app.filemanager2.FileManagerFragment
import app.filemanager2.FileManagerModel
import app.filemanager2.MergeViewModel
import app.flow3.GeoNamesSearchFragment
import app.flow3.GeonamesPrefs
import app.folder.AddContentFragment
import app.geocache3.LoadStateHolder
import app.geocache4.WaypointResult
import app.input.InputSource
import app.locus.intents.IntentApiHelper
import app.locus.action.MapLabelsEvent
import app.locus.action.OptionsSectionLambda
import app.locus.action.SettingsItemLambda
import app.locus.util.AppHelpers
import app.logging.LogCategories
import app.map.camera.CenteringMode
import app.map.layers.OnlineManager
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.maps.wmts.WmtsProvider
import app.prefs.PrefHelper
import app.resource.ResultCallback
import app.store.ui.StoreGridItemViewHolder
import app.store.ui2.StoreViewModel
import app.store.ui2.UserLoggedIn
import app.tasks.TaskHolder
import app.toast.Toaster
import app.ui.compose.PublicProfileFragment
import app.util3.navigateToPoint
import app.wmsmaps.WmsMapStore
import app.wmtsmaps.WmtsMapStore
import com.dradenia.android.library.dbData.domain.model.UiListStyle
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.features.store.gui.StoreMapPreview
import json.JsonObject
import weltatra.android.locus.R
import ntrip.DataChannels
import okhttp3.Cache
import results.ResultHolder
import sensor.CrankCadenceHandler
import surface.SurfaceSource

/**
 * Runs one of several small actions chosen by index. Input must be the type that index casts to,
 * or a ClassCastException is thrown. Actions with no result return Unit.
 */
class ActionFunction(val input: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Builds an HTTP cache in the offline map file, sized from the resource in MiB.
            with(input as WmtsTileLoader) {
                (source as WmtsProvider).let {
                    val file = AppHelpers.getOfflineMapFile(it.type, it.serviceId)
                    val cacheSize = ResourceUtils.getIntRes(R.integer.params_ws_wmts_cache_size) * 1024L * 1024L
                    Cache(file, cacheSize)
                }
            }
        }
        1 -> {
            // The result is the handler only when it is a SettingsItemLambda of kind REFRESH,
            // otherwise null.
            val actionHandler = (input as OptionsSectionLambda).owner.holder.content.items().firstOrNull()
            (actionHandler as? SettingsItemLambda)
                ?.takeIf { it.kind == MapLabelsEvent.REFRESH }
        }
        2 -> {
            (input as Session2).dispatcher.post(Unit)
            Unit
        }
        3 -> {
            (input as LoadStateHolder).refresh(0, true)
            Unit
        }
        4 -> {
            // The caster name is stored as a string preference.
            PrefHelper.setValue(DataChannels.channelB.value, (input as NtripCasterParams).name, false, false, 14)
            Unit
        }
        5 -> {
            // The name is printed as "null" when the scan record or its device name is missing.
            val scanResult = (input as ScanResult)
            "found ${scanResult.device.address}, rssi ${scanResult.rssi} dBm," +
                " name ${scanResult.scanRecord?.deviceName}"
        }
        6 -> {
            val session: GattSessionBase = input as CadenceSensorSession
            CrankCadenceHandler(session.getBatteryStatus())
        }
        7 -> {
            (input as PublicProfileFragment).dismiss()
            Unit
        }
        8 -> {
            (input as SurfaceSource).close()
            Unit
        }
        9 -> {
            IntentApiHelper.showViewWithCallback(
                (input as StoreGridItemViewHolder).labelsContainer,
                null,
            )
            Unit
        }
        10 -> {
            (input as SwitchSemanticsNode).colors(!input.checked)
            Unit
        }
        11 -> {
            with(input as WmsSettingsFragment) {
                // Clearing the selected map disables WMS before the toast and back navigation.
                WmsMapStore.getInstance().setSelectedMap(null)
                Toaster.showShort(R.string.wms_map_disabled)
                activity?.onBackPressed()
            }
            Unit
        }
        12 -> {
            val resultHolder = (input as ResultHolder)
            // prepare() runs before the callback gets its result.
            resultHolder.prepare()
            (resultHolder.callback as ResultCallback).deliver(Unit)
            Unit
        }
        13 -> {
            with(input as WmtsSettingsFragment) {
                WmtsMapStore.getInstance().setSelectedMap(null)
                Toaster.showShort(R.string.disabled)
                activity?.onBackPressed()
            }
            Unit
        }
        14 -> {
            ((input as ReferenceHolder).value as? kotlin.jvm.internal.n_2)?.findJavaDeclaration()
        }
        15 -> {
            with(input as AddContentFragment) {
                val activity = requireActivity() as MyLibraryActivity
                activity.viewModel
            }
        }
        16 -> {
            // The enum name is stored so the value can be restored by name.
            PrefHelper.setValue(FolderPrefs.actionLevel.value, (input as ActionLevel).name, false, false, 14)
            Unit
        }
        17 -> {
            PrefHelper.setValue(FolderPrefs.listStyle.value, (input as UiListStyle).name, false, false, 14)
            Unit
        }
        18 -> {
            with(input as StoreMapPreview) {
                // every previewed item carries the label with id 57
                val allLabelled = StoreMapPreview.previewItems.all { item ->
                    item.labels.any { it.labelId == 57 }
                }
                val maxZoom = if (allLabelled) {
                    224
                } else {
                    OnlineManager.getVersionCode()
                }
                MapUtils.runWithMapCallback(this, maxZoom, true) { useMaps ->
                    if (useMaps) {
                        isPreloadingMaps = false
                        isMapPreviewMode = true
                    } else {
                        isMapPreviewMode = false
                    }
                }

                // Without the extra there is no upper scale limit.
                val zoomScale = intent.getDoubleExtra("maxZoomScale", Double.POSITIVE_INFINITY)
                val fragment = mapFragment
                if (fragment != null) {
                    val centering = fragment.mapData.centering
                    if (centering != null) {
                        // limit the scale range and keep the current values inside it
                        centering.minScaleLimit = 0.5
                        centering.maxScaleLimit = zoomScale
                        val minScale = centering.minScale
                        centering.minScale = if (!(minScale < 0.5)) minScale else 0.5
                        val maxScale = centering.maxScale
                        centering.maxScale = if (!(maxScale > zoomScale)) maxScale else zoomScale
                        centering.applyScale(centering.currentScale)
                    }
                }
            }
            Unit
        }
        19 -> {
            (input as StoreViewModel).postState(UserLoggedIn(UserManager2.currentAccount() != null))
            Unit
        }
        20 -> {
            ((input as TaggedHolder).primary as View).context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        21 -> {
            // false means this connection is not a full editor.
            BaseInputConnection((input as InputSource).view, false)
        }
        22 -> {
            (input as TaskHolder).owner.stateLazy.value
        }
        23 -> {
            val device = input as GlrmDevice
            val category = LogCategories.sensors
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "GLRM tilt_compensation disable \u2192 device",
                    null,
                )
            }
            // Sends {"tilt_compensation":{"enabled":false}} to the device.
            val command = JsonObject()
            val settings = JsonObject()
            settings.put("enabled", false)
            command.put("tilt_compensation", settings)
            device.sendCommand(command)
            Unit
        }
        24 -> {
            with((input as GeoNamesSearchFragment)) {
                PrefHelper.setValue(GeonamesPrefs.offlineSearchFilePref, "", false, false, 14)
                dismiss()
            }
            Unit
        }
        25 -> {
            with((input as AppInfoDashboardFragment)) {
                ActionRegistry2.handleLock(
                    10068L,
                    requireActivity() as BaseDrawerActivity,
                    null,
                    ActionSource.SCREEN_APP_INFO,
                    null,
                    20,
                )
                // The dialog closes after the lock handler is called.
                dismiss()
            }
            Unit
        }
        26 -> {
            val point = (input as WaypointResult).point
            navigateToPoint(point, null, false)
            org.greenrobot.eventbus.EventBus.getDefault().post(GpsHandleNewPoint())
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
            // Opens the system screen granting all-files access to this package. The result comes
            // back under request code 11015.
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:$packageName"),
            )
            activity.startActivityForResult(intent, 11015)
            Unit
        }
        // True while no merge is loading.
        28 -> !(input as MergeViewModel).isLoading
        else -> !(input as FileManagerModel).isLoading
    }
}
