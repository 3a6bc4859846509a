package app.links

import androidx.car.app.model.Row
import app.api.RetrofitFactory
import app.auth3.ProductsRequest
import app.auth3.StoreMenuType
import app.auth3.StoreServerUtils
import app.auto.screens.BaseMapScreen
import app.auto.screens.CalvoFenSwitchScreen
import app.auto.screens.MapSelectionLambda
import app.auto.screens.MapSourceClickListener
import app.callbacks.RoomResultCallback
import app.context.DisplayUtils
import app.db2.BaseItemsDatabase
import app.db2.DbTracksProvider
import app.dbsync.SyncViewModel
import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetGeocacheNote
import app.geocache5.NoteUploadViewModel
import app.jobs.MapSourceFinder
import app.livetrack2.LiveTrackApi
import app.livetracking.rooms.RoomResultTask
import app.livetracking.rooms.RoomSelectionViewModel
import app.map.search.SearchViewModel
import app.overview.OverviewRenderer
import app.resource.BackupError
import app.resource.BackupSuccess
import app.requests.GetTagsProcessor
import app.services.TagsViewModel
import search2.Tag
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.store.ui.StoreDetailState
import app.storeupdate.StoreDownloadCallback
import app.storeupdate.StoreUpdatesViewModel
import app.util2.ServerHelper
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.api.v1.client.ClientItemRequest
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import dbsync.SyncSupport
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track

/**
 * Coroutine bodies of several screens and view models, built as (target, continuation, kind) and
 * handed to launch; [kind] selects what [target] is and what runs:
 * - 3: CalvoFenSwitchScreen (car map switch) - loads the offline maps for the visible area.
 * - 4: BaseMapScreen (every car screen, from its constructor) - refreshes the screen whenever the
 *   session's premium state changes.
 * - 6: SyncViewModel, launched while the sync module is not set up yet - leaves INITIALIZING once
 *   it is.
 * - 8: StoreUpdatesViewModel (ConfirmPurchaseAction, once the LoCoins cover the price) - buys the
 *   selected updates at the store and queues their downloads.
 * - 15: NoteUploadViewModel.uploadExternal - loads the cache's online (geocaching.com personal)
 *   note into externalNotes and reports it on externalProgress.
 * - 16: RoomSelectionViewModel.loadRooms - downloads the live-tracking room list, then shows it.
 * - 17: TrackLoadTask (DbTracksProvider.refreshItem) - renders the track's overview image and
 *   stores it with the track.
 * - 22: SearchViewModel (map search, from its init) - loads the first suggestions for the query
 *   the search opens with.
 * - 24: TagsViewModel (from its init) - loads the web-map-services tags, then starts the first
 *   provider search.
 */
class AutoCoroutine(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> loadSwitchMaps(target as CalvoFenSwitchScreen)
            4 -> followPremium(target as BaseMapScreen)
            6 -> awaitSyncSetup(target as SyncViewModel)
            8 -> purchaseUpdates(target as StoreUpdatesViewModel)
            15 -> loadOnlineNote(target as NoteUploadViewModel)
            16 -> loadRooms(target as RoomSelectionViewModel)
            17 -> storeTrackOverview(target as Track?)
            22 -> loadFirstSuggestions(target as SearchViewModel)
            24 -> loadTags(target as TagsViewModel)
            else -> throw IllegalArgumentException("AutoCoroutine: kind $kind is not written")
        }
    }

    /**
     * Kind 3, launched on IO from the screen's constructor (the screen shows "loading" until it
     * ends). The offline maps come from a MapSourceFinder set up by MapSelectionLambda kind 0
     * (local sources only, around the visible car map area, from the given scale), each a row
     * whose click (MapSourceClickListener) loads that map file; both classes are built nowhere
     * else. The rows, the end of loading and the refresh are applied on the main thread.
     * lastOnlineMaps (rows of MultiActionListener kind 3, which takes an online map layer) is not
     * filled: no file shows where the last used online maps are kept; its section stays hidden
     * while empty.
     */
    private suspend fun loadSwitchMaps(screen: CalvoFenSwitchScreen) {
        val rows = ArrayList<Row>()
        for (item in MapSourceFinder(MapSelectionLambda(screen, 0)).find2()) {
            val map = item as MapSourceInfo
            // A row needs a title: a map without one is listed under its file name.
            val title = map.title.ifBlank { File(map.filePath).name }
            rows.add(
                Row.Builder()
                    .setTitle(title)
                    .setOnClickListener(MapSourceClickListener(screen, map))
                    .build()
            )
        }
        withContext(Dispatchers.Main) {
            screen.offlineMaps.clear()
            screen.offlineMaps.addAll(rows)
            screen.loading = false
            screen.requestRefresh()
        }
    }

    /**
     * Kind 4, launched from BaseMapScreen's constructor in the screen's lifecycle scope, so it
     * runs as long as the screen lives. The session's premiumFlow (set from the app's premium
     * check when the session creates its screen) is collected by nothing else, and the screens
     * build premium-dependent templates (PremiumScreen2's message, addParkedOnlyAction's premium
     * button): each value asks for a throttled refresh, so the template follows the state.
     */
    private suspend fun followPremium(screen: BaseMapScreen) {
        screen.host.premiumFlow.collect {
            screen.requestRefresh()
        }
    }

    /**
     * Kind 6, launched from SyncViewModel's constructor on its main scope only when
     * SyncSupport.setup is not set yet; the screen then starts as INITIALIZING. The setup is set by
     * the app's init step (InitTask type 0) and nothing announces it, so this waits until it is
     * set and then shows the start state that the constructor would have chosen
     * (resolveStartState). The wait ends with the view model's scope.
     */
    private suspend fun awaitSyncSetup(vm: SyncViewModel) {
        while (!SyncSupport.isSetup()) {
            delay(SETUP_POLL_MS)
        }
        vm.state.value = SyncViewModel.resolveStartState()
    }

    /**
     * Kind 8, launched on IO by ConfirmPurchaseAction after its balance check. Each selected
     * update is bought as one copy of its active version through the store's
     * "purchaseItemVersion" request (the same request the item detail's buy button sends); the
     * server decides, and only its success starts the download (StoreDownloadCallback queues
     * ActionDownloadStore for the detail's active version and counts the bought items). The
     * detail with the versions comes from the store's product request for the item, as the
     * store's item screen loads it. A failure (not enough LoCoins, no connection, an item
     * without a version) goes to pendingState and stops the rest; when all went through,
     * pendingState gets the number bought and the list is loaded again.
     */
    private suspend fun purchaseUpdates(vm: StoreUpdatesViewModel) {
        @Suppress("UNCHECKED_CAST")
        val items = ArrayList(vm.selectedItems.value as List<StoreDataItem>)
        UiStateHolder.showLoading(vm.pendingState, 0, null, null, null, 15)
        val bought = Ref.IntRef()
        val busy = Ref.BooleanRef()
        busy.element = true
        for (item in items) {
            val detail = loadItemDetail(vm, item) ?: return
            val version = detail.activeVersion
            if (version == null) {
                logW { "purchaseUpdates(), no active version of item ${item.itemId}" }
                UiStateHolder.setError(vm.pendingState, app.error.ErrorInfo(-1))
                return
            }
            val request = ClientItemRequest().apply {
                itemId = item.itemId
                versionId = version.versionId
                uniqueId = ""
                count = 1
                continueInDownload = false
            }
            ServerHelper.getInstance().executeRequest("purchaseItemVersion",
                StoreDownloadCallback(bought, 1, detail, vm, item, busy), request, 3)
            // StoreDownloadCallback clears busy after it has published a failure
            if (!busy.element) {
                return
            }
        }
        vm.pendingState.setSuccess(bought.element)
        withContext(Dispatchers.Main) {
            vm.selectedItems.value = emptyList<StoreDataItem>()
            vm.refresh()
        }
    }

    /** The item's detail (with its versions) from the store; null after a failure, reported. */
    private fun loadItemDetail(vm: StoreUpdatesViewModel, item: StoreDataItem): StoreDataItemDetail? {
        val request = ProductsRequest(StoreMenuType.SEARCH)
        request.productId = item.itemId
        return when (val outcome = StoreServerUtils.sendRequest(request)) {
            is ResourceSuccess -> (outcome.data as StoreDetailState?)?.itemDetail
                ?: run {
                    UiStateHolder.setError(vm.pendingState, app.error.ErrorInfo(-1))
                    null
                }
            is ResourceError -> {
                UiStateHolder.setError(vm.pendingState, outcome.error)
                null
            }
            else -> null
        }
    }

    /**
     * Kind 15. The request runs on IO (the caller launches on the view model's main scope). On
     * success the note becomes externalNotes and is stored with the point (saveNotes2 posts
     * OnGeocacheNotesChanged, whose handler keeps it as the cache's external notes); a blank note
     * is what GcNotesFragment shows as "no online notes". A failure goes to externalProgress.
     */
    private suspend fun loadOnlineNote(vm: NoteUploadViewModel) {
        val handler = GeocacheFailureHandler()
        val result = withContext(Dispatchers.IO) {
            RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
                GetGeocacheNote(handler, vm.geocacheCode).invoke()
            }
        }
        when (result) {
            is BackupSuccess -> {
                val note = result.value as String? ?: ""
                vm.externalNotes = note
                vm.saveNotes2()
                vm.externalProgress.setSuccess(note)
            }
            is BackupError -> UiStateHolder.setError(vm.externalProgress, result.error)
        }
    }

    /**
     * Kind 16, launched on IO. LiveTrackApi.requestRooms stores the downloaded rooms in
     * RoomsHandler (DispatchHolder 27) and reports the server status to the callback (-1 when the
     * request fails). The main-thread RoomResultTask kind 1 then clears loadJob and either
     * rebuilds the list from RoomsHandler (refreshState) or shows the error message.
     */
    private suspend fun loadRooms(vm: RoomSelectionViewModel) {
        val success = Ref.BooleanRef()
        val message = Ref.ObjectRef<String>()
        message.element = ""
        LiveTrackApi.requestRooms(RoomResultCallback(11, success, message))
        withContext(Dispatchers.Main, RoomResultTask(vm, success, message, null, 1))
    }

    /**
     * Kind 17. TrackLoadTask looks the refreshed track up and hands it in (null when the track
     * is gone, then there is nothing to render). The preview is rendered by
     * OverviewRenderer.renderTrackPreview with the bitmap passed through unchanged (the identity
     * dispatcher, ActionDispatcher kind 6, that TrackLoadContinuation keeps) and stored as the
     * track's overview_image (setItemBitmap); a track that can't be rendered clears it.
     * The square side is the project's track preview size, track_preview_page_height (200dp).
     */
    private suspend fun storeTrackOverview(track: Track?) {
        if (track == null) {
            return
        }
        val db = DbTracksProvider.instance ?: return
        val size = DisplayUtils.getDpPixels(200.0f).toInt()
        val bitmap = OverviewRenderer.renderTrackPreview(track, size) { it }
        BaseItemsDatabase.setItemBitmap(db, track.id, bitmap)
    }

    /**
     * Kind 22, launched on the view model's main scope from SearchViewModel's init. The search
     * pipeline set up beside it combines eventChannel, which has no replay, so it runs nothing
     * until the field first asks; loadingState starts true "so loading shows before the first
     * search returns" and suggestionsState starts as an empty Suggestions. This is that first
     * search: the suggestions (history, places, POIs nearby) for the query the screen opens with;
     * loadPoiHits clears loadingState when it ends.
     */
    /**
     * Kind 24, launched on IO from TagsViewModel's constructor while providerEvents shows loading.
     * The tags come from GetTagsProcessor (as in the share flow's tag load); they become the
     * view model's providers and the throttle then runs the first provider search, which fills
     * providerEvents. A failed load reports its error on providerEvents.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadTags(vm: TagsViewModel) {
        when (val result = GetTagsProcessor().runInBackground(Unit)) {
            is BackupSuccess -> {
                vm.providers = result.value as Array<Tag>
                vm.throttle.submit(Unit)
            }
            is BackupError -> withContext(Dispatchers.Main) {
                UiStateHolder.setError(vm.providerEvents, result.error)
            }
        }
    }

    private suspend fun loadFirstSuggestions(vm: SearchViewModel) {
        vm.loadPoiHits(vm.query)
    }

    private companion object {
        /** How often kind 6 looks whether the sync module has been set up. */
        const val SETUP_POLL_MS = 100L
    }
}
