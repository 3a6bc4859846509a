/*
 * Browses local storage files; on first creation only, it picks the starting entry from startPath
 * and from customStorageRoot. Choosing entries finishes the activity with a picker intent whose
 * title depends on how many entries were chosen. The toolbar gains a "move to the app directory"
 * item and, when params allow it, an add-directory item.
 */
package app.filebrowser2

import android.os.Bundle
import android.view.View
import app.context.ResourceUtils
import app.common.AppUtils
import app.documents.documentToItem
import app.file.StorageFile
import app.filebrowser.FileBrowserIntents
import app.filebrowser.model.FileEntry
import app.listing.ItemMenuProvider
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import weltatra.android.locus.R

/**
 * Fragment providing access to files on local storage.
 */
internal class StorageLocalFragment : FileBrowserFragment() {

    /**
     * Toolbar item ids; they must differ from each other and from the ids that the parent class
     * adds to the same menu.
     */
    private val moveToDirectoryId = 1001

    private val addDirectoryId = 1003

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // store current directory as start one
        if (savedInstanceState == null) {
            // check initial path specified
            var initialPath = actModel.params.initialPath
            // startPath is only used when initialPath is blank; if startPath is blank as well,
            // lastEntry is not changed by this step.
            if (initialPath.isNullOrBlank()) {
                initialPath = actModel.params.startPath.takeIf { !it.isBlank() }
                if (initialPath != null) {
                    lastEntry = StorageFile(initialPath).documentToItem()
                }
            }

            // check file manager path
            val lastEntryId = defaultEntry?.id
            // When a custom root is set, lastEntry is replaced by that root unless defaultEntry's
            // id already starts with the root's id. For example, a root id "X" keeps a default id
            // of "X/sub" but replaces one of "Y".
            if (customStorageRoot.isNullOrBlank().not()) {
                if (lastEntryId.isNullOrBlank() ||
                    lastEntryId.startsWith(AppUtils.parseFileItem(
                        customStorageRoot
                    ).id).not()) {
                    lastEntry = AppUtils.parseFileItem(customStorageRoot)
                }
            }
        }
    }

    override fun getAdapterFactory(): ItemMenuProvider {
        return FileMenuAdapter.Factory(this)
    }

    override fun getState(): AnalyticsParams = AnalyticsParams("Storage local",
        "StorageLocalFragment",
        null,
        null
    )

    override fun onEntriesSelected(entries: Array<FileEntry>) {
        // No entries give an empty title, one entry gives its own title, and two or more give the
        // formatted "selected X files" string with the count.
        val title = when {
            entries.isEmpty() -> ""
            entries.size == 1 -> entries.first().title
            else -> ResourceUtils.getStringFormat(arrayOf<Any>(entries.size), R.string.selected_X_files)
        }
        // create intent with selected entries
        val intent = FileBrowserIntents.createPickerIntent(dataSource, title, entries)
        fileBrowserActivity.finishWithResult(intent)
    }

    override fun setupToolbarMenu(view: TopAppBarView) {
        super.setupToolbarMenu(view)

        // move to directory of the application
        val dirName = try {
            ResourceUtils.getStringRes(R.string._app_name)
        } catch (e: Exception) {
            Logger.e(e, "appName")
            "App"
        }
        // This item is always added and enabled; clicking it opens the external custom directory
        // through the activity.
        view.addItemWithState(
                id = moveToDirectoryId,
                title = AnnotatedText(R.string.move_to_X_directory, AnnotatedText(dirName)),
                icon = R.drawable.ic_folder_root,
                order = 0,
                isEnabled = true) {
            fileBrowserActivity.openExternalCustomDirectory()
        }


        // add new directory
        if (actModel.params.canCreateDirs) {
            view.addItem(
                    id = addDirectoryId,
                    titleId = R.string.add_new_directory,
                    iconId = R.drawable.ic_folder_add) {
                // open create new directory dialog
                showAddDirectoryDialog()
            }
        }
    }
}
