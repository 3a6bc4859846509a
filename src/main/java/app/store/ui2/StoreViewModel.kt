package app.store.ui2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account2.RefreshPolicy
import app.account2.UserManager2
import app.auth3.ProductsRequest
import app.auth3.StoreMenuType
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.dialog.EventViewModel
import org.locationtech.jts.geom.Geometry
import app.locus.action.ActionCoroutine
import app.store.ui.StoreDetailState
import app.store.ui.StoreLabelSelection
import app.store.ui.StoreScreenType
import app.utils.schedule
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import geometry.GeometryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.error.ErrorInfo
import app.geo.GeoRect
import app.events3.ProfileLayer
import app.store.ui2.InitializingState
import app.store.ui2.LoadingState
import app.store.ui2.ScreenState as ViewState
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Log debug message in the store category.
 */
private inline fun logDebug(message: () -> String) {
    // The message lambda runs only when the store category's log priority is 3 or lower, so no
    // string is built otherwise.
    val category = LogCategories.billing
    if (category.logLevel.priority <= 3) {
        val logger: ILogger = Logger.logger ?: LoggerDefault
        logger.logD(Logger.getTag(category, null), message(), null)
    }
}

/**
 * Holds a stack of loaded store screens and the single state stream. Every load runs on the IO
 * dispatcher and ends with refreshState2().
 */
class StoreViewModel(
    savedStateHandle: SavedStateHandle
) : EventViewModel() {

    /**
     * The last entry is the screen on display. Entries whose URLs match under isSameUrl are
     * replaced, not duplicated.
     */
    val contentList = ArrayList<StoreDetailState>()

    var itemId: Long = -1
    var regionId: Int = -1
    var labelIds: IntArray? = null
    var searchQuery: String? = null
    var area: Geometry? = null
    var actionId: Int = 0

    /** Counter of emitted states */
    var requestCounter = 0L

    /** Main content load job */
    var loadJob: Job? = null

    /** Flag to identify if load is from another content */
    var fromContent = false

    /** Variable fir various force operation */
    var forceReload: Boolean = false

    /** Optional pending content */
    var pendingContent: StoreDetailState? = null

    /** Optional previous content, displayed on forced refresh */
    var previousContent: StoreDetailState? = null

    /** Flag to define that initial loading was already called */
    var initialized = false

    /** False while the search screen's autocomplete request runs, see requestContent */
    var contentLoaded = true

    /**
     * Set when the pending content is a search to run again (the store activity's back step to
     * a search screen): loadPendingState() then runs its query as a new search.
     */
    var isNewSearch = false

    /** True while the running load was started from another (parent) content, see [fromContent]. */
    val isParentLoading: Boolean
        get() = fromContent

    // Internal mutable state holder
    internal val _state = MutableStateFlow<VersionedState<ViewState>>(VersionedState(InitializingState, 0L))
    internal val state: StateFlow<VersionedState<ViewState>> = _state.asStateFlow()

    init {
        itemId = -1
        regionId = -1

        // obtain intent properties
        actionId = savedStateHandle.get<Int>("action_id") ?: actionId
        itemId = savedStateHandle.get<Long>("item_id") ?: -1
        labelIds = savedStateHandle.get<IntArray>("label_ids")
        regionId = savedStateHandle.get<Int>("region_id") ?: -1
        area = savedStateHandle.get<ByteArray>("area")?.let { GeometryUtils.INSTANCE.fromWkb(it) }

        // get search query
        savedStateHandle.get<String>("search")
            ?.takeIf { StringUtils.isNotBlank(it) }?.let {
                searchQuery = it
            }
        fromContent = false

        // The job starts before the first refresh, so that refresh sees an active job and shows
        // the initializing message.
        loadJob = viewModelScope.launch(
            Dispatchers.IO,
            block = StoreLoadCoroutine(this, 0)
        )

        refreshState2()
    }

    fun refreshState2() {
        logDebug { "refreshState(), job: " + loadJob?.isActive }

        // try to load already completely loaded content
        getLatestContent()?.let {
            // A map screen is reused as it stands unless forceReload is set.
            if (!forceReload && it.screenType == StoreScreenType.MAP) {
                emitState(app.store.ui2.ContentState(it, false))
                return
            }
        }

        // if the job is running, then change the state of base UI
        if (loadJob?.isActive == true && !fromContent) {
            // While an outside load runs, a skeleton screen stays visible instead of a plain
            // loading message.
            getLatestContent()?.let {
                if (it.screenType == StoreScreenType.SKELETON) {
                    emitState(app.store.ui2.ContentState(it, forceReload))
                    return
                }
            }

            // generate message
            val stringRes = if (!initialized) {
                R.string.initializing
            } else {
                R.string.loading
            }

            emitState(MessageState(ResourceUtils.getStringRes(stringRes)))
            return
        }

        // if is set, just executed search
        searchQuery?.let {
            // clean up
            searchQuery = null

            // search only for not empty query
            if (it.isNotEmpty()) {
                // The query was cleared above, so later refreshes do not run the same search
                // again.
                val request = ProductsRequest(StoreMenuType.SEARCH).apply {
                    query = it
                }
                executeRequest3(request, null)
                return
            }
            // An empty query is consumed without starting any load.
            return
        }

        // check specific action
        when (actionId) {
            1 -> {
                UserManager2.getUser2(20291, null, RefreshPolicy.CACHED, 6)
            }
            2 -> {
                schedule(delay = 1000L, coroutine = { refreshState2() })
            }
        }
        // The action is reset before any scheduled refresh runs, so action 2 schedules only one
        // delayed refresh.
        actionId = 0

        // or load details for dynamic content
        if (forceReload) {
            previousContent?.let {
                emitState(app.store.ui2.ContentState(it, true))
                return
            }
        }

        val content = getLatestContent()
        if (content == null) {
            // check for pending content
            pendingContent?.let {
                // Pending content with items, but no loaded screen yet, shows the no-content state
                // instead of starting a default load.
                if (it.items.isNotEmpty()) {
                    emitState(LoadingState)
                    return
                }
            }

            // try to load eventual item
            if (itemId >= 0L) {
                // create item detail
                val item = StoreDataItemDetail().apply {
                    this.itemId = this@StoreViewModel.itemId
                }

                // call load of item
                loadItemDetail(item)
                return
            }

            // if label request is waiting, call it
            labelIds?.let { tmpLabelIds ->
                if (tmpLabelIds.isNotEmpty()) {
                    // Flag 3 includes bit 0x2, so the latest content replaces the argument. Here
                    // it is null, so no labels or regions are inherited.
                    val request = buildSearchRequest(null, 3).apply {
                        for (labelId in tmpLabelIds) {
                            addLabelId(labelId)
                        }
                        if (this@StoreViewModel.regionId >= 0) {
                            addRegionId(this@StoreViewModel.regionId)
                        }
                        area?.let {
                            boundingBox = it.envelopeInternal.let { e -> GeoRect(e.minX, e.maxY, e.maxX, e.minY) }
                        }
                    }
                    // Cleared so the label request runs only once.
                    labelIds = null
                    executeRequest3(request, null)
                    return
                }
            }

            // no content, start default load
            fromContent = false
            loadJob = viewModelScope.launch(
                Dispatchers.IO,
                block = StoreLoadCoroutine(this, 1)
            )
            // While the new job is active and fromContent is false, this nested call stops at the
            // loading message.
            refreshState2()
            return
        }

        // validate user state
        if (validateCachedView(content)) {
            emitState(app.store.ui2.ContentState(content, false))
        }
    }

    /**
     * Validate if given view state is still valid.
     */
    fun validateCachedView(content: StoreDetailState): Boolean {
        // controlling correct locally logged user
        val user = UserManager2.getProfileStore()
        // Search screens are exempt. Any other screen cached for a different profile is not shown;
        // its stored request runs again after 500 ms. False is returned even when no request is
        // stored.
        if (user != null && content.userProfile != user
            && content.screenType != StoreScreenType.SEARCH) {
            content.detailState?.let {
                // user data were changed, reload data
                logDebug { "validateCachedStoreView(), invalid user, reload view" }
                schedule(delay = 500L, coroutine = { executeRequest3(it, null) })
            }
            return false
        }
        // seems like everything is OK
        return true
    }

    /**
     * Process user information
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ProfileLayer) {
        logDebug { "onEvent, user: " + e.layer }
        refreshState2()
    }

    /**
     * Only a forced cancel refreshes the UI. executeRequest3 passes false because it refreshes by
     * itself.
     */
    fun cancelLoad(isForce: Boolean) {
        loadJob?.cancel(null)
        loadJob = null
        if (isForce) {
            refreshState2()
        }
    }

    internal fun emitState(state: ViewState) {
        // Pre-increment gives every emission a new version, so a repeated view state still differs
        // from the previous value (e.g. versions 1, 2, 3).
        _state.value = VersionedState(state, ++requestCounter)
    }

    fun executeRequest3(request: ProductsRequest, content: StoreDetailState?) {
        logDebug { "executeRequest($request, $content)" }

        // cancel running load
        cancelLoad(false)

        // optionally load content
        fromContent = content != null
        // A load that has source content skips the loading message in refreshState2().
        loadJob = viewModelScope.launch(
            Dispatchers.IO,
            block = ActionCoroutine(16, request, this, content) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
        )
        refreshState2()
    }

    fun findContent(sessionId: String): StoreDetailState? {
        return contentList.firstOrNull {
            isSameUrl(it.sessionId, sessionId)
        }
    }

    /** Content of the store view [viewId] (its session id), as the store screens ask for it. */
    fun getContent(viewId: String): StoreDetailState? = findContent(viewId)

    /**
     * Starts the screen's first load when nothing is loaded and no load runs (the store opened
     * afresh or its screens were all removed); otherwise the shown state stays.
     */
    fun handleInitialState() {
        if (contentList.isEmpty() && loadJob?.isActive != true) {
            refreshState2()
        }
    }

    /**
     * Shows an already loaded screen again (the back step to the previous screen), unless the
     * logged-in user changed since, in which case validateCachedView() reloads it.
     */
    fun loadState(content: StoreDetailState) {
        if (validateCachedView(content)) {
            emitState(app.store.ui2.ContentState(content, false))
        }
    }

    /**
     * Loads [pendingContent], once: a new search runs its query (see [isNewSearch]), any other
     * content runs its stored request, or is shown as it stands when it has none.
     */
    fun loadPendingState() {
        val pending = pendingContent ?: return
        pendingContent = null
        if (isNewSearch) {
            isNewSearch = false
            searchQuery = pending.searchQuery ?: ""
            refreshState2()
            return
        }
        val request = pending.detailState
        if (request != null) {
            executeRequest3(request, null)
        } else {
            onContentLoaded2(pending, true)
            refreshState2()
        }
    }

    fun getLatestContent(): StoreDetailState? {
        return if (contentList.isNotEmpty()) {
            contentList.last()
        } else null
    }

    /**
     * Bit 0x2 in flags replaces the given content with the latest one. Other bits are not read
     * here.
     */
    fun buildSearchRequest(content: StoreDetailState?, flags: Int): ProductsRequest {
        var tmpContent: StoreDetailState? = content
        if (flags.and(0x00000002) != 0) {
            tmpContent = getLatestContent()
        }
        return buildRequest(StoreMenuType.SEARCH, tmpContent)
    }

    fun onContentLoaded2(content: StoreDetailState?, isForce: Boolean) {
        if (content == null) {
            return
        }

        // set container user
        content.userProfile = UserManager2.getProfileStore()

        // update labels
        getLatestContent()?.labelSelection?.let { oldLabels ->
            val newLabels = StoreLabelSelection(ArrayList(oldLabels.allLabels))
            // The label list is copied from the current screen, and only labels of the new request
            // are marked active. Content without a stored request marks no label active.
            content.detailState?.let { request ->
                for (labelId in request.labelIds) {
                    newLabels.addLabelActive(labelId)
                }
            }
            content.labelSelection = newLabels
        } ?: run {
            content.labelSelection = StoreLabelSelection(content.labels)
        }

        // check if it's new content or data for the map
        if (isForce || getLatestContent()?.screenType != StoreScreenType.MAP) {

            logDebug { "onContentLoaded(), new general data" }
            // Iterating backwards keeps the remaining indices valid while items are removed.
            for (i in contentList.indices.reversed()) {
                if (isSameUrl(contentList[i].sessionId, content.sessionId)) {
                    contentList.remove(contentList[i])
                    logDebug { "onContentLoaded(), removed old content" }
                }
            }
            // Appended last, so the new content becomes the current screen.
            contentList.add(content)
        } else {
            // update items
            val infoContent = getLatestContent()
            logDebug { "onContentLoaded(), new data for map" }
            // For a map screen, only the selected items are merged into it; the content list is
            // unchanged.
            for (item in content.selectedItems) {
                infoContent?.addItem(item, true)
            }
        }
    }

    /**
     * Called on the main thread when a background load job has done its work: the job no longer
     * counts as running, the initial load is over, and the state is shown again.
     */
    fun refreshContent() {
        loadJob = null
        initialized = true
        refreshState2()
    }

    /**
     * The default content (suggestions) could not be loaded: the error is shown in place of the
     * content.
     */
    fun onSuggestionsFailed(error: ErrorInfo?) {
        logDebug { "onSuggestionsFailed($error)" }
        loadJob = null
        initialized = true
        val message = error?.let { ErrorInfo.buildMessage(it) }
        emitState(MessageState(if (message.isNullOrEmpty()) {
            ResourceUtils.getStringRes(R.string.unknown_problem)
        } else {
            message.toString()
        }))
    }

    /**
     * The default content is loaded: it becomes the current screen. A failure of the second
     * (top list) request is only logged, the suggestions are shown anyway.
     */
    fun onSuggestionsLoaded(content: StoreDetailState?, error: ErrorInfo?) {
        logDebug { "onSuggestionsLoaded($content, $error)" }
        onContentLoaded2(content, false)
        refreshContent()
    }

    fun onItemMoreClicked2(items: ArrayList<AStoreData>) {
        // check list
        val first = items.firstOrNull()
        // An empty list logs and returns without changing state.
        if (first == null) {
            logDebug { "onItemMoreClicked(${items.size}), invalid items or content" }
            return
        }

        // init new map state
        val state = StoreDetailState().apply {
            loading = true
        }
        val request = ProductsRequest(StoreMenuType.SEARCH)
        getLatestContent()?.detailState?.let { current ->
            for (labelId in current.labelIds) {
                request.addLabelId(labelId)
            }
        }
        state.detailState = request

        // now, check type and load correct thing
        if (first is StoreDataLabel) {
            // labels part
            for (item in items) {
                // The type comes from the first item only. Every item is cast to that type, so a
                // mixed list throws ClassCastException.
                val label = item as StoreDataLabel
                state.items.apply {
                    // Remove-then-add keeps one entry per duplicate, placed at its last
                    // occurrence.
                    if (contains(label)) {
                        remove(label)
                    }
                    add(label)
                }
            }
        } else if (first is StoreDataRegion) {
            // regions part
            for (item in items) {
                val region = item as StoreDataRegion
                state.routes.apply {
                    if (contains(region)) {
                        remove(region)
                    }
                    add(region)
                }
            }
        }

        // trigger state change
        onContentLoaded2(state, true)
        refreshState2()
    }

    fun loadItemDetail(item: StoreDataItem) {

        // prepare item detail state
        val request = ProductsRequest(StoreMenuType.SEARCH)
        request.productId = item.itemId

        // prepare item detail input
        val itemDetail = StoreDataItemDetail(item)
        val inDetail = StoreDetailState().apply {
            screenType = StoreScreenType.SKELETON
            this.itemDetail = itemDetail
            detailState = request
            // "lonlat" is dropped from the session ID, so the same item requested from different
            // positions counts as one screen.
            sessionId = request
                .buildUrl().newBuilder().apply {
                    removeAllQueryParameters("lonlat")
                }
                .build()
                .toUri()
                .toString()
        }

        // trigger event load
        onContentLoaded2(inDetail, true)
        // The skeleton entry is already the latest, so the refresh inside shows it while the
        // detail loads.
        executeRequest3(request, null)
    }

    fun loadRegion(region: StoreDataRegion, localized: Boolean) {
        val request = buildSearchRequest(
            content = if (localized) getLatestContent() else null,
            flags = 0x00000001
        ).apply {
            // The given region replaces any inherited region.
            regionIds.clear()
            addRegionId(region.regionId)
        }

        // reload content
        executeRequest3(request, null)
    }

    companion object {

        /**
         * Copies all label IDs but only the last region ID. For regions [4, 9, 12], the new
         * request gets 12.
         */
        fun buildRequest(type: StoreMenuType, content: StoreDetailState?): ProductsRequest {
            val request = ProductsRequest(type)
            content?.detailState?.let {
                // use existing values of parameters
                request.labelIds.clear()
                for (labelId in it.labelIds) {
                    request.addLabelId(labelId)
                }
                val tmpRegionIDs = it.regionIds
                if (tmpRegionIDs.isNotEmpty()) {
                    request.addRegionId(tmpRegionIDs[tmpRegionIDs.size - 1])
                }
            }
            return request
        }

        /**
         * Blank input never matches. Hosts and path segments must match. Each query parameter of
         * either url except "offset" must be equal in both, so "a?x=1" does not match "a?x=1&y=2".
         * Ignoring "offset" makes pages of one list the same screen.
         */
        fun isSameUrl(url1: String, url2: String): Boolean {
            if (url1.isBlank() || url2.isBlank()) {
                return false
            }
            if (url1 == url2) {
                return true
            }
            try {
                val uri1 = url1.toHttpUrlOrNull() ?: return false
                val uri2 = url2.toHttpUrlOrNull() ?: return false

                // host must be equal
                if (uri1.host != uri2.host) {
                    return false
                }

                // path must be equal
                if (uri1.pathSegments != uri2.pathSegments) {
                    return false
                }

                // check queries
                for (paramName in uri1.queryParameterNames + uri2.queryParameterNames) {
                    if (paramName == "offset") {
                        continue
                    }
                    val p1 = uri1.queryParameter(paramName)
                    val p2 = uri2.queryParameter(paramName)
                    if (p1 != p2) {
                        return false
                    }
                }
                return true
            } catch (e: IllegalArgumentException) {
                return false
            }
        }
    }
}
