package app.filemanager2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ads.appendStyledText as appendStyled
import app.context.getBooleanRes
import app.dialog.OnDialogButtonClick
import app.context.getStringFormat
import resources.getStringRes
import app.error.ErrorInfo
import app.event.OnTaskResult
import app.file.StorageFile
import app.form.UiStateHolder
import app.graphics.ThemeColors
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.setItems
import app.listing.ListItemParams
import app.logging.LogCategories
import app.picker.PickerUtils
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storeitems.InnerViewType
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.toast.ToastDuration
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.toDisplayTextDefault
import app.values.Pair2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.locus.rootdir.RootDir
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefSetDirectory
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import svg.render.ContainerViews
import java.io.File

class CustomMoveFragment : BaseFileManagerFragment() {

    companion object {

        /**
         * Method for adding a new list entry.
         *
         * @param target target list to add to
         * @param dir    directory to add data for
         */
        fun addDirEntry(
            target: MutableList<ListItemParams>,
            dir: PrefSetDirectory
        ) {
            // The entry is configured by the directory's own selection callback before it is
            // added, so the list order follows the order of the calls.
            ListItemParams(dir.storageOption).apply {
                dir.getSelectionListItem().invoke(this)
                target.add(this)
            }
        }

        /**
         * Check if space on target file system is enough.
         *
         * @param item source parameter to check
         * @param dirInfo info about the directory to move
         * @param volume target storage
         */
        fun checkFreeSpace(
            item: ListItemParams,
            dirInfo: StorageInfo,
            volume: RootDir
        ) {
            // An entry that is already checked always stays enabled. Any other entry is disabled
            // when the directory is larger than the target's free space, e.g. 2 GB to move onto
            // 1.5 GB free. The warning is then added as a new line under the existing subtitle.
            item.enabled = if (!item.checked && dirInfo.size > volume.freeSpace) {
                item.subtitle = SpannableStringBuilder().apply {
                    append(item.subtitle.toDisplayTextDefault())
                    append("\n")
                    appendStyled(
                        R.string.not_enough_disk_space.getStringRes(),
                        color = ThemeColors.textColor
                    )
                }
                false
            } else true
        }

        /**
         * Check a state of chosen storage.
         *
         * @param item source parameter to check
         */
        fun checkStorageState(item: ListItemParams) {
            // This tests the primary external storage, not the item's own volume. Any state other
            // than mounted disables the entry and shows that state in the subtitle.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                item.enabled = false
                item.subtitle = SpannableStringBuilder().apply {
                    append(item.subtitle.toDisplayTextDefault())
                    append("\n")
                    append(R.string.state.getStringRes())
                    append(": ")
                    appendStyled(
                        Environment.getExternalStorageState(),
                        color = ThemeColors.textColor
                    )
                }
            }
        }

        /**
         * The directory's own selection callback: it fills a list entry with the directory's
         * folder name (relative to the app's root) as title and its current full path as subtitle,
         * and attaches the directory as payload. The entry's id is the directory's storage option,
         * the request code its picked new place comes back with (see [onEvent]).
         */
        private fun PrefSetDirectory.getSelectionListItem(): (ListItemParams) -> Unit = { item ->
            item.title = directoryPath.trimEnd('/')
            item.subtitle = directory2.getPath2().orEmpty()
            item.payload = this
        }
    }

    /**
     * Texts shown above the list (string resource and text appearance), in the order they were
     * added while the container was set up; [showHeaderTexts] puts them into the built layout.
     */
    private val headerTexts = ArrayList<Pair<Int, Int>>()

    /** Adds a subtitle line above the content. */
    private fun ContainerBuilder.addTextSubTitle(textRes: Int) {
        headerTexts.add(textRes to android.R.style.TextAppearance_Material_Subhead)
    }

    /** Adds a caption (small explanatory text) above the content. */
    private fun ContainerBuilder.addTextCaption(textRes: Int) {
        headerTexts.add(textRes to android.R.style.TextAppearance_Material_Caption)
    }

    /**
     * Makes the container's content a list; with [loadingSwitcher] set, the container also gets
     * the loading switcher that covers the list while an operation runs.
     */
    private fun ContainerBuilder.addListView(loadingSwitcher: Boolean) {
        innerType = InnerViewType.RECYCLER_VIEW
        loadingEnabled = loadingEnabled || loadingSwitcher
    }

    /** Asks the container for a loading switcher; returns whether the container will have one. */
    private fun ContainerBuilder.createLoadingSwitcher(): Boolean {
        loadingEnabled = true
        return loadingEnabled
    }

    /**
     * Puts the texts collected by [addTextSubTitle] and [addTextCaption] at the top of the built
     * container, above the list, in the order they were added.
     */
    private fun showHeaderTexts(views: ContainerViews) {
        val container = views.findView<ViewGroup>(R.id.linear_layout_layout_inner_container) ?: return
        val padding = (16 * resources.displayMetrics.density).toInt()
        headerTexts.forEachIndexed { index, (textRes, appearance) ->
            val text = TextView(requireContext()).apply {
                TextViewCompat.setTextAppearance(this, appearance)
                setText(textRes)
                setPadding(padding, if (index == 0) padding else 0, padding, padding / 2)
            }
            container.addView(
                text, index,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        headerTexts.clear()
    }

    /**
     * The view's lifecycle while the fragment has a view, otherwise the fragment's own, so that
     * collecting never asks for a view lifecycle that does not exist.
     */
    private val safeViewLifecycle: LifecycleOwner
        get() = viewLifecycleOwnerLiveData.value ?: this

    /**
     * One state of the move operation, handed to the screen's alert callbacks: each callback runs
     * only for its kind of finished state. An error caused by cancelling the work counts as
     * cancelled, not as an error.
     */
    class OperationAlerts(val state: FileItem) {

        private val canceled: Boolean
            get() = state is ResourceError && state.error.exception is CancellationException

        /** Runs [onSuccess] when the operation finished successfully. */
        fun alertSuccess(onSuccess: () -> Unit) {
            if (state is ResourceSuccess) onSuccess()
        }

        /** Runs [onError] with the error when the operation failed. */
        fun alertError(onError: (ErrorInfo) -> Unit) {
            if (state is ResourceError && !canceled) onError(state.error)
        }

        /** Runs [onCanceled] when the operation was cancelled. */
        fun alertCanceled(onCanceled: () -> Unit) {
            if (canceled) onCanceled()
        }
    }

    /**
     * Collects the states of [holder] while [owner] lives and hands each one to [onState], with
     * its [OperationAlerts] as receiver.
     */
    private fun launchWithLifecycle(
        holder: UiStateHolder,
        owner: LifecycleOwner,
        onState: OperationAlerts.(FileItem) -> Unit
    ): Job = owner.lifecycleScope.launch {
        holder.collect { value ->
            val state = value as FileItem
            OperationAlerts(state).onState(state)
        }
    }

    /**
     * Shows a progress state of the operation: while it runs, its title and percent (the loading
     * item is the title and percent pair); otherwise the state itself (an error's message, or the
     * list again).
     */
    private fun applyProgressState(state: FileItem, switcher: LoadingSwitcher) {
        val progressItem = (state as? ResourceLoading)?.item as? Pair2<*, *>
        if (progressItem != null) {
            switcher.showLoadingState()
            switcher.showProgressTitle(
                (progressItem.second as Number).toInt(),
                progressItem.first as CharSequence
            )
        } else {
            switcher.setState(state)
        }
    }

    /**
     * Sets the dialog's neutral button: its [text] and the [listener] it runs (the button shows
     * once both are set).
     */
    private fun DialogBuilder.setNeutralButton(
        text: CharSequence,
        listener: OnDialogButtonClick
    ): DialogBuilder {
        neutralText = text
        neutralListener = listener
        return this
    }

    /**
     * Lets the user pick a new place for the directory of [item] in the system directory picker.
     * The result comes back as an [OnTaskResult] with the directory's storage option as request
     * code, which [onEvent] handles.
     */
    private fun selectDirectory(item: ListItemParams) {
        requireFileManagerActivity().startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), item.itemId.toInt()
        )
    }

    /**
     * View model responsible for file operation.
     */
    lateinit var model: FileMoveViewModel

    /**
     * Content of the fragment.
     */
    lateinit var content: ContainerViews

    /**
     * Entry loading state switcher.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    override fun refreshTitle() {
        super.refreshTitle()
        requireActivity().setTitle(R.string.file_manager_move_custom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // create layout and save properties
        content = ContainerBuilder(requireContext()) { (it as ContainerBuilder).run {
            addTextSubTitle(R.string.file_manager_custom_path)
            addTextCaption(R.string.filesystem_move_description)
            addListView(loadingSwitcher = createLoadingSwitcher())
        } }.build(0)
        // The cast relies on the switcher from createLoadingSwitcher being the one the builder
        // exposes.
        loadingSwitcher = content.loadingSwitcher as LoadingSwitcher
        showHeaderTexts(content)

        return content.rootView as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is filled before collecting starts, so a progress state replayed on collection
        // can act on a configured list.
        populateList()

        with(model) {
            // Both flows are tied to the view lifecycle, so nothing is delivered to a destroyed
            // view.
            launchWithLifecycle(events, safeViewLifecycle) {
                // show toast on success
                alertSuccess {
                    Toaster.show(R.string.ok, ToastDuration.MEDIUM)
                }

                // show information dialog on error
                alertError { e ->
                    DialogBuilder(requireContext(), DialogType.INFO, null).apply {
                        setMessage(e.message)
                    }.let {
                        DialogBuilder.show(it)
                    }
                }

                alertCanceled {
                    Toaster.show(R.string.file_operation_cancel, ToastDuration.MEDIUM)
                }
            }
            launchWithLifecycle(progress, safeViewLifecycle) {
                // apply progress state
                applyProgressState(it, loadingSwitcher)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // init view model
        model = ViewModelProvider(this)[FileMoveViewModel::class.java]
        // register to bus events
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister from bus events
        EventBus.getDefault().unregister(this)
    }

    /**
     * A finished result (success, error or cancel) is reset once and reported as true. The next
     * call then falls through to the running-operation check.
     */
    override fun isEnabled(): Boolean = when {
        // reset finished state of the operation
        model.events.value !is IdleState -> {
            model.events.reset()

            true
        }

        // operation is still running
        model.progress.value is ResourceLoading -> {
            Toaster.showWarning(R.string.working)

            true
        }

        else -> false
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Page move custom", "PageMoveCustomFragment", null, null)

    /**
     * Called when a task operation was finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // prepare target preference path
        val targetDir = when (event.requestCode) {
            // Only results with one of these request codes are handled. Any other code maps to
            // null and the event is ignored.
            12151 -> Prefs.getDirectoryR()
            12152 -> Prefs.getDirectoryT()
            12153 -> Prefs.getDirectoryU()
            12154 -> Prefs.getDirectoryV()
            12155 -> Prefs.getDirectoryW()
            12156 -> Prefs.getDirectoryX()
            12157 -> Prefs.getDirectoryY()
            12158 -> Prefs.getDirectoryS()
            else -> null
        }

        // parse result if possible
        if (targetDir != null) {
            // A result other than RESULT_OK is only logged at debug level, and no error state is
            // set.
            if (event.resultCode == Activity.RESULT_OK) {
                PickerUtils.handleSelectDirectoryResult2(
                    event.resultCode, event.data
                ).let {
                    // Status 1 is the only success and assumes a non-null directory, or it throws.
                    // Every other status is stored as an error, with the status as its code.
                    when (it.first) {
                        1 -> confirmDirChange(targetDir, it.second!!)
                        2 -> UiStateHolder.setError(model.progress,
                            ErrorInfo(
                                it.first,
                                com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                            ).apply {
                                message = "T:Received URI not valid"
                                details = ""
                                extra = null
                            }
                        )
                        3 -> UiStateHolder.setError(model.progress,
                            ErrorInfo(
                                it.first,
                                com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                            ).apply {
                                message = "T:Unable to obtain absolute path"
                                details = ""
                                extra = null
                            }
                        )
                        4 -> UiStateHolder.setError(model.progress,
                            ErrorInfo(
                                it.first,
                                com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                            ).apply {
                                message = "T:Invalid received directory"
                                details = ""
                                extra = null
                            }
                        )
                        else -> UiStateHolder.setError(model.progress,
                            ErrorInfo(
                                it.first,
                                com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                            ).apply {
                                message = "T:Unknown problem"
                                details = ""
                                extra = null
                            }
                        )
                    }
                }
            } else if (LogCategory.CORE.minLevel.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.getTag(LogCategory.CORE, null),
                    "onEvent($event), request canceled",
                    null
                )
            }
        }
    }

    /**
     * Build list of available directories.
     */
    fun populateList() {
        // create new entry list
        ArrayList<ListItemParams>().apply {
            // regular directory entries
            addDirEntry(this, Prefs.getDirectoryR())
            // Entries appear in exactly this order, with the geocaching one placed just before
            // directoryS.
            addDirEntry(this, Prefs.getDirectoryW())
            addDirEntry(this, Prefs.getDirectoryX())
            addDirEntry(this, Prefs.getDirectoryY())

            // optional geocaching directory
            if (R.bool.param_allow_geocaching.getBooleanRes(true)) {
                addDirEntry(this, Prefs.getDirectoryU())
            }

            addDirEntry(this, Prefs.getDirectoryS())
        }.let { items ->
            // apply to list
            ListBuilder(requireContext()) {
                setItems(items)
                // a tap on an entry lets the user pick that directory's new place (see onEvent)
                clickListener = ItemClickListener { _, item, _ -> selectDirectory(item) }
            }.apply {
                configure(content.recyclerView as RecyclerView)
            }
            loadingSwitcher.postLoadingVisibility(true)
        }
    }

    /**
     * Handle possible direction change.
     */
    private fun confirmDirChange(
        dir: PrefSetDirectory,
        file: StorageFile
    ) {
        // There are two separate debug logs, and only the CORE one includes both the new and the
        // old path.
        val category = LogCategories.fileManager
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(category, null),
                "confirmDirChange($dir, $file)",
                null
            )
        }
        if (LogCategory.CORE.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(LogCategory.CORE, null),
                "confirmDirChange($dir, $file), new: ${file.getPath2()}, " +
                        "old: ${dir.directory2.getPath2()}",
                null
            )
        }

        // check if new is inside old
        val oldPath = dir.directory2.getPath2().orEmpty().trimEnd('/')
        val newPath = file.getPath2().orEmpty().trimEnd('/')
        if (newPath == oldPath || newPath.startsWith("$oldPath/")) {
            // A target equal to, or inside, the current directory is refused with an
            // info dialog, and no move is offered.
            DialogBuilder(requireContext(), DialogType.INFO, null).apply {
                setMessage(R.string.filesystem_move_inner_directory_detected)
            }.let {
                DialogBuilder.show(it)
            }
        } else {
            SpannableStringBuilder().apply {
                append(
                    getStringFormat(
                        arrayOf<Any>(
                            dir.directory2.getPath2().orEmpty(),
                            file.getPath2().orEmpty()
                        ),
                        R.string.filesystem_move_custom_action_01_X
                    )
                )
                append("\n\n")
                append(R.string.filesystem_move_long_operation_desc.getStringRes())
            }.let {
                DialogBuilder(
                    requireContext(),
                    DialogType.QUESTION,
                    null
                ).apply {
                    setMessage(it)
                    // Both buttons use the same directory and target. The positive button passes
                    // mode 0, and the neutral "only change" button passes mode 1.
                    setPositiveButton(DirectoryMoveListener(
                        this@CustomMoveFragment, dir, file, 0
                    ))
                    setNeutralButton(
                        R.string.file_manager_only_change.getStringRes(),
                        DirectoryMoveListener(
                            this@CustomMoveFragment, dir, file, 1
                        )
                    )
                }.let {
                    DialogBuilder.show(it)
                }
            }
        }
    }

    /**
     * Set new private path.
     *
     * @param dirPref preference for which to set custom path
     * @param rootPath full path to root
     * @param setAndroidRootFile if the application root directory name should be added first
     */
    fun setCustomPrivateDir(
        dirPref: PrefSetDirectory,
        rootPath: File,
        setAndroidRootFile: Boolean
    ) {
        val category = LogCategories.fileManager
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(category, null),
                "setCustomPrivateDir($dirPref, $rootPath)",
                null
            )
        }

        // process and compose full directory path
        val parts = mutableListOf<String>()
        // With the flag set, the app root name comes first. For example, a path of "a/b" becomes
        // rootPath/<root name>/a/b.
        if (setAndroidRootFile) {
            parts.add(R.string.ext_app_root_name.getStringRes())
        }
        // split keeps empty segments, so a leading or doubled slash puts an empty part into the
        // list given to descend.
        dirPref.directoryPath.split("/").forEach {
            parts.add(it)
        }

        // show dialog window
        confirmDirChange(
            dirPref,
            StorageFile(rootPath).descend(*parts.toTypedArray()) ?: return
        )
    }

}
