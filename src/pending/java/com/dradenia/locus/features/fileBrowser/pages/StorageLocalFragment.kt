/*
 * Lets the user browse the local file system and return the chosen entries to the browser
 * activity. On a fresh start it reopens the last directory saved in the browser settings, then
 * switches to the custom storage root if the reopened path is not inside it. The list gets a
 * header item to go back to the root and, when settings allow it, one to add a directory. Each
 * entry has a menu to select it or delete a file, and any selection is packed by ActionDispatcher
 * into an intent delivered through browserActivity.
 */
package com.dradenia.locus.features.fileBrowser.pages

import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import app.ActionDispatcher
import app.ConfirmDialog
import app.FileUsage
import app.FileUtils
import o.ItemAdapter
import app.ItemMenu
import o.ListItem
import app.StorageEntry
import app.StorageEntryConverter
import o.StringResolver
import app.Version
import java.io.File

/**
 * Fragment to browse a local file system.
 */
class StorageLocalFragment : ADataFragment() {

    // CONFIG
    private val moveToRootId = 1001L
    /**
     * Both ids are given to the header ListItems in populateItems and matched again in
     * onItemSelected.
     */
    private val addDirectoryId = 1003L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when the fragment is not being restored from saved state, so a restored page
        // keeps its own position.
        if (savedInstanceState == null) {
            browserModel.settings.lastDirectory?.also {
                saveEntry(StorageEntryConverter.convert(it))
            }

            // check if we should navigate
            val rootPath = savedEntry?.rootPath
            // The check is a substring match. With a custom root "/sdcard/maps", a saved rootPath
            // "/sdcard/maps/a" is kept, while "/sdcard/other", null or blank is replaced by the
            // custom root.
            if (!customStorageRoot.isBlank()) {
                // switch to custom root, unless we are already located deeper in it
                if (rootPath.isNullOrBlank() || !rootPath.contains(customStorageRoot)) {
                    saveEntry(StorageEntry.create(customStorageRoot))
                }
            }
        }
    }

    override val itemBuilder: ItemAdapter.ItemActionCallbacks
            get() = object : ItemAdapter.ItemActionCallbacks {
                override fun canOpenMenu(item: ListItem): Boolean {
                    val entry = item.data as? StorageEntry ?: return false
                    // Selectable items and folders get a menu only when directory adding is
                    // enabled; plain files always get one.
                    return if (item.isSelectable || entry.isFolder) {
                        browserModel.settings.canAddDirectory
                    } else {
                        true
                    }
                }

                override fun openMenu(item: ListItem, view: View) {
                    if (item.data !is StorageEntry) {
                        return
                    }
                    showItemPopupMenu(adapter, view, item)
                }
            }

    private fun showItemPopupMenu(itemMenu: ItemMenu, view: View, item: ListItem) {
        val entry = item.data as StorageEntry
        // Select appears only when the browser model allows the entry, and delete only for files.
        // For a folder the model refuses, the sheet opens empty.
        PopupMenuEx(browserActivity, view).apply {
            if (browserModel.canSelect(entry)) {
                addItem(1L, R.string.select, R.drawable.ic_select_all)
            }
            if (!entry.isFolder) {
                addItem(2L, R.string.delete, R.drawable.ic_delete)
            }

            setOnItemClick { menuItem ->
                when (menuItem.id) {
                    1L -> openEntry(entry)
                    // The file is deleted only after the user confirms. The item is then removed
                    // straight from the adapter, without reloading the listing.
                    2L -> ConfirmDialog(browserActivity, ConfirmDialog.ButtonKind.DELETE)
                        .setMessage(entry.title)
                        .setOnConfirm { _, _, _ ->
                            FileUtils.delete(File(entry.absolutePath))
                            itemMenu.removeItem(item)
                            true
                        }.show()
                }
                true
            }
        }.showBottomSheet()
    }

    override fun onEntriesSelected(entries: Array<StorageEntry>) {
        // With no entries the title is empty, with one it is that entry's title, and with three it
        // is selected_X_files formatted with 3.
        val title = when {
            entries.isEmpty() -> ""
            entries.size == 1 -> entries.first().title
            else -> StringResolver.getS(R.string.selected_X_files, entries.size)
        }
        val intent = ActionDispatcher.createIntent(dataSource, title, entries)
        browserActivity.deliverResult(intent)
    }

    override fun populateItems(items: MutableList<ListItem>) {
        items.add(ListItem(moveToRootId) {
            setTitle(StringResolver.getS(R.string.move_to_X_directory, Version.getAppName()))
            setIcon(R.drawable.ic_folder_root)
        })

        if (browserModel.settings.canAddDirectory) {
            items.add(ListItem(addDirectoryId) {
                setTitle(R.string.add_new_directory)
                setIcon(R.drawable.ic_folder_add)
            })
        }
    }

    override fun onItemSelected(id: Long) {
        when (id) {
            moveToRootId -> {
                // If the saved last directory fails FileUtils.exists, the default directory is
                // used instead. If that is also null, browseTo receives null.
                var directory = browserModel.settings.lastDirectory
                if (!FileUtils.exists(directory)) {
                    directory = FileUsage.defaultDirectory()
                }
                browseTo(directory?.let { StorageEntryConverter.convert(it) })
            }
            addDirectoryId -> showAddDirectoryDialog()
        }
    }

    companion object {

        fun createFragment(
                dataSourceId: Int,
                rootDirectory: File? = null
        ): StorageLocalFragment {
            // Without rootDirectory the custom root is an empty string, which the isBlank check in
            // onViewCreated treats as no custom root.
            return StorageLocalFragment().apply {
                setDataSource(dataSourceId)
                setCustomStorageRoot(
                        rootDirectory?.let { StorageEntryConverter.convert(it) }?.path ?: ""
                )
            }
        }
    }
}
