package app.ui2

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.context.AppContextHolder
import app.coroutines6.GeotaggedMediaThumbnailLoader
import app.datepicker.DateFilter
import app.di.AppComponentImpl
import app.di.mediaRepositoryProvider
import app.dialog.EventViewModel
import app.dispatch3.AbstractPreference
import app.event.ServiceStopEvent
import app.form.CoroutineLaunchers
import app.geotagged2.GeotaggedMediaTask
import app.geotagged2.ServiceCallFunction
import app.helpers.startGeotaggedMediaService
import app.resource.FileItem
import app.toast.Toaster
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import component.AppComponent
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import weltatra.android.locus.R

/**
 * State of the geotagged media overlay settings screen ([GeotaggedMediaOverlayFragment]): whether
 * the overlay is on, the selected media folders, the date filter of the shown media and the state
 * of the media indexing service; with the two use cases of the screen's full reload.
 */
@Suppress("UNCHECKED_CAST")
class GeotaggedMediaOverlaySettingsViewModel : EventViewModel() {

    /** The process's one geotagged-media repository (the service's use cases are built on it too). */
    private val repository: GeotaggedMediaThumbnailLoader =
        (EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl)
            .mediaRepositoryProvider.get()

    /** Gives the stored media as (id, modified) pairs. */
    val getAllMediaUseCase = ServiceCallFunction(repository, 1)

    /** Deletes the stored media of the given ids. */
    val deleteMediaUseCase = GeotaggedMediaTask(repository, 0)

    /** The overlay's switch: the service's auto-start preference. */
    val overlayEnabled: StateFlow<Any?> =
        AbstractPreference.observeChanges(GeotaggedSettingsPrefs.autoStartPref, viewModelScope)

    /** The media folders whose media the overlay shows. */
    val selectedFolders: StateFlow<Any?> =
        GeotaggedSettingsPrefs.observeListSettings(viewModelScope) as StateFlow<Any?>

    /** The date filter of the shown media (null: any date). */
    @JvmField
    val dateFilter: StateFlow<DateFilter?> =
        GeotaggedSettingsPrefs.observeSettings(viewModelScope) as StateFlow<DateFilter?>

    /** State of the media indexing service: idle, loading with its progress, or failed. */
    val serviceState: StateFlow<FileItem> = GeotaggedMediaService.logger

    /** Stores a new date filter; [dateFilter] follows it. */
    fun setDateFilter(filter: DateFilter?) {
        GeotaggedSettingsPrefs.saveSettings(filter)
    }

    /**
     * Full reload of the media index: every stored media is deleted, the indexing service is
     * stopped and, a second later, started again, so that it indexes all media anew; a toast tells
     * that the reload started.
     */
    suspend fun reloadAllMedia() {
        val context = AppContextHolder.app
        val stored = getAllMediaUseCase.execute(Unit) as List<Pair<Number, *>>
        // only the id of each stored (id, modified) pair is needed
        deleteMediaUseCase.execute(stored.map { it.first.toLong() })
        context.stopService(Intent(context, GeotaggedMediaService::class.java))
        EventBus.getDefault().post(ServiceStopEvent("GeotaggedMediaService"))
        delay(1000)
        context.startGeotaggedMediaService()
        Toaster.show(R.string.full_reload_started)
    }

    /**
     * Starts [reloadAllMedia] in the application's scope, so that leaving the screen does not cut
     * it short (the same work as the screen's reload action, SyncSuspendLambda kind 5).
     */
    fun fullReload() {
        CoroutineLaunchers.scope.launch(Dispatchers.Default) { reloadAllMedia() }
    }
}
