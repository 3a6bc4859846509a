/*
 * Application class for the map app. At startup it assigns a licence item to each gated map
 * feature, tool and widget, and it answers the sensor, folder and import-dialog requests that
 * other code sends through the implemented interfaces. Sensor calls are forwarded to a
 * SensorDeviceProvider, and services come from an object built lazily on first use. Folder lookups
 * and point layers go through the repository held in AppUtils.repo, so onCreate must run before
 * getFolder or getFolderState. Point layers are cached in LocusUtils settings under a key built
 * from the folder id, so a later call for the same id finds the stored layer first.
 */
package com.dradenia.locus.basic.app

import app.location.SensorSource
import app.di.BaseSensorApplication
import app.di.SensorDeviceProvider
import app.overlay.MapItem
import app.recording.BaseTrackRecorder
import app.carapp.ApplicationCar
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.sensor.dialog.ConnectSensorDialogSetup
import app.locus.util2.LocusUtils
import app.db.FolderRepository as DdaRepository
import app.dataimport.DataImportFragment as DataImportDialog
import app.dataimport.DataImportViewModel
import dialogs.DialogHelper
import app.lorlevik.segments.TaskDispatcher as LazyFactory
import gates.MapFeatureLicences
import app.mapimport.ImportSource
import kotlinx.coroutines.flow.MutableStateFlow
import licensing.FeatureLicences
import app.store.items.ItemRegistry as Licences
import weltatra.android.locus.R
import ui.FolderUtils
import app.overlay.PointLayer as PointsMapItem
import app.bluetooth3.SensorHandler
import app.util.AppUtils
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity as HostActivity
import components.AppComponents as AppServices
import app.sensor.SensorController
import app.map.draw.PointRenderer
import tools.MapTools
import widgets.WidgetLicences

class ApplicationMap :
    BaseSensorApplication(),
    ApplicationCar,
    SensorSource {

    /**
     * Nothing in this class assigns it, so it must be set from outside before onCreate reads it.
     */
    lateinit var ddaRepository: DdaRepository

    /**
     * Receives the forwarded getProvider and resolveState calls; the same instance serves every
     * call.
     */
    private val mapDelegate = SensorDeviceProvider()

    override fun onSensorInfo(info: SensorInfo) {
        // nothing to handle here
    }

    override fun getProvider(): ConnectSensorDialogSetup = mapDelegate.getProvider()

    override fun resolveState(key: SensorController): SensorHandler = mapDelegate.resolveState(key)

    /**
     * Each call returns the one object built by the lazy delegate, cast to AppServices; the cast
     * throws ClassCastException if the factory produced another type.
     */
    override fun getServices(): AppServices {
        return mCacheMapValue.value as AppServices
    }

    /**
     * Kotlin's lazy in its default mode computes the value at most once and synchronizes the first
     * computation across threads; nothing is built until getServices is first called.
     */
    private val mCacheMapValue = lazy(LazyFactory(20, this))

    /**
     * Starts false, and nothing in this class changes it.
     */
    val mIsInCarMode = MutableStateFlow(false)

    /**
     * Two levels are used: basicItem gates the standard features and premiumPlusItem gates the
     * rest.
     */
    override fun initialize() {
        // licence levels required by the map features
        val standard = Licences.basicItem
        MapFeatureLicences.pointStyles = standard
        MapFeatureLicences.trackStyles = standard
        MapFeatureLicences.pointExport = standard
        MapFeatureLicences.trackImport = standard
        MapFeatureLicences.trackExport = standard
        MapFeatureLicences.pointSharing = standard
        MapFeatureLicences.pointImport = standard
        MapFeatureLicences.trackSharing = standard
        MapFeatureLicences.pointSearch = standard
        MapFeatureLicences.trackSearch = standard
        FeatureLicences.elbeDor = standard

        // licence levels required by the other features
        val premiumPro = Licences.premiumPlusItem
        FeatureLicences.liveTracking = premiumPro
        FeatureLicences.offlineAddresses = premiumPro
        FeatureLicences.mapShading = standard
        FeatureLicences.mapOverlays = premiumPro
        FeatureLicences.trackStatistics = standard
        FeatureLicences.guidance = standard
        FeatureLicences.navigation = standard
        FeatureLicences.wmsMaps = premiumPro
        FeatureLicences.routePlanning = premiumPro
        FeatureLicences.geocaching = premiumPro
        FeatureLicences.backup = premiumPro
        FeatureLicences.vectorMaps = premiumPro
        WidgetLicences.requiredLevel = standard

        // licence levels required by the map tools
        MapTools.elevationTool.requiredLevel = standard
        MapTools.distanceTool.requiredLevel = standard
        // This reads FeatureLicences.vectorMaps, which was set to premiumPlusItem above, so the
        // area tool requires premium plus. If this line moved above that assignment, it would copy
        // whatever value vectorMaps held before.
        MapTools.areaTool.requiredLevel = FeatureLicences.vectorMaps
    }

    override fun onCreate() {
        super.onCreate()
        // Reading ddaRepository throws UninitializedPropertyAccessException if it has not been
        // assigned by now; getFolder and getPointMapItem reach the repository only through
        // AppUtils, so they depend on this assignment.
        AppUtils.repo = ddaRepository
    }

    /**
     * AppUtils.repo is read at call time, so this uses the repository assigned in onCreate; the
     * result is nullable and callers must handle null.
     */
    override fun getFolder(folderId: Long): Folder? {
        val repo = AppUtils.repo
        return repo.getFolder(folderId)
    }

    /**
     * On a cache miss with createIfNotFound true, a new layer is built, styled and cached, and
     * every non-null result then gets a fresh renderer. Example: id 7, nothing cached, folder
     * exists: a PointLayer is stored under dbWaypoints_7 and returned, and a second call finds it
     * in the cache. With createIfNotFound false and no cache entry, null is returned without
     * touching the repository.
     */
    override fun getFolderState(folderId: Long, createIfNotFound: Boolean): PointsMapItem? {
        // check cached item
        var result = LocusUtils.getSettings().getItem("dbWaypoints_$folderId") as? PointsMapItem
        if (result == null && createIfNotFound) {
            // check if folder is available
            val folder = AppUtils.repo.getFolder(folderId)
            if (folder == null) {
                val category = LogCategory.CORE
                // The warning is written only when the category priority is 5 or lower; a null
                // Logger.instance falls back to LoggerDefault.
                if (category.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).warn(
                        Logger.tag(category, null),
                        "getPointMapItem($folderId), folder not found",
                        null
                    )
                }
                result = null
            } else {
                // folder is available, create map item
                val item = PointsMapItem(null as Any?)
                FolderUtils.applyPointStyle(folder, item)
                val itemCache = LocusUtils.getSettings()
                // The key matches the lookup above, so the next call for this folder id hits the
                // cache.
                itemCache.addItem("dbWaypoints_$folderId", item, item.priority)
                result = item
            }
        }
        // This runs for cached and newly built layers alike. Only the point icon is copied from
        // the previous draw parameters; no other renderer state is carried over.
        if (result != null) {
            // replace renderer, keep its data
            val renderer = PointRenderer()
            val previous = result.drawParams
            result.drawParams = renderer
            renderer.pointIcon = previous.pointIcon
            return result
        }
        return null
    }

    /**
     * The import source and the completion callback go into static fields of DataImportViewModel
     * before the dialog is shown. A second call overwrites both values.
     */
    override fun bindSession(from: HostActivity, folder: ImportSource?, onDone: BaseTrackRecorder?) {
        // inform
        val category = LogCategory.CORE
        // Debug output requires priority 3 or lower, a narrower range than the threshold of 5 used
        // for the warning in getFolderState.
        if (category.level.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.tag(category, null),
                "show($from, $folder, $onDone)",
                null
            )
        }

        // show dialog
        DataImportViewModel.pendingParams = folder
        DataImportViewModel.pendingAction = onDone
        DialogHelper.show(from, DataImportDialog(), "DIALOG_TAG_DATA_IMPORT")
    }

    /**
     * Premium plus is checked first, so a user holding both items gets (true, ""). If only the
     * basic premium item is active, the result is false with the my_premium label; with neither
     * item it is false with go_premium.
     */
    fun checkPremium(): Pair<Boolean, String> {
        return when {
            Licences.premiumPlusItem.isActive() ->
                Pair(true, "")

            Licences.premiumItem.isActive() ->
                Pair(false, ResourceUtils.getStringRes(R.string.my_premium))

            else ->
                Pair(false, ResourceUtils.getStringRes(R.string.go_premium))
        }
    }
}
