/*
 * Shows one storage's folder listing and lets the user open folders, pick a file or multi-select
 * entries, then hands the chosen entries to the subclass through onEntriesSelected. onAttach picks
 * the storage from the "dataSource" argument. onViewCreated builds the views and the view model
 * and subscribes to the model's folder state and event flow. onStart prepares the adapter and
 * calls loadInitialEntry, which logs in when needed and then browses to the entry stored in
 * preferences. Each browseTo greys out the current rows and pushes the current folder and its
 * scroll position onto the model history; the loaded Folder comes back through the entries
 * observer into the adapter.
 */
package app.filebrowser2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.activity2.ActionModeHandle
import app.ads.ScrollState
import app.branding.IconRules
import bundles.BundleUtils
import app.context.ResourceUtils
import app.dialog.StringTools
import o.DialogShower
import app.drive.DriveFileSystem
import dropbox.DropboxFileStorage
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageIcons
import app.filebrowser.model.StorageProvider
import app.form.UiStateObserver
import app.fragments.FragmentResults
import app.geocaching.mapitems.EntrySelectedListener
import app.getstring.GetStringFragment
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.keys.KeyUtils
import app.listing.ListBuilder
import app.listing.ListDecorator
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.onedrive.OneDriveStorage
import ui.path.PathItem
import app.pathutils.PathItems
import app.locus.background.PaidStorage
import app.storage2.LocalFileStorage
import app.storeitems.LoadingSwitcher
import o.Scheduler
import app.toast.ToastDuration
import app.toast.Toaster
import ui.animation.TransitionStyle
import app.ui4.ViewUtils
import app.ui6.ItemLeading
import app.ui6.ItemText
import app.ui6.ListItemSpec
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltatra.android.locus.R

/** Common screen for file browsing. **/
abstract class FileBrowserFragment : BaseFileBrowserFragment() {

    /**
     * Assigned only in setupAdapter; its currentEntry is the folder now shown, and lastEntry and
     * the confirm button read it.
     */
    lateinit var adapter: FileListAdapter

    /**
     * Chosen in onAttach, so it exists before any view or browsing code runs; it supplies the
     * login hooks and the folder contents.
     */
    lateinit var factory: StorageProvider

    /**
     * Its visibility and click action are replaced by every updateFabConfirm call, depending on
     * selection mode and the request.
     */
    lateinit var fabConfirm: FloatingActionButton

    /**
     * Both loadingSwitcher and viewContent are bound to the same content_container view in
     * onViewCreated.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var labelsView: EntrySelectedListener
    lateinit var rv: RecyclerView
    lateinit var viewContent: ShimmerFrameLayout

    /**
     * Created in onViewCreated; isLoading checks isInitialized because onBackPressed can run
     * before that.
     */
    lateinit var model: FileBrowserViewModel

    /** Instance of action mode initialized while selection. */
    var actionMode: ActionModeHandle? = null

    abstract fun getAdapterFactory(): app.listing.ItemMenuProvider

    /** Time when the selection started. */
    var selectionStartTime = 0L

    /**
     * Missing argument reads as an empty string; a non-blank value is parsed as a FileEntry and
     * used as the fallback browse target and the root path label.
     */
    val customStorageRoot: String
        get() = requireArguments().getString("customStorageRoot", "")

    /**
     * Bundle.getInt returns 0 when the key is absent, which onAttach maps to local storage.
     */
    val dataSource: Int
        get() = requireArguments().getInt("dataSource")

    /**
     * Reads the value the lastEntry setter writes under prefKey; an empty stored value gives null,
     * anything else is parsed back into a FileEntry.
     */
    val defaultEntry: FileEntry?
        get() {
            val value: String = PaidStorage.prim.getPref("", prefKey)
            if (value.isEmpty()) {
                return null
            }
            return app.common.AppUtils.parseFileItem(value)
        }

    val prefKey: String
        get() {
            // create basic part of key
            val request = requireBrowserModel().request
            // One key per storage, so dataSource 2 uses a different stored last entry than
            // dataSource 0.
            val key = "KEY_S_FILE_BROWSER_LAST_ENTRY2_$dataSource"

            // in case the request has own tag, add it to key as well to have
            // separated default item
            val tag = request.tag
            // A non-empty request tag is combined with the key so each tagged request remembers
            // its own last entry.
            return if (tag != null && tag.length > 0) {
                StringTools.concat(key, tag)
            } else {
                key
            }
        }

    /**
     * Rebuilt by scanning every adapter row on each access; rows that are null, unchecked or
     * without payload are skipped, and a checked payload that is not a FileEntry makes the cast
     * throw.
     */
    val selectedEntries: ArrayList<FileEntry>
        get() {
            val items = ArrayList<FileEntry>()
            for (index in 0 until adapter.itemCount) {
                val item = adapter.itemAt(index, false) as ListItemParams?
                if (item != null && item.checked) {
                    val data = item.payload
                    if (data != null) {
                        items.add(data as FileEntry)
                    }
                }
            }
            return items
        }

    /**
     * Builds one sort option row; it shows as selected when its value equals selectedValue, and a
     * click stores the value under getSortPrefKey.
     */
    fun createListConfig(
        titleRes: Int,
        iconRes: Int,
        value: Long,
        selectedValue: Long
    ): ListItemSpec {
        return ListItemSpec(
            leading = ItemLeading(iconRes),
            title = ItemText(titleRes),
            isSelected = value == selectedValue,
            onClick = { PaidStorage.prim.putPref(value, getSortPrefKey()) }
        )
    }

    /**
     * Always consumes the back press. The order matters: a running load blocks leaving with a
     * toast, then the model history is popped, and only an empty history lets the activity
     * navigate back or finish.
     */
    override fun onBackPressed(): Boolean {
        // prevent leaving fragment while loading process
        if (isLoading) {
            Toaster.show(
                ResourceUtils.getString(R.string.action_can_not_be_done_now_try_again_later),
                ToastDuration.MEDIUM
            )
            return true
        }

        if (model.goBack()) {
            return true
        }
        requireFileBrowserActivity().navigateBackOrFinish()
        return true
    }

    /**
     * True only while the model's loadJob exists and is active.
     */
    val isLoading: Boolean
        get() {
            if (::model.isInitialized) {
                val job = model.loadJob
                if (job != null && job.isActive) {
                    return true
                }
            }
            return false
        }

    /**
     * The login callback calls this method again, so after a successful login the same path
     * continues to the stored entry.
     */
    fun loadInitialEntry() {
        // login is required first, content is loaded by callback after it
        if (factory.uiHooks.isLoginRequired() && !factory.uiHooks.isLoggedIn()) {
            factory.auth.login { loadInitialEntry() }
            return
        }

        // read default entry
        val entry = defaultEntry
        // browseTo is handed to Scheduler.postDelayed with zero delay rather than called directly;
        // a null entry means the storage root or the custom root.
        Scheduler.postDelayed(0L) { browseTo(entry) }
    }

    /**
     * With no file filters in the request, only the clicked entry is returned. With filters, the
     * clicked entry is not used: every FileEntry in the current list goes through filterEntries,
     * where "*" accepts any file and matching folders are loaded and searched again.
     */
    fun resolveSelection(entry: FileEntry) {
        val viewModel = model
        val storage = factory
        val current = ArrayList<FileEntry>()
        for (index in 0 until adapter.itemCount) {
            val item = adapter.itemAt(index, false) as ListItemParams?
            val data = item?.payload
            val fileEntry = data as? FileEntry
            if (fileEntry != null) {
                current.add(fileEntry)
            }
        }
        val allowed = requireBrowserModel().request.fileFilters?.toList() ?: emptyList()
        // The model and storage were copied to locals before launching. Filtering runs on the IO
        // dispatcher in viewModelScope because it may list folder contents, and the result is
        // delivered on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val selected = if (allowed.isEmpty()) {
                arrayListOf(entry)
            } else {
                FileBrowserViewModel.filterEntries(storage, current, allowed)
            }
            withContext(Dispatchers.Main) {
                onEntriesSelected(selected.toTypedArray())
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // save current entry
        lastEntry?.let { lastEntry = it }
    }

    /**
     * Three states: in selection mode the button confirms the checked entries and is enabled only
     * if at least one is checked; for confirm-enabled requests it resolves the current folder
     * entry; otherwise it is hidden.
     */
    fun updateFabConfirm() {
        if (actionMode != null) {
            fabConfirm.setOnClickListener {
                onEntriesSelected(selectedEntries.toTypedArray())
                finishActionMode(null)
            }
            fabConfirm.isEnabled = selectedEntries.isNotEmpty()
            app.locus.intents.IntentApiHelper.setVisibilityAnimated(fabConfirm, View.VISIBLE, TransitionStyle.ALPHA)
            return
        }

        if (requireBrowserModel().request.isConfirmEnabled) {
            fabConfirm.setOnClickListener {
                adapter.currentEntry?.let { resolveSelection(it) }
            }
            app.locus.intents.IntentApiHelper.setVisibilityAnimated(fabConfirm, View.VISIBLE, TransitionStyle.ALPHA)
            return
        }

        app.locus.intents.IntentApiHelper.setVisibilityAnimated(fabConfirm, View.GONE, TransitionStyle.ALPHA)
    }

    /**
     * Updates the selection.
     *
     * @param item item that change selection.
     */
    fun updateSelection(item: ListItemParams?) {
        // Already in selection mode: only the button state and the "selected X files" title count
        // are refreshed.
        if (actionMode != null) {
            updateFabConfirm()
            actionMode?.setTitle(
                ResourceUtils.getStringFormat(arrayOf<Any>(selectedEntries.size), R.string.selected_X_files)
            )
            return
        }
        // First long press: the start time is recorded, the adapter is switched with
        // setAllSelected, and the pressed item is checked and redrawn before the activity starts
        // selection mode.
        selectionStartTime = System.currentTimeMillis()
        FileListAdapter.setAllSelected(adapter, true)
        if (item != null) {
            item.checked = true
            adapter.notifyItemChanged(adapter.positionOf(item))
        }

        // enable selection mode
        actionMode = requireFileBrowserActivity().startSelectionMode { finishActionMode(it) }

        // update views
        updateFabConfirm()
        actionMode?.setTitle(
            ResourceUtils.getStringFormat(arrayOf<Any>(selectedEntries.size), R.string.selected_X_files)
        )
    }

    /**
     * Does nothing outside selection mode. The startSelectionMode callback passes its mode, which
     * is cleared; the confirm button passes null, which asks the activity to finish the mode. Both
     * paths uncheck all rows and restore the button.
     */
    fun finishActionMode(mode: ActionModeHandle?) {
        if (actionMode == null) {
            return
        }
        if (mode != null) {
            requireFileBrowserActivity().clearActionMode(mode)
        } else {
            requireFileBrowserActivity().finishActionMode()
        }
        FileListAdapter.setAllSelected(adapter, false)
        actionMode = null
        updateFabConfirm()
    }

    abstract fun onEntriesSelected(entries: Array<FileEntry>)

    /**
     * Central call for browsing entries.
     *
     * @param targetEntry entry to load, can be null for root.
     */
    fun browseTo(targetEntry: FileEntry?) {
        val category = LogCategories.fileManager
        // Logged only when the file manager category level priority is 5 or lower.
        if (category.level.priority <= 5) {
            val logger = Logger.current ?: LoggerDefault
            val tag = Logger.createTag(category, null)
            val storageRoot = customStorageRoot
            logger.warn(tag, "browseTo($targetEntry), customStorageRoot: $storageRoot", null)
        }
        // Without login nothing is loaded; loadInitialEntry is the path that starts the login.
        if (factory.uiHooks.isLoginRequired() && !factory.uiHooks.isLoggedIn()) {
            // stop browsing if there is no login
            return
        }
        var selEntry = targetEntry
        // A null target falls back to the parsed custom root, so browsing starts there instead of
        // at the storage root.
        if (selEntry == null && customStorageRoot.isNotBlank()) {
            selEntry = app.common.AppUtils.parseFileItem(customStorageRoot)
        }

        // show placeholders and disable items
        for (index in 0 until adapter.itemCount) {
            val entry = adapter.itemAt(index, false) as ListItemParams?
            if (entry != null) {
                // Rows whose itemId is not -1 get block-character titles and a folder icon as
                // placeholders; every row becomes unselectable until new content arrives.
                if (entry.itemId != -1L) {
                    entry.setTitle("\u2588".repeat(10))
                    entry.setSubtitle("\u2588".repeat(30))
                    entry.iconRes = R.drawable.ic_folder
                }
                entry.selectable = false
            }
            adapter.notifyItemChanged(index)
        }

        // store current folder with its scroll position in history
        val viewModel = model
        // Only pushed when a folder is already shown, so the first load adds no history; goBack
        // pops these entries in reverse order.
        val currentEntry = (rv.adapter as? FileListAdapter)?.currentEntry
        if (currentEntry != null) {
            val scroll = ScrollState()
            scroll.saveFromView(rv)
            viewModel.history.add(Folder(currentEntry, scroll))
        }

        // browse to new folder
        model.browseTo(factory, selEntry)
    }

    fun getSortPrefKey(): String {
        return KeyUtils.build("KEY_FILE_BROWSER_STORAGE_SORT2_", dataSource)
    }

    /**
     * Open "Add directory" dialog.
     */
    fun showAddDirectoryDialog() {
        val activity = requireFileBrowserActivity()
        val params = GetStringRequestParams()
        // The request code is the storage index plus 12036, e.g. 12037 for dataSource 1; the
        // result comes back under "getStringDialogResult", which onAttach listens for.
        params.requestCode = dataSource + ADD_DIRECTORY_RETURN_FILE
        params.title = ResourceUtils.getString(R.string.add_new_directory)
        params.iconResId = R.drawable.ic_folder_add
        params.hint = ResourceUtils.getString(R.string.name)
        val fragment = GetStringFragment()
        val args = Bundle()
        args.putString("request_key", "getStringDialogResult")
        BundleUtils.putMessageInBundle(args, "params", params)
        fragment.arguments = args
        DialogShower.show(fragment, activity, fragment.javaClass.name)
    }

    /** Current last entry, stored to preferences when set. */
    var lastEntry: FileEntry?
        get() {
            // Without login the screen shows login info only, so no entry is reported and onPause
            // stores nothing.
            return if (factory.uiHooks.isLoginRequired() && !factory.uiHooks.isLoggedIn()) {
                // we should show just login info in this case
                null
            } else {
                // in case we are browsing content, just return currently loaded entry
                adapter.currentEntry
            }
        }
        set(entry) {
            val category = LogCategories.fileManager
            if (category.level.priority <= 3) {
                (Logger.current ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "lastEntry, set: $entry",
                    null
                )
            }
            // Null is stored as an empty value, which defaultEntry reads back as null; otherwise
            // the entry's JSON is stored.
            if (entry == null) {
                PaidStorage.prim.putPref("", prefKey)
                return
            }
            PaidStorage.prim.putPref(entry.toJson(), prefKey)
        }

    /**
     * Main setup of [RecyclerView] and its adapter.
     *
     * @param adapter Prepared adapter.
     */
    fun setupAdapter(adapter: FileListAdapter) {
        // attach standard item listeners
        adapter.onItemLongClick = { updateSelection(it) }
        // a folder opens, a file is picked
        adapter.clickListener = app.listing.ItemClickListener { _, item, _ ->
            (item.payload as? FileEntry)?.let { if (it.isDirectory) browseTo(it) else resolveSelection(it) }
        }
        // prepare footer content
        if (requireFileBrowserActivity().config.options.showFooter) {
            // The footer click opens the add-directory dialog only when the activity options
            // enable the footer.
            adapter.onFooterClick = { showAddDirectoryDialog() }
        }
        // The field is set before the RecyclerView gets the adapter so listeners and the lastEntry
        // getter below see this instance.
        this.adapter = adapter
        rv.adapter = adapter

        // read last entry
        val lastEntry = lastEntry
        // The app launcher icon is used when the icon mode calls for it, otherwise the storage's
        // own icon.
        val emptyIcon: Drawable? =
            if (IconRules.useAppIcon(requireFileBrowserActivity().config.options.iconMode)) {
                IconBuilder().apply {
                    setResource(R.drawable.ic_launcher_simple)
                }.buildDrawable()
            } else {
                StorageIcons.getIconDrawable(dataSource, null)
            }
        // Without a current entry the path labels show only the icon; otherwise the path is built
        // from the entry.
        if (lastEntry == null) {
            labelsView.showPath(null, emptyIcon)
        } else {
            labelsView.showPath(PathItems.fromEntry(lastEntry), emptyIcon)
        }

        // set visibility of all components
        if (!isLoading) {
            // Content is shown at once only when no load is running; a running load reports its
            // result through the entries observer.
            switchLoadingState({ it.showContent() }, true)
        }
    }

    /**
     * [switchLoadingState] as its posting callers name it: hands the loading switcher to
     * [delegate] (a loading, error or info state to show), with the path labels shown when [ready].
     */
    fun postAction(delegate: (LoadingSwitcher) -> Any?, ready: Boolean) {
        // Passes both arguments straight to switchLoadingState.
        switchLoadingState(delegate, ready)
    }

    /**
     * Path labels fade in when ready and out otherwise; the shimmer is always stopped before the
     * delegate picks the loading, content or other state.
     */
    fun switchLoadingState(
        delegate: (LoadingSwitcher) -> Any?,
        ready: Boolean,
    ) {
        // alpha animation of path labels
        app.locus.intents.IntentApiHelper.setVisibleAnimated(labelsView.scrollView as HorizontalScrollView, ready, null)

        // stop loading animation
        viewContent.hideShimmer()

        // loading/content switcher
        delegate(loadingSwitcher)
    }

    /**
     * Both items are left out while loading; the logout item exists only for storages that require
     * login and also receives the current login state.
     */
    open fun setupToolbarMenu(view: TopAppBarView) {
        val isLoading = isLoading
        if (!isLoading) {
            // sort menu
            view.addItem(1002, R.string.sort_by, R.drawable.ic_sort) { }
        }
        if (factory.uiHooks.isLoginRequired() && !isLoading) {
            // logout, only for storages with login
            view.addItem(
                1003,
                R.string.logout,
                R.drawable.ic_open_door,
                0,
                factory.uiHooks.isLoggedIn()
            ) { factory.auth.logout() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Indexes 0 to 3 select local, Dropbox, Drive and OneDrive storage; any other value
        // becomes null and the !! throws NullPointerException.
        factory = when (dataSource) {
            0 -> LocalFileStorage()
            1 -> DropboxFileStorage()
            2 -> DriveFileSystem()
            3 -> OneDriveStorage()
            else -> null
        }!!

        // After the add-directory dialog returns, the last entry is browsed again so the listing
        // is reloaded.
        FragmentResults.listen(this, "getStringDialogResult") { _ ->
            lastEntry?.let { browseTo(it) }
        }
    }

    /**
     * A first start creates an empty adapter; a restart with a recreated RecyclerView reattaches
     * the kept adapter; in every case the entry is loaded again.
     */
    override fun onStart() {
        super.onStart()

        // if we are returning from passive state, setup adapter again
        if (!::adapter.isInitialized) {
            setupAdapter(FileListAdapter(requireFileBrowserActivity(), null, ArrayList<Any?>()))
        } else if (rv.adapter == null) {
            setupAdapter(adapter)
        }

        // ensure that entry is loaded
        loadInitialEntry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.file_browser_data_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // link and setup containers
        loadingSwitcher = LoadingSwitcher(R.id.content_container, view)
        viewContent = view.findViewById(R.id.content_container)
        labelsView = EntrySelectedListener(
            view.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view_path),
            this
        )
        // More than one root path adds a "home" root label with a grid icon.
        if (requireFileBrowserActivity().config.options.rootPaths.size > 1) {
            labelsView.rootItem = PathItem("home", "", ArrayList<String>(), true)
            labelsView.rootIcon = R.drawable.ic_grid
        }
        // in case we have custom root, set it as first label
        if (customStorageRoot.isNotBlank()) {
            // A custom root becomes the path labels' root, matching the fallback used by browseTo.
            labelsView.rootPath = PathItems.fromEntry(app.common.AppUtils.parseFileItem(customStorageRoot))
        }

        rv = view.findViewById(R.id.recycler_view)
        ListDecorator(requireContext(), {}).attach(rv)

        // setup confirm button
        fabConfirm = view.findViewById(R.id.fab_confirm)
        IconBuilder().apply {
            setResource(R.drawable.ic_ok)
            color = ThemeColors.ON_PRIMARY
        }.applyTo(fabConfirm)
        // The view starts with the button state set and the loading state shown, with path labels
        // hidden.
        updateFabConfirm()
        switchLoadingState({ it.showLoadingState() }, false)
        ViewUtils.attachScrollBehavior(fabConfirm)
        // The list's bottom padding is set to the space getFabSpace reports for the confirm
        // button.
        ViewUtils.setBottomPadding(rv, ViewUtils.getFabSpace(fabConfirm))

        // Scoped to this fragment, so history and loaded state survive view recreation while the
        // fragment lives.
        model = ViewModelProvider(this)[FileBrowserViewModel::class]

        // Null values are ignored here; a loaded folder replaces the adapter's current entry,
        // redraws the whole list and shows the content with path labels.
        UiStateObserver.observe(model.entries, viewLifecycleOwner) { folder: Folder? ->
            if (folder != null) {
                adapter.currentEntry = folder.content
                adapter.notifyDataSetChanged()
                switchLoadingState({ it.showContent() }, true)
            }
        }
        // Each event is a function run against this fragment; collection is tied to the view
        // lifecycle scope, so it stops when the view is destroyed.
        model.eventFlow
            .onEach { event -> event.invoke(this@FileBrowserFragment) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        requireFileBrowserActivity().attachToolbar(this)
    }

    companion object {
        /**
         * Offset added to dataSource to form the add-directory request code.
         */
        const val ADD_DIRECTORY_RETURN_FILE = 12036
    }
}
