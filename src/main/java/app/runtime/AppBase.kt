/*
 * Provides the application base class that wires shared services: HTTP configuration and client
 * interceptors, storage directories, memory trimming, a lazily built TrackActions handler and the
 * WorkManager configuration. Folder lookups and session binding are left to the concrete
 * application. The worker factory maps worker class names to providers taken from the
 * dependency-injection component, so WorkManager creates those workers with injected dependencies.
 */
package app.runtime

import app.actionlist.TrackActions
import app.base.BaseApplication
import app.actions4.IntentTaskHandler
import com.dradenia.locus.basic.app.ApplicationMap
import app.compass.calibration.ProximityMonitor
import app.util.AppUtils
import app.di.AppComponentImpl
import app.di.backupWorkerProvider
import app.di.storeUpdatesWorkerProvider
import app.di.segmentsUpdateWorkerProvider
import app.di.photoUploadWorkerProvider
import dagger.hilt.EntryPoints as EntryPointAccess
import app.dialog.BaseDrawerActivity
import app.files2.FileUtils
import app.http.HttpConfig
import app.http.auth.DeviceHeaderInterceptor
import app.locus.util2.LocusUtils
import app.locus.util2.ScreenTurnOffTimer
import app.mapimport.ImportSource
import app.overlay.PointLayer
import app.recording.BaseTrackRecorder
import com.google.common.collect.ImmutableMap as ReadOnlyMap
import app.work.InjectingWorkerFactory
import androidx.work.Configuration as WorkConfiguration
import androidx.work.Configuration.Builder as WorkConfigurationBuilder
import androidx.work.Configuration.Provider as WorkConfigurationProvider
import com.dradenia.android.library.dbData.domain.model.Folder
import java.io.File
import java.util.Timer
import okhttp3.OkHttpClient

/**
 * Abstract base for core application structures and common functions.
 */
abstract class AppBase : BaseApplication(), WorkConfigurationProvider {

    abstract fun getFolder(id: Long): Folder?
    abstract fun getFolderState(id: Long, visible: Boolean): PointLayer?
    abstract fun bindSession(stats: BaseDrawerActivity, importSource: ImportSource?, trackRecorder: BaseTrackRecorder?)

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun getVisibleFolderIds(baseApp: AppBase): ArrayList<Long> {
            // Builds a new list of every folder id in the repository except the invisible folder's
            // id.
            return AppUtils.repo.getFoldersIds().filterTo(ArrayList()) { it != Folder.folderInvisibleId }
        }
    }

    override fun getHttpConfig(): HttpConfig = HttpConfig.instance

    /**
     * Resets the screen-off timer, then, if a proximity monitor exists, cancels its running Timer
     * and clears both timer references so it cannot fire again.
     */
    override fun setupModule(data: Any?) {
        ScreenTurnOffTimer.getInstance().resetTimer()
        val monitor = ProximityMonitor.instance ?: return
        monitor.timer?.let {
            (it.timer as Timer?)?.cancel()
            it.timer = null
        }
        monitor.timer = null
    }

    /**
     * Derived from the secondary directory: with a root such as /data/x the result is
     * /data/x/cache/, with a no-media marker created there; it is null when the root is missing.
     */
    override fun getPrimaryDirectory(): File? {
            var directory = secondaryDirectory
            if (FileUtils.exists5(directory)) {
                directory = File(directory, "cache/")
                FileUtils.createNoMediaFile3(directory)
                return directory
            }
            return null
        }

    /**
     * Null when no root path is configured, which in turn makes getPrimaryDirectory return null.
     */
    override fun getSecondaryDirectory(): File? = if (!LocusUtils.rootPath.isNullOrBlank()) LocusUtils.findRootDirectory() else null

    override fun configureHttpClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(DeviceHeaderInterceptor())
    }

    fun getSettings2(): TrackActions = settingsLazy2.value

    /**
     * Created once on first use; the cast requires the concrete application to implement
     * ApplicationMap, otherwise that first call throws.
     */
    private val settingsLazy2: Lazy<TrackActions> =
        lazy { IntentTaskHandler(this@AppBase as ApplicationMap) }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Map memory is trimmed only at level 40 or above and only once map state has been
        // initialized, so trimming never touches an unset state.
        if (level >= 40
            && LocusUtils.isMapStateInitialized()) {
            LocusUtils.mapState.trimMemory()
        }
    }

    /**
     * Built anew on each access; each worker class name in the map is tied to its provider from
     * the injected component.
     */
    override val workManagerConfiguration: WorkConfiguration get() {
        val builder = WorkConfigurationBuilder()
        val component = EntryPointAccess.get(this, WorkerEntryPoint::class.java) as AppComponentImpl
        builder.setWorkerFactory(InjectingWorkerFactory(
            ReadOnlyMap.of(
                "com.dradenia.locus.features.backup.BackupServiceWorker", component.backupWorkerProvider,
                "com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker", component.storeUpdatesWorkerProvider,
                "com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker", component.segmentsUpdateWorkerProvider,
                "com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker", component.photoUploadWorkerProvider
            )
        ))
        return builder.build()
    }
}
