/*
 * Browses a remote storage: it observes model.entries for the view's lifetime and receives
 * ServiceHolder events on the main thread from attach until destroy. When the first selected entry
 * is a directory, the activity finishes with a picker intent straight away. Otherwise a dialog
 * lists the files and only starts the download when the user confirms. A connected service
 * triggers a reload of the initial entry, while a disconnected one switches the loading state
 * unless a load is already running.
 */
package app.filebrowser2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.filebrowser.FileBrowserIntents
import app.filebrowser.model.FileEntry
import app.listing.ItemMenuProvider
import app.filebrowser2.RemoteFileMenuAdapter
import app.events3.ServiceHolder
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import app.dialog.setTexts
import app.form.launchWithLifecycle
import app.ui.content.ActionDispatcher
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment providing files from a remote storage.
 */
internal class StorageRemoteFragment : FileBrowserFragment() {

    private var pendingReload = false

    /**
     * Toolbar id for the add-directory item, kept apart from the ids the parent adds.
     */
    private val addDirectoryId = 1101

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // observe for loading events
        model.entries.launchWithLifecycle(viewLifecycleOwner, ActivityEventHandler(this, 1))
    }

    override fun getAdapterFactory(): ItemMenuProvider {
        return RemoteFileMenuAdapter.Factory(this)
    }

    override fun getState(): AnalyticsParams = AnalyticsParams("Storage remote",
            "StorageRemoteFragment",
            null,
            null
    )

    override fun onEntriesSelected(entries: Array<FileEntry>) {
        // check if first entry is a directory
        if (entries[0].isDirectory) {
            val intent = FileBrowserIntents.createPickerIntent(
                    dataSource, entries.firstOrNull()?.title, entries)
            fileBrowserActivity.finishWithResult(intent)
            return
        }

        val entriesString = when {
            // Six or more entries show only a count. Up to five show the files label followed by
            // each title on its own tab-indented line, for example two entries give the label,
            // then "\n\ta" and "\n\tb".
            entries.size > 5 -> ResourceUtils.getStringFormat(arrayOf<Any>(entries.size), R.string.selected_X_files)
            else -> {
                val tmp = StringBuilder()
                tmp.append(ResourceUtils.getStringRes(R.string.files))
                tmp.append(":")
                entries.forEach {
                    tmp.append("\n\t").append(it.title)
                }
                tmp.toString()
            }
        }

        // build dialog
        val dialogBuilder = DialogBuilder(fileBrowserActivity, false).apply {
            setTexts(
                    title = ResourceUtils.getStringRes(R.string.download_and_import_selected_files),
                    message = entriesString
            )
            // Downloading starts only from the positive button; cancel closes the dialog without
            // any action.
            setPositiveButton(R.string.download) {
                downloadEntries(entries)
            }
            setNegativeCancel()
        }
        DialogBuilder.showDefault(dialogBuilder)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceHolder) {
        Logger.w("onEvent($event)")
        // A connected source restarts loading from the initial entry and skips the state switching
        // below.
        if (event.source.connected) {
            loadInitialEntry()
            return
        }

        // While a load is running, a disconnect event leaves the loading state as it is.
        if (isLoading) {
            return
        }
        switchLoadingState(ActionDispatcher(event, 4), false)
        switchLoadingState(ActivityEventHandler(this, 0), false)
    }

    /**
     * Subscription starts here and ends in onDestroy, so events can arrive even while the view is
     * not created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // register to services events
        EventBus.getDefault().register(this)
    }

    override fun setupToolbarMenu(view: TopAppBarView) {
        super.setupToolbarMenu(view)

        // check policy of the current provider
        if (!factory.getPolicy().isAllowed()) {
            return
        }

        // add new directory
        if (actModel.params.canCreateDirs && !isLoading) {
            view.addItem(
                    id = addDirectoryId,
                    titleId = R.string.add_new_directory,
                    iconId = R.drawable.ic_folder_add
            ) {
                // open create new directory dialog
                showAddDirectoryDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister services events
        EventBus.getDefault().unregister(this)
    }
}
