/*
 * Drives a library screen that holds one of three display states (folder browsing, search, or
 * custom content built by a stored loader) in a single state holder that every mode writes to.
 * Opening a folder, searching and loading custom content each call write on their own previous
 * job, then start a new background job. The folder job publishes twice: first the folder header
 * with the previous content, then the built item list. Sorting, multi-select and selection
 * carry-over all rewrite the current state through the copy-style update methods of the state
 * classes. Event handlers either queue one delayed folder reload or rerun the active mode, and
 * init picks the first mode from the saved arguments.
 */
package com.dradenia.locus.basic.features.myLibrary

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.getDepth
import com.dradenia.android.library.dbData.domain.model.getFolder
import o.ActionGetSegments
import o.C
import o.IOUtilReadException
import o.IOnSelectedListenerDefault
import o.InvalidInputDataException
import o.MembersSendWelcomeErrorException
import o.NotificationsDatabase_Impl
import o.RevokeDeviceSessionErrorException
import o.SAForegroundWorker
import o.SetCustomQuotaErrorException
import o.TeamFolderPermanentlyDeleteErrorException
import o.TeamNamespacesListContinueErrorException
import o._busy_timeout
import o._changes
import o._count_connections
import o._errmsg
import o.countStackFrames
import o.getAndBitwiseXorAcquire
import o.getFallback
import o.getFormattedTime2
import o.getLast
import app.ui6.AnnotatedText
import o.isValidating
import o.mh
import o.open_blob
import o.prepareActionsData
import o.readBinary
import o.setAccessibilityHeading
import o.setTiles
import o.weakCompareAndSet
import o.zzaY
import o.zzbju
import o.zzcxj
import o.zzcyj
import o.zzczr
import o.zzdzd
import o.zzfhm
import o.zzfps
import o.zzfra
import o.zzfsl
import o.zzgch
import o.zzgdx
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

/**
 * View model of the library screen: browsing of folders, search and custom content.
 */
class MyLibraryViewModel @setAccessibilityHeading constructor(
    private val folderRepository: IOUtilReadException,
    savedStateHandle: readBinary
) : NotificationsDatabase_Impl() {

    // job that loads content of the custom mode
    private var customContentJob: getLast? = null

    // loader of the content for the custom mode
    private var customContentLoader: (() -> Triple<List<FolderItem.Folder>, List<FolderItem.Point>, List<FolderItem.Track>>)? = null

    // ID of the folder stored once the result 12041 is handled
    private var detailFolderId: Long? = null

    // job of the running search
    private var searchJob: getLast? = null

    // job that loads content of the opened folder
    private var folderJob: getLast? = null

    // current state of the screen, starts with the root folder
    private val state: isValidating<IconCompatParcelizer> = folderRepository.AudioAttributesImplBaseParcelizer().let { root ->
        C.RemoteActionCompatParcelizer<IconCompatParcelizer>(
            IconCompatParcelizer.RemoteActionCompatParcelizer(
                true,
                root,
                0,
                folderRepository.MediaBrowserCompatItemReceiver(root.id),
                folderRepository.read(root.id) ?: DataFilter(),
                emptyList()
            )
        )
    }

    // mode in which the library was opened
    private val browseMode: read = savedStateHandle.IconCompatParcelizer<String>("browseMode")
        ?.let { open_blob.RemoteActionCompatParcelizer(read::class.java, it) }
        ?: read.BASIC

    // ID of the last opened folder
    private val lastFolderId = setTiles("KEY_L_MY_LIBRARY_FOLDER_CURRENT", -1L)

    // reloads the opened folder after changes in data, keeps the selection
    private val contentChangeDebouncer = InvalidInputDataException<Unit>(200L) {
        // Only folder browsing is reloaded by this delayed action. In search or custom mode a
        // queued change does nothing here; those modes refresh through the event handler that
        // checks the 1024L and 1025L values.
        if (state.read() is IconCompatParcelizer.RemoteActionCompatParcelizer) {
            // keepSelection true makes the folder job carry the old selection over, via
            // withSelectionOf, because the reload reopens the same folder id.
            AudioAttributesCompatParcelizer(keepSelection = true)
        }
    }

    // check if we're starting with the search mode
    private val searchModeAtStart = savedStateHandle.IconCompatParcelizer<Boolean>("searchModeAtStart") == true

    // variables 'search'
    private val searchModifierPref = ActionGetSegments(
        "KEY_B_MY_LIBRARY_SEARCH_MODIFIER",
        zzczr.AudioAttributesCompatParcelizer.MediaBrowserCompatCustomActionResultReceiver()
    )
    /**
     * Stored defaults: sub-folders are searched unless turned off, while folder names and full
     * text are off until enabled.
     */
    private val searchSubFoldersPref = getFallback("KEY_B_MY_LIBRARY_SEARCH_SUB_FOLDERS", true)
    /**
     * Read and written only when the chosen modifier's AudioAttributesImplBaseParcelizer() is
     * true. Otherwise search runs with searchFolders false and the stored value is left untouched.
     */
    private val searchFoldersPref = getFallback("KEY_B_MY_LIBRARY_SEARCH_FOLDERS", false)
    private val searchFullTextPref = getFallback("KEY_B_MY_LIBRARY_SEARCH_FULL_TEXT", false)

    // variables 'sort' of the custom content
    private val customSortModePref = ActionGetSegments("KEY_B_MY_LIBRARY_CUSTOM_SORT_MODE", "NAME")
    /**
     * The sort mode is stored as a name string in customSortModePref, alongside this invert flag.
     * setModeCustom turns the name back into a SortMode, and the sort method writes both back
     * while in custom mode.
     */
    private val customSortModeInvertPref = getFallback("KEY_B_MY_LIBRARY_CUSTOM_SORT_MODE_INVERT", false)

    // flag that the screen started with the list of points
    private var startedWithPoints = false

    // last opened folder restored at start
    private var restoredFolderId: Long? = null

    /**
     * The start mode is chosen in priority order: a saved search flag wins, then a "startPoints"
     * array, then an explicit "startFolderId", and only then the last folder remembered in
     * preferences.
     */
    init {
        // The message is built and passed to _count_connections only when the level read from
        // logConfig is at or below DEBUG, so the string template is not evaluated otherwise. The
        // same guard repeats before every log call below.
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "init(), browseMode: $browseMode, folderId: ${savedStateHandle.IconCompatParcelizer<Any>("startFolderId")}, startModeSearch: $searchModeAtStart, "
            )
        }

        // The query defaults to an empty string when "searchModeQuery" is absent, so the search
        // state is still built and started.
        if (searchModeAtStart) {
            // use search mode
            read(savedStateHandle.IconCompatParcelizer<String>("searchModeQuery") ?: "")
        } else if (savedStateHandle.AudioAttributesCompatParcelizer("startPoints")) {
            // display only the passed points
            startedWithPoints = true
            // A missing "title" falls back to the points label resource.
            val title = savedStateHandle.IconCompatParcelizer<String>("title")
            setModeCustom(
                if (title != null) {
                    AnnotatedText(title)
                } else {
                    AnnotatedText(com.dradenia.locus.core.basic.R.string.points)
                }
            ) {
                // setModeCustom only stores this lambda and hands it to the job built in
                // loadCustomContent, so the ids are read from savedStateHandle at that time. A
                // missing array yields an empty point list.
                loadPoints(savedStateHandle.IconCompatParcelizer<LongArray>("startPoints") ?: LongArray(0))
            }
        } else {
            // if a particular folder is required, open that one
            val startFolderId = savedStateHandle.IconCompatParcelizer<Long>("startFolderId")
            // An explicit folder id is opened as given, and restoredFolderId stays null.
            if (startFolderId != null) {
                AudioAttributesCompatParcelizer(startFolderId)
            } else {
                // remember last accessed folder and open it
                restoredFolderId = lastFolderId.r_().takeIf { it > 0 }
                // The default folderId reads the same preference again and picks the root id when
                // no positive id is stored. Because that id equals restoredFolderId, the check at
                // the start of the folder method keeps it set.
                AudioAttributesCompatParcelizer(keepSelection = false)
            }
        }
    }

    /**
     * Returns the repository passed to the constructor, the one the folder job queries for
     * hierarchy, meta and filters.
     */
    fun AudioAttributesImplApi26Parcelizer(): IOUtilReadException = folderRepository

    /**
     * Point data source: the folder job counts and lists points through it, and loadFavorites and
     * loadPoints look points up by id.
     */
    fun AudioAttributesImplBaseParcelizer(): RevokeDeviceSessionErrorException =
        RevokeDeviceSessionErrorException.MediaBrowserCompatCustomActionResultReceiver.IconCompatParcelizer()

    /**
     * Track data source, used the same way for track counts, folder track lists, favorites and
     * sorting.
     */
    fun MediaSessionCompatToken(): SetCustomQuotaErrorException = SetCustomQuotaErrorException.write_5.write()

    /**
     * Returns the holder itself, so callers read every state written by the methods below.
     */
    fun MediaBrowserCompatCustomActionResultReceiver(): isValidating<IconCompatParcelizer> = state

    /**
     * Get information if currently we are in multi-select mode or not.
     */
    fun MediaSessionCompatResultReceiverWrapper(): Boolean {
        // In browse mode, content is null until the folder job publishes items, and the answer is
        // then false. The other two modes always carry content. The when expression needs a branch
        // for every subclass of the sealed state.
        return when (val current = state.read()) {
            is IconCompatParcelizer.RemoteActionCompatParcelizer -> current.read()?.selectionMode ?: false
            is IconCompatParcelizer.AudioAttributesCompatParcelizer -> current.AudioAttributesCompatParcelizer().selectionMode
            is IconCompatParcelizer.IconCompatParcelizer_2 -> current.read().selectionMode
        }
    }

    /**
     * Parsed from saved "browseMode", with BASIC when absent. Only BASIC allows multi-select.
     */
    fun read(): read = browseMode

    /**
     * True when init started in search mode from the saved "searchModeAtStart" flag.
     */
    fun MediaSessionCompatQueueItem(): Boolean = searchModeAtStart

    /**
     * True only when init found a "startPoints" array and opened custom mode with those points.
     */
    fun MediaBrowserCompatItemReceiver(): Boolean = startedWithPoints

    /**
     * Non-null only while the folder restored from preferences at start is the one opened; any
     * open of another id clears it.
     */
    fun AudioAttributesImplApi21Parcelizer(): Long? = restoredFolderId

    /**
     * Update current content with new value.
     */
    private fun updateContent(
        onContentMissing: (() -> Unit)? = null,
        update: (FolderContent) -> FolderContent
    ) {
        // Browse mode is the only case where content can be null. There update is skipped,
        // onContentMissing runs, and the state is rewritten with null content. Search and custom
        // modes always apply update. For example, enabling multi-select before a folder has loaded
        // reloads the folder instead.
        when (val current = state.read()) {
            is IconCompatParcelizer.RemoteActionCompatParcelizer -> {
                val content = current.read()
                val newContent = if (content != null) {
                    update(content)
                } else {
                    onContentMissing?.invoke()
                    null
                }
                // The state is written even when update returns the same object, so the holder
                // always receives a new state instance.
                state.RemoteActionCompatParcelizer(current.write(content = newContent))
            }
            is IconCompatParcelizer.AudioAttributesCompatParcelizer -> {
                state.RemoteActionCompatParcelizer(
                    current.IconCompatParcelizer(content = update(current.AudioAttributesCompatParcelizer()))
                )
            }
            is IconCompatParcelizer.IconCompatParcelizer_2 -> {
                state.RemoteActionCompatParcelizer(
                    current.write(content = update(current.read()))
                )
            }
        }
    }

    /**
     * Reload content of the current mode.
     */
    fun ParcelableVolumeInfo() {
        // Each mode reloads its own way. Browse reopens the folder stored as last opened, which
        // the folder job updates on every open. Search reruns with its current parameters. Custom
        // reruns its stored loader.
        when (val current = state.read()) {
            is IconCompatParcelizer.RemoteActionCompatParcelizer -> {
                AudioAttributesCompatParcelizer(keepSelection = false)
            }
            is IconCompatParcelizer.AudioAttributesCompatParcelizer -> {
                AudioAttributesCompatParcelizer(current)
            }
            is IconCompatParcelizer.IconCompatParcelizer_2 -> {
                loadCustomContent(current)
            }
        }
    }

    /**
     * Open folder with passed ID.
     */
    fun AudioAttributesCompatParcelizer(
        folderId: Long = lastFolderId.r_().takeIf { it > 0 } ?: folderRepository.AudioAttributesImplBaseParcelizer().id,
        keepSelection: Boolean = false
    ) {
        // stop running search
        searchJob?.write()
        // With no argument, folderId comes from the last-folder preference when positive,
        // otherwise from the root id. restoredFolderId survives only when the opened id equals it.
        // For example, restored 42 and opening 42 keeps it, while opening 7 clears it for good.
        if (restoredFolderId == null || folderId != restoredFolderId) {
            restoredFolderId = null
        }

        // remember state of the currently opened folder
        var oldFolderId = -1L
        // These stay at -1, empty and null unless the current state is folder browsing.
        var oldPath: List<Folder> = emptyList()
        var oldContent: FolderContent? = null
        // Only browse state is remembered. Coming from search or custom mode, no path, content or
        // selection is carried into the new folder.
        val oldState = state.read() as? IconCompatParcelizer.RemoteActionCompatParcelizer
        if (oldState != null) {
            oldFolderId = oldState.RemoteActionCompatParcelizer().id
            oldPath = oldState.AudioAttributesImplBaseParcelizer()
            oldContent = oldState.read()
            // Without keepSelection, an active selectionMode is switched off at once, before
            // loading; selectedContent itself is kept in that copy.
            if (!keepSelection) {
                val content = oldState.read()
                if (content != null && content.selectionMode) {
                    state.RemoteActionCompatParcelizer(
                        oldState.write(content = content.copy(selectionMode = false))
                    )
                }
            }
        }

        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "setModeFolder($folderId, $keepSelection), old: $oldFolderId"
            )
        }

        // define new action
        folderJob?.write()
        // The previous folderJob has write called on it before it is replaced, so a quick second
        // open starts a fresh job.
        folderJob = countStackFrames.AudioAttributesCompatParcelizer(
            getFormattedTime2.write(this),
            getAndBitwiseXorAcquire.read()
        ) load@{
            // find requested folder, root as fallback
            val hierarchy = folderRepository.AudioAttributesImplApi21Parcelizer()
            // An id missing from the hierarchy, for example a deleted folder, opens the first node
            // instead.
            val folderNode = hierarchy.getFolder(folderId) ?: hierarchy.first()
            val folder = folderNode.folder
            val depth = hierarchy.getDepth(folder.uuid)
            // The point and track counts only decide the loading flag of the first publish below.
            val pointsCount = AudioAttributesImplBaseParcelizer().MediaMetadataCompat().IconCompatParcelizer(folder.id)
            val tracksCount = MediaSessionCompatToken().MediaMetadataCompat().IconCompatParcelizer(folder.id)
            val logConfigLoad = _changes.RemoteActionCompatParcelizer.read()
            if (logConfigLoad.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
                _count_connections.IconCompatParcelizer(
                    null,
                    _busy_timeout.RemoteActionCompatParcelizer(logConfigLoad, null),
                    "setModeFolder($folderId, $keepSelection), new root: $folder with $pointsCount points, $tracksCount tracks"
                )
            }
            // Saved before the items load, so a later default open or restart returns to this
            // folder.
            lastFolderId.read(folder.id)

            // collect parents from the root
            val parents = ArrayList<Folder>()
            // Walks parentId upward, inserting each parent at index 0 so the list runs root-first.
            // The walk stops at a parent missing from the hierarchy. Example: C inside B inside A
            // inside root gives [root, A, B].
            var parentId = folder.parentId
            while (parentId != null) {
                val parent = hierarchy.getFolder(parentId)?.folder ?: break
                parents.add(0, parent)
                parentId = parent.parentId
            }

            // forget the old path if some of its folders no longer exist
            if (oldPath.any { old -> hierarchy.firstOrNull { it.folder.id == old.id } == null }) {
                oldPath = emptyList()
            }

            // keep deeper levels of the old path if the new path is part of it
            val newPath = arrayOf(*parents.toTypedArray(), folder)
            // Keeps the deeper tail of the old path when every folder of the new path occurs in
            // it. Example: with old path [root, A, B, C], opening A gives new path [root, A]; both
            // are found, so path stays [root, A, B, C]. Opening D under A gives [root, A, D]; D is
            // absent, so that becomes the path.
            val path: List<Folder> = if (newPath.all { item -> oldPath.firstOrNull { it.id == item.id } != null }) {
                ArrayList<Folder>().apply {
                    addAll(newPath)
                    // Appends the old entries beyond the new path's length, in their old order.
                    addAll(oldPath.subList(newPath.size, oldPath.size))
                }
            } else {
                newPath.toList()
            }

            val meta = folderRepository.MediaBrowserCompatItemReceiver(folder.id)
            val filter = folderRepository.read(folder.id) ?: DataFilter()
            // If weakCompareAndSet.read(this) is false, the job ends before touching state.
            // Otherwise the first publish shows the folder with the previous content and sets
            // loading only for more than 100 points or more than 10 tracks. For example, 50 points
            // and 11 tracks sets it, while 100 points and 10 tracks does not.
            if (!weakCompareAndSet.read(this)) {
                return@load
            }

            // show folder, loading flag only for larger content
            state.RemoteActionCompatParcelizer(
                IconCompatParcelizer.RemoteActionCompatParcelizer(
                    pointsCount > 100 || tracksCount > 10, folder, depth, meta, filter, path, oldContent
                )
            )

            // load items of the folder
            val folders = folderNode.inner.map { zzcyj.IconCompatParcelizer(it.folder, hierarchy) }
            // Each point item carries a visibility value built from the point's
            // IconCompatParcelizer field and a favorite flag from zzdzd; createTrackItem does the
            // same for tracks.
            val points = AudioAttributesImplBaseParcelizer().RemoteActionCompatParcelizer(folder.id).map { point ->
                FolderItem.Point(
                    point,
                    IOnSelectedListenerDefault.RemoteActionCompatParcelizer(zzfps.RemoteActionCompatParcelizer(point.IconCompatParcelizer)),
                    zzdzd.AudioAttributesCompatParcelizer(point.IconCompatParcelizer())
                )
            }
            val tracks = MediaSessionCompatToken().MediaBrowserCompatMediaItem(folder.id).map { createTrackItem(it) }
            // Folders, points and tracks are combined by zzcxj with meta, the folder's stored sort
            // settings. The sort method makes the same call to re-sort loaded items.
            val items = zzcxj.RemoteActionCompatParcelizer(
                meta, folders, points, tracks,
                tracksRepository = MediaSessionCompatToken()
            )
            var content = FolderContent(items, filter)
            val previousContent = oldContent
            // Selection is carried over only on a same-folder reload with keepSelection, such as
            // the data-change reload. Opening another folder applies no previous selection.
            if (keepSelection && oldFolderId == folderId && previousContent != null) {
                content = content.withSelectionOf(previousContent)
            }
            // The same check repeats after the slow item loading, before the final publish.
            if (!weakCompareAndSet.read(this)) {
                return@load
            }
            // The final publish clears loading and replaces the previous content held since the
            // first publish.
            state.RemoteActionCompatParcelizer(
                IconCompatParcelizer.RemoteActionCompatParcelizer(false, folder, depth, meta, filter, path, content)
            )

            val logConfigDone = _changes.RemoteActionCompatParcelizer.read()
            if (logConfigDone.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
                _count_connections.IconCompatParcelizer(
                    null,
                    _busy_timeout.RemoteActionCompatParcelizer(logConfigDone, null),
                    "setModeFolder($folderId, $keepSelection), done"
                )
            }
        }
    }

    /**
     * Sort list.
     */
    fun IconCompatParcelizer(sortMode: SortMode, invert: Boolean) {
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "setModeSort($sortMode, $invert)"
            )
        }

        // The same FolderMetaUi goes to every mode: stored per folder in browse mode, pushed into
        // the search modifier, or written to the custom preferences.
        val meta = FolderMetaUi(sortMode, invert)
        when (val current = state.read()) {
            is IconCompatParcelizer.RemoteActionCompatParcelizer -> {
                val content = current.read()
                // In browse mode with no content yet there is nothing to sort, so the folder is
                // reloaded, and the sort passed in is not stored on this path.
                if (content == null) {
                    // content is not loaded yet, load it again
                    AudioAttributesCompatParcelizer(keepSelection = false)
                    return
                }
                // loading stays on until the job publishes the sorted content.
                state.RemoteActionCompatParcelizer(current.write(loading = true))
                val folder = current.RemoteActionCompatParcelizer()

                // store new sorting and sort already loaded items
                countStackFrames.AudioAttributesCompatParcelizer(
                    getFormattedTime2.write(this),
                    getAndBitwiseXorAcquire.read()
                ) {
                    // Saved per folder id before sorting, so later opens of this folder use it.
                    folderRepository.IconCompatParcelizer(folder.id, meta)
                    // Already loaded items are split back into the three item kinds and re-sorted
                    // in memory; nothing is fetched again.
                    val items = zzcxj.RemoteActionCompatParcelizer(
                        meta,
                        content.items.filterIsInstance<FolderItem.Folder>(),
                        content.items.filterIsInstance<FolderItem.Point>(),
                        content.items.filterIsInstance<FolderItem.Track>(),
                        true,
                        tracksRepository = MediaSessionCompatToken()
                    )
                    // The filter is kept from current, and withSelectionOf carries the selection
                    // over to the re-sorted items.
                    val sorted = FolderContent(items, current.AudioAttributesCompatParcelizer())
                    state.RemoteActionCompatParcelizer(
                        current.write(loading = false, meta = meta, content = sorted.withSelectionOf(content))
                    )
                }
            }
            is IconCompatParcelizer.AudioAttributesCompatParcelizer -> {
                // update params
                (current.read() as? zzczr.AudioAttributesCompatParcelizer)
                    ?.AudioAttributesCompatParcelizer(meta.sortMode)
                (current.read() as? zzczr.AudioAttributesCompatParcelizer)
                    ?.RemoteActionCompatParcelizer(meta.sortModeInvert)

                // search again
                AudioAttributesCompatParcelizer(current.IconCompatParcelizer(content = current.AudioAttributesCompatParcelizer()))
            }
            is IconCompatParcelizer.IconCompatParcelizer_2 -> {
                // first, update user settings
                customSortModePref.read(meta.sortMode.name)
                // Preferences are written before reloading, so this and later custom views start
                // with the new sort.
                customSortModeInvertPref.read(meta.sortModeInvert)

                // update UI
                loadCustomContent(current.write(meta = meta))
            }
        }
    }

    /**
     * Create item for the passed track.
     */
    private fun createTrackItem(track: TeamNamespacesListContinueErrorException): FolderItem.Track {
        // The visibility value comes from the track's IconCompatParcelizer field, and favorite
        // comes from zzdzd for the track.
        val visibleState = IOnSelectedListenerDefault.RemoteActionCompatParcelizer(zzfra.MediaBrowserCompatItemReceiver(track.IconCompatParcelizer))
        val favorite = zzdzd.write(track.IconCompatParcelizer())
        return FolderItem.Track(track, visibleState, favorite)
    }

    /**
     * Enable multi-select with passed items selected, or with all visible items if not defined.
     */
    fun read(selected: List<UUID>? = null) {
        // Any non-BASIC mode logs at WARN level and leaves state unchanged.
        if (browseMode != read.BASIC) {
            val logConfig = _changes.RemoteActionCompatParcelizer.read()
            if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.WARN.read()) {
                _count_connections.AudioAttributesCompatParcelizer(
                    null,
                    _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                    "enableMultiSelect($selected), multi-select not allowed for the $browseMode mode"
                )
            }
            return
        }
        // With no browse content loaded, the folder is reloaded and multi-select stays off.
        updateContent({ AudioAttributesCompatParcelizer(keepSelection = false) }) { content ->
            val uuids = selected ?: content.itemsFiltered.mapNotNull { item ->
                if (item is FolderItem.Folder) {
                    // only folders with all items visible
                    if (item.numOfItemsVisible == item.numOfItemsAll && item.numOfItemsAll > 0) {
                        // In the default selection, a folder qualifies only when all its items are
                        // visible and it has at least one. For example, 5 of 5 qualifies, but 3 of
                        // 5 or 0 of 0 does not. Points and tracks qualify when
                        // item.visible.write() is true.
                        item.itemUuid
                    } else {
                        null
                    }
                } else if (item.visible.write()) {
                    item.itemUuid
                } else {
                    null
                }
            }
            // Passed UUIDs are used as given, and duplicates collapse in the set.
            content.copy(selectionMode = true, selectedContent = uuids.toSet())
        }
    }

    /**
     * Disable multi-select.
     */
    fun AudioAttributesCompatParcelizer() {
        // Clears both the flag and the selected set. With no browse content loaded, the folder is
        // reloaded instead.
        updateContent({ AudioAttributesCompatParcelizer(keepSelection = false) }) {
            it.copy(selectionMode = false, selectedContent = emptySet())
        }
    }

    /**
     * Take selection of the previous content, limited to items that still exist.
     */
    private fun FolderContent.withSelectionOf(previous: FolderContent): FolderContent {
        // Only UUIDs still present in itemsFiltered survive. For example, previous selection {a,
        // b}, where b is no longer listed, leaves {a}. The previous selectionMode is copied as is.
        val uuids = itemsFiltered.map { it.itemUuid }
        return copy(
            selectionMode = previous.selectionMode,
            selectedContent = previous.selectedContent.filter { uuids.contains(it) }.toSet()
        )
    }

    /**
     * Search given keyword inside the library.
     */
    fun read(query: String = "") {
        // search in the opened folder, root as fallback
        val folder = (state.read() as? IconCompatParcelizer.RemoteActionCompatParcelizer)?.RemoteActionCompatParcelizer()
            ?: folderRepository.AudioAttributesImplBaseParcelizer()

        // define user preferences
        val modifier: zzczr = when (searchModifierPref.r_()) {
            // The stored string is matched against each listed modifier's
            // MediaBrowserCompatCustomActionResultReceiver() value. Any other value maps to
            // zzczr.AudioAttributesCompatParcelizer, which is also the preference default.
            zzczr.RemoteActionCompatParcelizer.MediaBrowserCompatCustomActionResultReceiver() -> zzczr.RemoteActionCompatParcelizer
            zzczr.read.MediaBrowserCompatCustomActionResultReceiver() -> zzczr.read
            zzczr.write.MediaBrowserCompatCustomActionResultReceiver() -> zzczr.write
            else -> zzczr.AudioAttributesCompatParcelizer
        }
        // Search starts with no items and the modifier's own filter. The folder searched is the
        // one open in browse mode, or the root from the other modes.
        val content = FolderContent(emptyList(), modifier.AudioAttributesCompatParcelizer())
        val searchSubFolders = searchSubFoldersPref.r_()
        // The stored folder-name flag is honoured only when the modifier allows it.
        val searchFolders = if (modifier.AudioAttributesImplBaseParcelizer()) {
            searchFoldersPref.r_()
        } else {
            false
        }
        val searchFullText = searchFullTextPref.r_()
        // The search method also writes all these values back to preferences before starting.
        AudioAttributesCompatParcelizer(
            IconCompatParcelizer.AudioAttributesCompatParcelizer(
                query = query,
                folder = folder,
                modifier = modifier,
                searchSubFolders = searchSubFolders,
                searchFolders = searchFolders,
                searchFullText = searchFullText,
                content = content
            )
        )
    }

    /**
     * Store search parameters and perform search.
     */
    fun AudioAttributesCompatParcelizer(search: IconCompatParcelizer.AudioAttributesCompatParcelizer) {
        // update parameters in user preferences
        searchModifierPref.read(search.read().MediaBrowserCompatCustomActionResultReceiver())
        // Every search parameter is stored first, so the next query from read(query) starts with
        // these choices.
        searchSubFoldersPref.read(search.IconCompatParcelizer())
        // Stored only when the modifier allows folder search, matching how read(query) reads it.
        if (search.read().AudioAttributesImplBaseParcelizer()) {
            searchFoldersPref.read(search.MediaBrowserCompatCustomActionResultReceiver())
        }
        searchFullTextPref.read(search.AudioAttributesImplApi26Parcelizer())

        // make state we're currently searching
        state.RemoteActionCompatParcelizer(search.IconCompatParcelizer(loading = true))

        // start search process
        searchJob?.write()
        // The previous searchJob has write called on it before replacement. The block receives the
        // search state and this view model.
        searchJob = countStackFrames.AudioAttributesCompatParcelizer(
            getFormattedTime2.write(this),
            getAndBitwiseXorAcquire.read(),
            block = `MyLibraryViewModel$AudioAttributesImplBaseParcelizer`(search, this, null)
        )
    }

    /**
     * Filter for the custom content.
     */
    private fun getCustomFilter(): DataFilter {
        // The custom filter is stored under 1025L, the same value the folder-change handler
        // compares against to refresh custom content. When none is stored, a new DataFilter for
        // that value is used.
        return folderRepository.write(1025L) ?: DataFilter(1025L)
    }

    /**
     * Display favorite points and tracks.
     */
    fun IconCompatParcelizer() {
        // Favorites use custom mode, and loadFavorites runs as the loader on each reload.
        setModeCustom(AnnotatedText(com.dradenia.locus.core.basic.R.string.show_shared)) {
            loadFavorites()
        }
    }

    /**
     * Switch to the custom mode with content from the passed loader.
     */
    private fun setModeCustom(
        title: AnnotatedText,
        loader: () -> Triple<List<FolderItem.Folder>, List<FolderItem.Point>, List<FolderItem.Track>>
    ) {
        // Kept so that reloads, sorting and data events can rerun it. Without it,
        // loadCustomContent falls back to folder browsing.
        customContentLoader = loader

        // prepare params and perform action
        val filter = getCustomFilter()
        // The stored name is converted with SortMode.NAME passed as fallback.
        val sortMode = open_blob.AudioAttributesCompatParcelizer(
            SortMode::class.java,
            customSortModePref.r_(),
            SortMode.NAME
        )
        // The invert flag is read from its own preference next to the mode.
        val meta = FolderMetaUi(sortMode, customSortModeInvertPref.r_())
        // Starts empty; the custom job supplies the items.
        val content = FolderContent(emptyList(), filter)
        loadCustomContent(
            IconCompatParcelizer.IconCompatParcelizer_2(
                title = title,
                meta = meta,
                filter = filter,
                content = content
            )
        )
    }

    /**
     * Load content of the custom mode.
     */
    private fun loadCustomContent(custom: IconCompatParcelizer.IconCompatParcelizer_2) {
        val loader = customContentLoader
        // With no loader stored, custom mode cannot be built, so the default folder opens instead.
        if (loader == null) {
            AudioAttributesCompatParcelizer(keepSelection = false)
            return
        }
        // The loading state is published first, so the previous custom items stay visible with the
        // flag set.
        state.RemoteActionCompatParcelizer(custom.write(loading = true))

        // define new action
        customContentJob?.write()
        // The previous custom job has write called on it first. The new job receives the state,
        // this view model and the loader.
        customContentJob = countStackFrames.AudioAttributesCompatParcelizer(
            getFormattedTime2.write(this),
            getAndBitwiseXorAcquire.read(),
            block = `MyLibraryViewModel$write`(custom, this, loader, null)
        )
    }

    /**
     * Load favorite points and tracks.
     */
    private fun loadFavorites(): Triple<List<FolderItem.Folder>, List<FolderItem.Point>, List<FolderItem.Track>> {
        // prepare points
        val pointIds = zzdzd.read()
            .map { AudioAttributesImplBaseParcelizer().RemoteActionCompatParcelizer(it) }
        // Each favorite entry is mapped to an id, then all points are fetched in one call. Every
        // item is marked favorite because the list comes from the favorites.
        val points = AudioAttributesImplBaseParcelizer()
            .RemoteActionCompatParcelizer(pointIds.toLongArray())
            .map { point ->
                FolderItem.Point(
                    point,
                    IOnSelectedListenerDefault.RemoteActionCompatParcelizer(zzfps.RemoteActionCompatParcelizer(point.IconCompatParcelizer)),
                    true
                )
            }

        // prepare tracks
        val trackIds = zzdzd.IconCompatParcelizer()
            .map { MediaSessionCompatToken().RemoteActionCompatParcelizer(it) }
        // Tracks are built the same way: ids first, one batch fetch, all marked favorite.
        val tracks = MediaSessionCompatToken()
            .IconCompatParcelizer(trackIds.toLongArray())
            .map { track ->
                FolderItem.Track(
                    track,
                    IOnSelectedListenerDefault.RemoteActionCompatParcelizer(zzfra.MediaBrowserCompatItemReceiver(track.IconCompatParcelizer)),
                    true
                )
            }

        // Favorites never include folders.
        return Triple(emptyList(), points, tracks)
    }

    /**
     * Load points with passed IDs.
     */
    private fun loadPoints(pointIds: LongArray): Triple<List<FolderItem.Folder>, List<FolderItem.Point>, List<FolderItem.Track>> {
        // Points are fetched for the passed ids, and each one gets its favorite flag from zzdzd.
        val points = AudioAttributesImplBaseParcelizer()
            .RemoteActionCompatParcelizer(pointIds)
            .map { point ->
                FolderItem.Point(
                    point,
                    IOnSelectedListenerDefault.RemoteActionCompatParcelizer(zzfps.RemoteActionCompatParcelizer(point.IconCompatParcelizer)),
                    zzdzd.AudioAttributesCompatParcelizer(point.IconCompatParcelizer())
                )
            }
        // Only points; folder and track lists are always empty here.
        return Triple(emptyList(), points, emptyList())
    }

    /**
     * Stored for the handler of result 12041. It is never cleared, so a later result reuses the
     * last id.
     */
    fun write(folderId: Long) {
        detailFolderId = folderId
    }

    /**
     * Handle results delivered to the screen.
     */
    @mh(write = ThreadMode.MAIN)
    fun onEvent(event: prepareActionsData.MediaBrowserCompatSearchResultReceiver) {
        // For result 12041 the data is parsed by zzgdx. Only when its
        // AudioAttributesCompatParcelizer() is true does an action go to write. Given an activity,
        // that action first passes detailFolderId to zzbju when set, then calls zzgch with the
        // result values.
        if (event.write() == 12041) {
            val result = zzgdx.read(event.IconCompatParcelizer(), event.RemoteActionCompatParcelizer())
            if (result.AudioAttributesCompatParcelizer()) {
                write(object : zzaY.MediaSessionCompatResultReceiverWrapper() {
                    override fun RemoteActionCompatParcelizer(activity: zzaY) {
                        val folderId = detailFolderId
                        if (folderId != null) {
                            zzbju.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer().read(folderId)
                        }
                        zzgch.AudioAttributesCompatParcelizer(
                            activity,
                            result.RemoteActionCompatParcelizer(),
                            result.write()
                        )
                    }
                })
                return
            }
        } else if (event.write() == 20300 && event.IconCompatParcelizer() == -1) {
            // Code 20300 is handled only with second value -1. Flag and data are read from the
            // event's data. The work object reaches write only in browse mode with loaded content;
            // otherwise the result is dropped.
            val flag = zzfsl.AudioAttributesCompatParcelizer_7.read(event.RemoteActionCompatParcelizer())
            val data = zzfsl.AudioAttributesCompatParcelizer_7.AudioAttributesCompatParcelizer(event.RemoteActionCompatParcelizer())
            val current = state.read() as? IconCompatParcelizer.RemoteActionCompatParcelizer
            if (current != null) {
                val content = current.read()
                if (content != null) {
                    write(`MyLibraryViewModel$AudioAttributesCompatParcelizer`(content, flag, data, this))
                }
            }
        }
    }

    @mh(write = ThreadMode.POSTING)
    fun onEvent(event: TeamFolderPermanentlyDeleteErrorException.read) {
        // Only queues the delayed reload, which acts in browse mode alone.
        contentChangeDebouncer.AudioAttributesCompatParcelizer(Unit)
    }

    @mh(write = ThreadMode.POSTING)
    fun onEvent(event: TeamFolderPermanentlyDeleteErrorException.AudioAttributesCompatParcelizer) {
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            val isBrowse = state.read() is IconCompatParcelizer.RemoteActionCompatParcelizer
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "onEvent($event), modeBrowse: $isBrowse"
            )
        }
        // Logs whether browsing is active, then queues the same delayed reload.
        contentChangeDebouncer.AudioAttributesCompatParcelizer(Unit)
    }

    @mh(write = ThreadMode.POSTING)
    fun onEvent(event: TeamFolderPermanentlyDeleteErrorException.RemoteActionCompatParcelizer) {
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            val isBrowse = state.read() is IconCompatParcelizer.RemoteActionCompatParcelizer
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "onEvent($event), modeBrowse: $isBrowse"
            )
        }
        // Same handling as the previous event type: optional log, then the delayed reload.
        contentChangeDebouncer.AudioAttributesCompatParcelizer(Unit)
    }

    @mh(write = ThreadMode.MAIN)
    fun onEvent(event: MembersSendWelcomeErrorException.read) {
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            val isBrowse = state.read() is IconCompatParcelizer.RemoteActionCompatParcelizer
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "onEvent($event), modeBrowse: $isBrowse"
            )
        }

        // reload the opened folder, if it is the changed one
        val eventFolderId = event.write()
        // A null folder id skips straight to the mode checks below. A match with the open folder
        // queues the reload and returns, skipping those checks.
        if (eventFolderId != null) {
            val currentFolderId = (state.read() as? IconCompatParcelizer.RemoteActionCompatParcelizer)
                ?.RemoteActionCompatParcelizer()?.id
            if (currentFolderId == eventFolderId) {
                contentChangeDebouncer.AudioAttributesCompatParcelizer(Unit)
                return
            }
        }

        // refresh search
        if (event.RemoteActionCompatParcelizer() == 1024L) {
            // With value 1024L and search active, the search reruns with unchanged parameters,
            // which also rewrites them to preferences.
            val current = state.read() as? IconCompatParcelizer.AudioAttributesCompatParcelizer
            if (current != null) {
                AudioAttributesCompatParcelizer(current)
            }
        }

        // refresh custom content
        if (event.RemoteActionCompatParcelizer() == 1025L) {
            // 1025L is the value getCustomFilter uses, and the stored loader reruns for it.
            val current = state.read() as? IconCompatParcelizer.IconCompatParcelizer_2
            if (current != null) {
                loadCustomContent(current)
            }
        }
    }

    @mh(write = ThreadMode.MAIN)
    fun onEvent(event: zzfhm.write) {
        // Queues the delayed folder reload; nothing happens in the other modes.
        contentChangeDebouncer.AudioAttributesCompatParcelizer(Unit)
    }

    @mh(write = ThreadMode.MAIN)
    fun onEvent(event: zzdzd.read) {
        // Reloads whatever mode is active, search and custom included.
        ParcelableVolumeInfo()
    }

    /**
     * Overview of the track changed, refresh its item.
     */
    @mh(write = ThreadMode.MAIN)
    fun onEvent(event: SAForegroundWorker.r8lambdah6vvr6zUWA2U1fE0KsKpOgpr28) {
        val logConfig = _changes.RemoteActionCompatParcelizer.read()
        if (logConfig.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logConfig, null),
                "onEvent($event), track overview changed, mode: ${state.read()}"
            )
        }

        // Finds the first track item whose IconCompatParcelizer equals event.write() and writes
        // the current time into its timeCreated. It returns the same content, so updateContent
        // republishes a new state holding the changed item. No missing-content callback is passed,
        // so browse mode without items just republishes null content.
        updateContent { content ->
            val item = content.items.firstOrNull {
                it is FolderItem.Track && it.track.IconCompatParcelizer == event.write()
            }
            if (item != null) {
                (item as FolderItem.Track).timeCreated.write(System.currentTimeMillis())
                val logConfigItem = _changes.RemoteActionCompatParcelizer.read()
                if (logConfigItem.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
                    _count_connections.IconCompatParcelizer(
                        null,
                        _busy_timeout.RemoteActionCompatParcelizer(logConfigItem, null),
                        "onEvent(), overview changed for '$item"
                    )
                }
            }
            content
        }
    }

    /**
     * Screen modes parsed from saved "browseMode". BASIC is the default and the only one that
     * allows multi-select.
     */
    enum class read {
        BASIC,
        FOLDER_PICKER,
        POINT_PICKER,
        TRACK_PICKER
    }

    /**
     * Sealed screen state with three kinds: folder browsing, custom content and search. Each holds
     * private immutable fields, accessor methods and an update method returning a changed copy.
     */
    sealed class IconCompatParcelizer {

        /**
         * Browsing of the folder content.
         */
        class RemoteActionCompatParcelizer(
            private val loading: Boolean = false,
            private val folder: Folder,
            private val depth: Int,
            private val meta: FolderMetaUi,
            private val filter: DataFilter,
            private val path: List<Folder>,
            private val content: FolderContent? = null
        ) : IconCompatParcelizer() {

            /**
             * A fixed resource, not a constructor parameter, so equals, hashCode and the update
             * method leave it out.
             */
            private val title: AnnotatedText =
                AnnotatedText(com.dradenia.locus.core.basic.R.string.data_manager)

            // fields accessor
            fun MediaBrowserCompatItemReceiver() = loading
            fun RemoteActionCompatParcelizer() = folder
            fun IconCompatParcelizer() = depth
            fun write() = meta
            fun AudioAttributesCompatParcelizer() = filter
            fun AudioAttributesImplBaseParcelizer() = path
            /**
             * Null until a folder job publishes; the first publish may still carry null when no
             * previous browse content existed.
             */
            fun read() = content
            fun AudioAttributesImplApi21Parcelizer() = title

            /**
             * Shows up in debug messages that print the state, such as the track-overview
             * handler's mode text.
             */
            override fun toString(): String {
                return "RemoteActionCompatParcelizer(RemoteActionCompatParcelizer=" + loading + ", write=" + folder +
                        ", AudioAttributesCompatParcelizer=" + depth + ", read=" + meta + ", IconCompatParcelizer=" + filter +
                        ", AudioAttributesImplApi21Parcelizer=" + path +
                        ", MediaBrowserCompatCustomActionResultReceiver=" + content + ")"
            }

            /**
             * Uses the 31-multiplier hash over all seven constructor fields in declaration order,
             * with null content counting as 0. These are the fields equals compares, so equal
             * states hash equal.
             */
            override fun hashCode(): Int {
                return (((((loading.hashCode() * 31 + folder.hashCode()) * 31 + depth) * 31 + meta.hashCode()) * 31 +
                        filter.hashCode()) * 31 + path.hashCode()) * 31 + (content?.hashCode() ?: 0)
            }

            /**
             * Compares every constructor field in declaration order, content through its own
             * equals.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is IconCompatParcelizer.RemoteActionCompatParcelizer) {
                    return false
                }
                if (loading != other.loading) {
                    return false
                }
                if (folder != other.folder) {
                    return false
                }
                if (depth != other.depth) {
                    return false
                }
                if (meta != other.meta) {
                    return false
                }
                if (filter != other.filter) {
                    return false
                }
                if (path != other.path) {
                    return false
                }
                if (content != other.content) {
                    return false
                }
                return true
            }

            // update method
            fun write(
                loading: Boolean = this.loading,
                folder: Folder = this.folder,
                depth: Int = this.depth,
                meta: FolderMetaUi = this.meta,
                filter: DataFilter = this.filter,
                path: List<Folder> = this.path,
                content: FolderContent? = this.content
            ) = IconCompatParcelizer.RemoteActionCompatParcelizer(
                loading, folder, depth, meta, filter, path, content
            )
        }

        /**
         * Custom content, not bound to a single folder.
         */
        class IconCompatParcelizer_2(
            private val title: AnnotatedText,
            private val loading: Boolean = false,
            private val meta: FolderMetaUi,
            private val filter: DataFilter,
            private val content: FolderContent
        ) : IconCompatParcelizer() {

            // fields accessor
            fun AudioAttributesCompatParcelizer() = title
            fun write() = loading
            fun IconCompatParcelizer() = meta
            fun RemoteActionCompatParcelizer() = filter
            fun read() = content

            /**
             * Printed when custom state appears in debug messages.
             */
            override fun toString(): String {
                return "IconCompatParcelizer(AudioAttributesCompatParcelizer=" + title + ", write=" + loading +
                        ", RemoteActionCompatParcelizer=" + meta + ", read=" + filter + ", IconCompatParcelizer=" +
                        content + ")"
            }

            /**
             * Unlike the browse state, title is a constructor field here, so it takes part in
             * hashing and equality.
             */
            override fun hashCode(): Int {
                return (((title.hashCode() * 31 + loading.hashCode()) * 31 + meta.hashCode()) * 31 +
                        filter.hashCode()) * 31 + content.hashCode()
            }

            /**
             * Compares all five constructor fields, title first.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is IconCompatParcelizer.IconCompatParcelizer_2) {
                    return false
                }
                if (title != other.title) {
                    return false
                }
                if (loading != other.loading) {
                    return false
                }
                if (meta != other.meta) {
                    return false
                }
                if (filter != other.filter) {
                    return false
                }
                if (content != other.content) {
                    return false
                }
                return true
            }

            // update function
            fun write(
                title: AnnotatedText = this.title,
                loading: Boolean = this.loading,
                meta: FolderMetaUi = this.meta,
                filter: DataFilter = this.filter,
                content: FolderContent = this.content
            ) = IconCompatParcelizer.IconCompatParcelizer_2(
                title, loading, meta, filter, content
            )
        }

        /**
         * Search in the library.
         */
        class AudioAttributesCompatParcelizer(
            private val loading: Boolean = false,
            private val query: String,
            private val folder: Folder,
            private val modifier: zzczr,
            private val searchSubFolders: Boolean,
            private val searchFolders: Boolean,
            private val searchFullText: Boolean,
            private val content: FolderContent
        ) : IconCompatParcelizer() {

            // title of the mode
            @JvmField
            val write: AnnotatedText = AnnotatedText(com.dradenia.locus.core.basic.R.string.search)

            // fields accessor
            fun AudioAttributesImplBaseParcelizer() = loading
            /**
             * Accessors read by the search method, which reads each flag when storing preferences.
             */
            fun RemoteActionCompatParcelizer() = query
            fun write() = folder
            fun read() = modifier
            fun IconCompatParcelizer() = searchSubFolders
            fun MediaBrowserCompatCustomActionResultReceiver() = searchFolders
            fun AudioAttributesImplApi26Parcelizer() = searchFullText
            fun AudioAttributesCompatParcelizer() = content

            /**
             * Printed when search state appears in debug messages.
             */
            override fun toString(): String {
                return "AudioAttributesCompatParcelizer(write=" + loading + ", IconCompatParcelizer=" + query +
                        ", RemoteActionCompatParcelizer=" + folder + ", read=" + modifier +
                        ", AudioAttributesCompatParcelizer=" + searchSubFolders + ", AudioAttributesImplApi21Parcelizer=" +
                        searchFolders + ", MediaBrowserCompatItemReceiver=" + searchFullText +
                        ", AudioAttributesImplBaseParcelizer=" + content + ")"
            }

            /**
             * Hashes all eight constructor fields in declaration order. The fixed title field
             * write is not part of it.
             */
            override fun hashCode(): Int {
                return ((((((loading.hashCode() * 31 + query.hashCode()) * 31 + folder.hashCode()) * 31 +
                        modifier.hashCode()) * 31 + searchSubFolders.hashCode()) * 31 + searchFolders.hashCode()) * 31 +
                        searchFullText.hashCode()) * 31 + content.hashCode()
            }

            /**
             * Compares the same eight fields as hashCode, so equal search states hash equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is IconCompatParcelizer.AudioAttributesCompatParcelizer) {
                    return false
                }
                if (loading != other.loading) {
                    return false
                }
                if (query != other.query) {
                    return false
                }
                if (folder != other.folder) {
                    return false
                }
                if (modifier != other.modifier) {
                    return false
                }
                if (searchSubFolders != other.searchSubFolders) {
                    return false
                }
                if (searchFolders != other.searchFolders) {
                    return false
                }
                if (searchFullText != other.searchFullText) {
                    return false
                }
                if (content != other.content) {
                    return false
                }
                return true
            }

            // update method
            fun IconCompatParcelizer(
                loading: Boolean = this.loading,
                query: String = this.query,
                folder: Folder = this.folder,
                modifier: zzczr = this.modifier,
                searchSubFolders: Boolean = this.searchSubFolders,
                searchFolders: Boolean = this.searchFolders,
                searchFullText: Boolean = this.searchFullText,
                content: FolderContent = this.content
            ) = IconCompatParcelizer.AudioAttributesCompatParcelizer(
                loading, query, folder, modifier, searchSubFolders, searchFolders, searchFullText, content
            )
        }
    }
}
