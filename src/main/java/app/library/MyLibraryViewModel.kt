/*
 * Keeps a library screen's state in one MutableStateFlow that holds a BrowseState, a SearchState
 * or a FolderContentState, and init picks the starting one from SavedStateHandle keys. Each mode
 * is entered through setModeBrowse, applySearchState or applyPointsState. Each of these publishes
 * a loading state, cancels that mode's previous job and launches an IO coroutine on viewModelScope
 * that reads FolderRepository and writes the finished state. EventBus subscribers and the sync
 * flow route reloads into refresh(), which re-enters whichever mode is current. Search options,
 * sort order and the last browsed folder are stored in preferences, so the next entry into a mode
 * starts from them.
 */
package app.library

import app.library.PageOptions
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ads.AppHelpers
import app.browse.CustomFolderFilter
import app.browse.LastPointsFilter
import app.browse.LastRecordedTracksFilter
import app.browse.NearestPointsFilter
import app.browse.NearestTracksFilter
import app.convert.LooseValueParser
import app.database.DatabaseChangedEvent
import app.database.DatabaseErrorEvent
import app.database.DatabaseUpdatedEvent
import app.db.FolderRepository
import app.dialog.EventViewModel
import app.event.OnTaskResult
import app.filter3.DataFilterChangedEvent
import app.refresh.RefreshRequestEvent
import app.resource.Throttle
import app.share2.OnTrackShareChangedEvent
import app.ui6.AnnotatedText
import app.events3.TimeHolder
import app.filebrowser.FilePickResult
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dbsync.SyncSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * ViewModel of the My Library screen
 */
class MyLibraryViewModel(
    savedState: SavedStateHandle,
    @JvmField val folderRepository: FolderRepository
) : EventViewModel() {

    /**
     * Preference for the current folder ID
     */
    val currentFolderPref = PrefLong("KEY_L_MY_LIBRARY_FOLDER_CURRENT", -1L)

    /**
     * Each job field holds the latest load of one mode and is cancelled before a new load of that
     * mode starts. browseJob is cancelled only in setModeBrowse, searchJob in setModeBrowse and
     * applySearchState, and pointsJob only in applyPointsState.
     */
    private var browseJob: Job? = null
    private var searchJob: Job? = null
    private var pointsJob: Job? = null

    /**
     * Reloads from the sync flow, RefreshRequestEvent, DataFilterChangedEvent and the database
     * events go through submit on this 200 ms throttle instead of calling refresh() directly. The
     * submitted value is ignored by the action.
     */
    private val refreshDebouncer = Throttle(
        windowMs = 200L,
        action = { _ -> refresh() }
    )

    /**
     * Preference for the search modifier
     */
    private val searchModifierPref = PrefString(
        "KEY_B_MY_LIBRARY_SEARCH_MODIFIER",
        CustomFolderFilter.CUSTOM.id
    )

    /**
     * Preference for the "search in subfolders" option
     */
    private val searchSubFoldersPref = PrefBoolean(
        "KEY_B_MY_LIBRARY_SEARCH_SUB_FOLDERS",
        true
    )

    /**
     * Preference for the "search in folders" option
     */
    private val searchFoldersPref = PrefBoolean(
        "KEY_B_MY_LIBRARY_SEARCH_FOLDERS",
        false
    )

    /**
     * Preference for the "full text search" option
     */
    private val searchFullTextPref = PrefBoolean(
        "KEY_B_MY_LIBRARY_SEARCH_FULL_TEXT",
        false
    )

    /**
     * Preference for the custom sort mode
     */
    private val customSortModePref = PrefString(
        "KEY_B_MY_LIBRARY_CUSTOM_SORT_MODE",
        SortMode.NAME.name
    )

    /**
     * Preference for the custom sort mode inversion
     */
    private val customSortModeInvertPref = PrefBoolean(
        "KEY_B_MY_LIBRARY_CUSTOM_SORT_MODE_INVERT",
        false
    )

    // --------------------------------------------- MAIN STATE ---------------------------------------------

    /**
     * Contains the main state
     */
    @JvmField
    val state: MutableStateFlow<PageOptions>

    /**
     * Contains the mode variant
     */
    @JvmField val browseMode = savedState.get<String>("browseMode")
        .takeIf { it != null }
        ?.let { LooseValueParser.enumValueOf(PickerMode::class.java, it) }
        ?: PickerMode.BASIC

    /**
     * Flag indicating whether search mode is requested at start
     */
    private val searchModeAtStart = savedState.get<Boolean>("searchModeAtStart") == true

    /**
     * The work pending call which should be called when first
     * points load is done.
     */
    private var pendingAction: (() -> Unit)? = null

    @JvmField
    var cachedFolderId: Long? = null

    /**
     * Flag indicating that we are in points mode
     */
    var modePoints = false
        /**
         * Set to true only in init when the saved state holds the "startPoints" key, and nothing
         * in this class resets it.
         */
        private set

    /**
     * The browse folder ID if we are in browse mode
     */
    private var browseFolderId: Long? = null

    /**
     * The root folder, its meta and its filter are read synchronously on the constructing thread.
     * state is assigned before the mode is chosen because startSearch, openRoot and setModeBrowse
     * all read state.value. The first BrowseState is marked loading with null content until the
     * chosen mode replaces it.
     */
    init {
        val rootFolder = folderRepository.getFolderRootBase()
        val folderMeta = folderRepository.getFolderMeta(rootFolder.id)
        val folderFilter = folderRepository.getDataFilterById(rootFolder.id)

        // prepare default state
        state = MutableStateFlow<PageOptions>(
            BrowseState(
                true,
                rootFolder,
                0,
                folderMeta,
                folderFilter ?: DataFilter(),
                emptyList(),
                null
            )
        )

        logDebug {
            "init(), browseMode: $browseMode, folderId: ${savedState.get<Any>("startFolderId")}" +
                    ", startModeSearch: $searchModeAtStart"
        }

        // set initial mode
        when {
            // Search wins over the other start keys, and a missing query becomes an empty string.
            searchModeAtStart -> startSearch(savedState.get<String>("searchModeQuery") ?: "")
            // Only the presence of the "startPoints" key is checked, not its value.
            savedState.contains("startPoints") -> {
                modePoints = true
                // openRoot stores the loader as pendingAction before it builds the points state,
                // because applyPointsState needs that action.
                openRoot(
                    savedState.get<String>("title")?.let { AnnotatedText(it) }
                        ?: AnnotatedText(R.string.points),
                    // The loader itself, whose Triple of items the points list loads (a ::invoke
                    // reference would hand on Unit)
                    StartPointsLoader(this, savedState) as () -> Unit
                )
            }
            else -> {
                val folderId = savedState.get<Long>("startFolderId")
                if (folderId != null) {
                    // Setting browseFolderId to the id that setModeBrowse will resolve keeps it
                    // from being cleared at the start of that call; the default flags 2 use the
                    // argument as is.
                    browseFolderId = folderId
                    setModeBrowse(folderId)
                } else {
                    // flags 3 sets both bits. Bit 0x01 takes the folder from currentFolderPref, or
                    // the root when the stored id is not positive, and bit 0x02 turns off copying
                    // of the old selection. With no start folder, the screen therefore reopens on
                    // the last browsed folder.
                    setModeBrowse(0L, flags = 3)
                }
            }
        }

        // refresh content on changes
        SyncSupport.scope
            .drop(1)
            .map { Unit }
            .onEach { refreshDebouncer.submit(Unit) }
            .launchIn(viewModelScope)
    }

    /**
     * Stores the chosen order where the current mode keeps it, then reloads. A browse folder
     * stores it in the database as folder meta, a custom search in CustomFolderFilter preferences,
     * and the points list in this class's own sort preferences.
     */
    fun setSortMode(sortMode: SortMode, sortModeInvert: Boolean) {
        logDebug { "setSortMode($sortMode, $sortModeInvert)" }

        // Only the two sort fields are set, and the browse branch writes this whole object to the
        // database.
        val folderMeta = FolderMetaUi(
            sortMode = sortMode,
            sortModeInvert = sortModeInvert
        )

        when (val st = state.value) {
            is BrowseState -> {
                // A browse state without content has not loaded yet. The call then reloads the
                // browse mode with flags 3, and the new order is neither saved nor applied.
                val folderContent = st.content ?: run {
                    setModeBrowse(0L, flags = 3)
                    return
                }
                // The captured st, not the current state, is the base of the final copy, so the
                // result replaces anything published in between.
                state.value = st.copy(loading = true)
                val folder = st.folder
                // The database write comes first, so later reloads through setModeBrowse, which
                // read the folder meta again, keep the new order. Items that were selected and are
                // still visible in the re-sorted content stay selected through intersectSelection.
                viewModelScope.launch(Dispatchers.IO) {
                    // save sort mode into database
                    folderRepository.setFolderMeta(
                        id = folder.id,
                        folderMeta = folderMeta
                    )

                    // reload content in new order and keep selection
                    val sortedContent = folderRepository.loadFolderContent(
                        filter = st.dataFilter,
                        sortMode = folderMeta.sortMode,
                        folder = folder,
                        sortModeInvert = folderMeta.sortModeInvert
                    )

                    // apply state
                    state.value = st.copy(
                        loading = false,
                        metaUi = folderMeta,
                        content = intersectSelection(sortedContent, folderContent)
                    )
                }
            }
            is SearchState -> {
                // save new sort order
                if (st.modifier is CustomFolderFilter) {
                    // Only custom searches keep an order in these preferences, and other modifiers
                    // save nothing here. applySearchState itself sorts by the base folder's meta.
                    CustomFolderFilter.SORT_MODE_PREF.set(folderMeta.sortMode.name)
                }
                if (st.modifier is CustomFolderFilter) {
                    CustomFolderFilter.SORT_MODE_INVERT_PREF.set(folderMeta.sortModeInvert)
                }

                // re-call state
                applySearchState(SearchState.copy(st, false, null, null, false, false, false, null, 255))
            }
            is FolderContentState -> {
                // save as current points sort order
                customSortModePref.set(folderMeta.sortMode.name)
                customSortModeInvertPref.set(folderMeta.sortModeInvert)
                // applyPointsState goes on only when openRoot has set a pendingAction; otherwise
                // it switches to browse mode instead.
                applyPointsState(FolderContentState.copy(st, false, folderMeta, null, 18))
            }
        }
    }

    /**
     * Common method for updating folder content state
     */
    fun updateContent(
        onMissing: (() -> Unit)?,
        transform: (FolderContent) -> FolderContent
    ) {
        // Browse content can be null before the first load; then transform is skipped, onMissing
        // runs and the content is written back as null. Search and points content is never null,
        // so transform always runs for them.
        when (val st = state.value) {
            is BrowseState -> {
                val content = st.content
                val newContent = if (content != null) {
                    transform(content)
                } else {
                    onMissing?.invoke()
                    null
                }
                state.value = st.copy(
                    content = newContent
                )
            }
            is SearchState -> state.value = SearchState.copy(
                st, false, null, null, false, false, false, transform(st.content), 127
            )
            is FolderContentState -> {
                state.value = FolderContentState.copy(
                    st, false, null, transform(st.content), 6
                )
            }
        }
    }

    /**
     * Clear selection mode
     */
    fun clearSelection() {
        // Leaves selection mode with an empty selection; when no browse content is loaded yet, it
        // reloads the browse mode instead.
        updateContent(
            onMissing = { setModeBrowse(0L, flags = 3) },
            transform = { fc ->
                fc.copy(
                    selectionMode = false,
                    selectedContent = emptySet()
                )
            }
        )
    }

    /**
     * Goes through the throttle like the database events rather than reloading at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshRequestEvent) {
        refreshDebouncer.submit(Unit)
    }

    // --------------------------------------------- EVENTS ---------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        val resultCode = event.resultCode
        val resultIntent = event.data
        // Results for 12041 are read as a file pick and results for 20300 as a style pick; any
        // other request code is ignored.
        when (event.requestCode) {
            12041 -> {
                val holder = FilePickResult(resultCode, resultIntent)
                // Only a pick that FilePickResult reports as valid opens the folder screen. The
                // result code is handed to it and not checked here.
                if (holder.isValid()) {
                    dispatchEvent(FolderScreenOpener(this, holder))
                }
            }
            20300 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // receive result intent
                    val useFolderStyle = resultIntent != null
                            && resultIntent.hasExtra("EXTRA_USE_FOLDER")
                            && resultIntent.getBooleanExtra("EXTRA_USE_FOLDER", false)
                    // The folder style flag is true only when the result intent exists and carries
                    // EXTRA_USE_FOLDER set to true. The style is read from the same intent.
                    val style = AppHelpers.getStyleFromIntent(resultIntent)

                    // apply style on selection
                    val content = when (val st = state.value) {
                        is BrowseState -> st.content
                        else -> return
                    } ?: return
                    // The style dialog opens only from browse mode with loaded content. In search
                    // or points mode, or before content loads, the result is dropped.
                    dispatchEvent(
                        TrackStyleDialogOpener(
                            content,
                            useFolderStyle,
                            style,
                            this
                        )
                    )
                }
            }
        }
    }

    /**
     * Reloads at once, without going through the throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTrackShareChangedEvent) {
        // simply reload screen
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimeHolder) {
        logDebug { "onEvent($event), track overview changed, mode: ${state.value}" }
        updateContent(
            onMissing = null,
            transform = { fc ->
                fc.copy(
                    items = fc.items.map { item ->
                        when (item) {
                            is FolderItem.Track -> {
                                // Only tracks whose timestamp equals the event time are touched,
                                // and apply changes their timeCreated in place to the current
                                // time. The same item objects are returned, and other tracks and
                                // non-track items pass through unchanged.
                                item.apply { if (track.timestamp == event.time) timeCreated.longValue = System.currentTimeMillis() }
                            }
                            else -> item
                        }
                    }
                )
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataFilterChangedEvent) {
        logDebug { "onEvent($event), modeBrowse: ${state.value is BrowseState}" }

        // check browse mode by folder ID
        if (event.folderId != null) {
            // A change to the filter of the browsed folder reloads through the throttle and ends
            // handling, so the filter-id checks below do not run. 1025L is the id openRoot loads
            // the points filter by, so that check re-applies the points list; the 1024L check
            // re-applies a running search.
            val st = state.value as? BrowseState
            if (st?.folder?.id == event.folderId) {
                refreshDebouncer.submit(Unit)
                return
            }
        }

        // this custom filter
        if (event.filterId == 1024L) {
            (state.value as? SearchState)?.let { applySearchState(it) }
        }

        // this points filter
        if (event.filterId == 1025L) {
            (state.value as? FolderContentState)?.let { applyPointsState(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: DatabaseErrorEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: DatabaseChangedEvent) {
        logDebug { "onEvent($event), modeBrowse: ${state.value is BrowseState}" }
        // POSTING runs this handler on the thread that posted the event, and only the throttle
        // submit happens there.
        refreshDebouncer.submit(Unit)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: DatabaseUpdatedEvent) {
        logDebug { "onEvent($event), modeBrowse: ${state.value is BrowseState}" }
        refreshDebouncer.submit(Unit)
    }

    // --------------------------------------------- STATE MODES ---------------------------------------------

    /**
     * Switch mode to 'search' type on default path
     */
    fun startSearch(s: String) {
        // resolve current folder
        val folder = (state.value as? BrowseState)?.folder ?: folderRepository.getFolderRootBase()

        // create modifier and init with empty content
        val modifier = when (searchModifierPref.get()) {
            // The stored id picks one of four fixed modifiers. Any other value, including the
            // default CUSTOM id, falls back to CustomFolderFilter.CUSTOM.
            LastPointsFilter.LAST_POINTS.id -> LastPointsFilter.LAST_POINTS
            LastRecordedTracksFilter.INSTANCE.id -> LastRecordedTracksFilter.INSTANCE
            NearestPointsFilter.INSTANCE.id -> NearestPointsFilter.INSTANCE
            NearestTracksFilter.INSTANCE.id -> NearestTracksFilter.INSTANCE
            else -> CustomFolderFilter.CUSTOM
        }
        // The search starts in the browsed folder, or in the root when not browsing. Content
        // starts empty with the modifier's filter until applySearchState fills it.
        val dataFilter = modifier.filter
        val folderContent = FolderContent(
            emptyList(),
            dataFilter
        )

        // update state
        applySearchState(
            SearchState(
                false,
                s,
                folder,
                modifier,
                searchSubFoldersPref.get(),
                modifier.isEntryPoint && searchFoldersPref.get(),
                searchFullTextPref.get(),
                folderContent
            )
        )
    }

    /**
     * Switch mode to the points list and run given <b>action</b> once
     * the content is loaded.
     */
    fun openRoot(title: AnnotatedText, action: () -> Unit) {
        // Must be set before applyPointsState runs, because that method falls back to browse mode
        // when no action is pending. Nothing in this class clears it, so refresh() and setSortMode
        // reuse it for later points loads.
        pendingAction = action

        // get or create filter
        val dataFilter = folderRepository.getDataFilter(1025L)
            ?: DataFilter(1025L)

        // get sort value
        val sortModeValue = customSortModePref.get()
        val sortModeStr = sortModeValue.trim()
        // The stored name is trimmed and matched case-insensitively, so " name " resolves to NAME.
        // A name that matches no constant logs a warning and falls back to NAME.
        val sortMode = SortMode.values().firstOrNull { it.name.equals(sortModeStr, true) } ?: run {
            logWarn {
                "valueOfEnum<${SortMode::class.simpleName}>(\"$sortModeValue\")," +
                        " unable to find item, returning default: ${SortMode.NAME}"
            }
            SortMode.NAME
        }
        val sortModeInvert = customSortModeInvertPref.get()

        // build state
        applyPointsState(
            FolderContentState(
                title,
                false,
                FolderMetaUi(
                    sortMode = sortMode,
                    sortModeInvert = sortModeInvert
                ),
                dataFilter,
                FolderContent(
                    emptyList(),
                    dataFilter
                )
            )
        )
    }

    /**
     * Enable multi-select mode with given items selected
     */
    fun enableMultiSelect(itemUuids: List<UUID>?) {
        // Only PickerMode.BASIC allows multi-select; other picker modes only log a warning.
        if (browseMode != PickerMode.BASIC) {
            logWarn {
                "enableMultiSelect(${itemUuids?.size}), " +
                        "multi-select not allowed for the $browseMode mode"
            }
            return
        }

        // A null list enters selection mode with nothing selected, and duplicate ids collapse in
        // the set.
        updateContent(
            onMissing = { setModeBrowse(0L, flags = 3) },
            transform = { fc ->
                fc.copy(
                    selectionMode = true,
                    selectedContent = itemUuids?.toSet() ?: emptySet()
                )
            }
        )
    }

    /**
     * A browse state whose content has not loaded reports no selection mode.
     */
    fun isSelectionMode(): Boolean {
        return when (val st = state.value) {
            is BrowseState -> st.content?.selectionMode ?: false
            is SearchState -> st.content.selectionMode
            is FolderContentState -> st.content.selectionMode
            else -> false
        }
    }

    /**
     * Apply points state and load its content
     */
    private fun applyPointsState(pointsState: FolderContentState) {
        // Without a pending action there is no source to load, so the call reroutes to browse mode
        // with flags 3.
        val action = pendingAction ?: run {
            setModeBrowse(0L, flags = 3)
            return
        }

        // Publishes a loading copy of the new state at once, before the IO load starts.
        state.value = FolderContentState.copy(
            pointsState, true, null, null, 20
        )

        // cancel current points job (if any) and start new
        pointsJob?.cancel()
        // The pending action is handed to loadFolderContent as its source. After the loaded
        // content is published, the action is called on the IO dispatcher; an exception from it is
        // only logged, and the published state stays.
        pointsJob = viewModelScope.launch(Dispatchers.IO) {
            val result = folderRepository.loadFolderContent(
                filter = pointsState.dataFilter,
                sortMode = pointsState.metaUi.sortMode,
                source = action,
                sortModeInvert = pointsState.metaUi.sortModeInvert
            )

            // build content
            state.value = FolderContentState.copy(
                pointsState, false, null,
                result, 4
            )

            // run content action
            try {
                action()
            } catch (ex: Exception) {
                logWarn(ex) { "applyPointsState($pointsState), internal error" }
            }
        }
    }

    /**
     * Apply search state and start searching
     */
    fun applySearchState(state: SearchState) {
        // get search modifier
        val modifier = state.modifier

        // save new settings
        searchModifierPref.set(modifier.id)
        searchSubFoldersPref.set(state.alsoInSubfolders)
        // searchFoldersPref is written only for entry-point modifiers, so choosing another
        // modifier keeps the stored choice for the next entry-point search.
        if (modifier.isEntryPoint) {
            searchFoldersPref.set(state.searchFolders)
        }
        searchFullTextPref.set(state.searchFullText)

        // start searching
        this.state.value = SearchState.copy(
            state, true, null, null, false, false, false, null, 254
        )

        // cancel current search job (if any) and start new
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // get sort mode
            val folderMeta = folderRepository.getFolderMeta(state.baseFolder.id)

            // search for data
            val folderContent = folderRepository.search(
                text = state.query,
                folder = state.baseFolder,
                filter = modifier.filter,
                alsoInSubfolders = state.alsoInSubfolders,
                searchFolders = modifier.isEntryPoint && state.searchFolders,
                searchFullText = state.searchFullText,
                sortMode = folderMeta.sortMode,
                sortModeInvert = folderMeta.sortModeInvert
            )

            // finish searching
            this@MyLibraryViewModel.state.value = SearchState.copy(
                state, false, null, null, false, false, false,
                folderContent, 126
            )
        }
    }

    /**
     * Enable browsing by providing given <code>folderId</code> parameter. Allow
     * also to copy old selections (if available and current browse folder is
     * equal with current folder).
     *
     * @param folderId id of the browsed folder
     */
    fun setModeBrowse(
        folderId: Long,
        flags: Int = 2
    ) {
        // resolve folder ID if menu item selected
        val currentFolderId = if ((flags and 0x01) != 0) {
            // A stored id of 0 or less, such as the default -1, resolves to the root folder's id.
            currentFolderPref.get().takeIf { it > 0L } ?: folderRepository.getFolderRootBase().id
        } else folderId

        // Selection is copied only when bit 0x02 is clear. Flags 0 or 1 copy it; the default 2 and
        // the 3 used by refresh() do not.
        val isCopySelection = (flags and 0x02) == 0

        // stop running search job if exists
        searchJob?.cancel()

        // cancel cached folder if folder changed
        if (browseFolderId == null || currentFolderId != browseFolderId) {
            // browseFolderId survives only when the resolved id equals it, and it is set again
            // once the load finishes.
            browseFolderId = null
        }

        // Snapshot of the previous browse state: its folder id (-1 when not browsing), its path
        // hierarchy and its content. It is taken before the launch, so the coroutine compares
        // against what was shown when the call was made.
        val oldFolderItemsSelected1 = Ref.LongRef().apply { element = -1 }
        var oldPathHiearachy1 = listOf<Folder>()
        var oldFolderItemsSelected2: FolderContent? = null
        (state.value as? BrowseState)?.let { s ->
            oldFolderItemsSelected1.element = s.folder.id
            oldPathHiearachy1 = s.pathHierarchy
            val content = s.content
            oldFolderItemsSelected2 = content
            if (!isCopySelection && content != null && content.selectionMode) {
                // Without copying, selection mode is turned off on the shown state at once,
                // keeping the selected ids, so the old folder leaves selection mode while the new
                // one loads.
                state.value = s.copy(
                    content = content.copy(selectionMode = false)
                )
            }
        }
        logDebug { "setModeBrowse($currentFolderId, $isCopySelection), old: ${oldFolderItemsSelected1.element}" }

        browseJob?.cancel()
        browseJob = viewModelScope.launch(Dispatchers.IO) {
            // A folder id that getFolder cannot find falls back to getDefaultFolder, and the
            // elapsed time only feeds the debug log.
            val start = System.currentTimeMillis()

            // load folder to browse
            val folderBrowse = folderRepository.getFolder(currentFolderId) ?: folderRepository.getDefaultFolder()
            // Reopening the same folder reuses the previous path hierarchy; a different folder
            // loads it through getFoldersAll.
            val folderBrowseHierarchy = if (folderBrowse.id == oldFolderItemsSelected1.element) {
                oldPathHiearachy1
            } else {
                folderRepository.getFoldersAll(listOf(folderBrowse))
            }

            // process items in folder
            val filter = folderRepository.getDataFilterById(folderBrowse.id) ?: DataFilter()
            // Filter and sort meta are read per folder, and a folder without a stored filter gets
            // an empty DataFilter.
            val metaUi = folderRepository.getFolderMeta(folderBrowse.id)
            val folderContent = folderRepository.loadFolderContent(
                filter = filter,
                sortMode = metaUi.sortMode,
                folder = folderBrowse,
                sortModeInvert = metaUi.sortModeInvert
            )

            // copy selection if available
            val oldContent = oldFolderItemsSelected2
            // Selection carries over only when copying is allowed and the same folder is reloaded,
            // so a different folder always starts without a selection.
            val finalFolderContent = if (isCopySelection && oldContent != null
                && folderBrowse.id == oldFolderItemsSelected1.element) {
                intersectSelection(
                    deque = folderContent,
                    source = oldContent
                )
            } else folderContent

            // stop time
            val total = System.currentTimeMillis() - start
            logDebug { "setModeBrowse(taskBrowse, $currentFolderId), total loading: $total ms" }

            // transfer data into state
            state.value = BrowseState(
                false,
                folderBrowse,
                0,
                metaUi,
                filter,
                folderBrowseHierarchy,
                finalFolderContent
            )

            // save current folder ID to preferences
            currentFolderPref.set(folderBrowse.id)

            // update history
            browseFolderId = folderBrowse.id
        }
    }

    /**
     * Reload content of the current mode
     */
    fun refresh() {
        // A browse refresh reopens the folder from currentFolderPref, which each finished browse
        // load saves. With flags 3 it does not keep the selection. Search and points refreshes
        // re-apply their current state.
        when (val st = state.value) {
            is BrowseState -> setModeBrowse(0L, flags = 3)
            is SearchState -> applySearchState(st)
            is FolderContentState -> applyPointsState(st)
        }
    }

    /**
     * Because the function is inline, the message lambda runs only when the level check passes, so
     * the string is not built otherwise.
     */
    private inline fun logDebug(message: () -> String) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            val logger = Logger.a ?: LoggerDefault.a
            logger.b(Logger.a(category, null), message(), null)
        }
    }

    /**
     * Same gating as logDebug but compared against 5, and the optional throwable is passed to the
     * logger with the message.
     */
    private inline fun logWarn(ex: Throwable? = null, message: () -> String) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            val logger = Logger.a ?: LoggerDefault.a
            logger.c(Logger.a(category, null), message(), ex)
        }
    }

    companion object {
        /**
         * Keeps the selection of source only for items visible in deque's filtered items and takes
         * source's selectionMode; deque's items are returned unchanged. For example, if deque
         * shows items A and B and source selected {B, C}, the result selects {B}, and C is dropped
         * because it is no longer visible.
         */
        @JvmStatic
        fun intersectSelection(
            deque: FolderContent,
            source: FolderContent
        ): FolderContent {
            // keep only selected items that are still visible
            val deqId = deque.itemsFiltered.map { it.itemUuid }
            val deqSel = source.selectedContent.mapNotNull { id ->
                if (deqId.contains(id)) id else null
            }
            return deque.copy(
                selectionMode = source.selectionMode,
                selectedContent = deqSel.toSet()
            )
        }
    }
}
