package app.filebrowser2

import android.view.View
import android.widget.PopupMenu
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import app.dialog.setTexts
import app.filebrowser.model.FileEntry
import app.listing.ItemMenuProvider
import app.listing.ListItemParams
import weltatra.android.locus.R

/**
 * Item menu of the local storage page (StorageLocalFragment.getAdapterFactory): "Select" for
 * entries that may be selected and "Delete" for files (never folders), as the other version of
 * this page offers them.
 */
internal object FileMenuAdapter {

    private const val MENU_SELECT = 1

    private const val MENU_DELETE = 2

    class Factory(private val fragment: FileBrowserFragment) : ItemMenuProvider {

        /**
         * Selectable items and folders get a menu only when directories may be created. Other
         * files always get one, so that Delete is reachable.
         */
        override fun hasMenu(item: ListItemParams): Boolean {
            val entry = item.payload as? FileEntry ?: return false
            return if (item.selectable || entry.isDirectory) {
                fragment.actModel.params.canCreateDirs
            } else {
                true
            }
        }

        override fun bindMenu(item: ListItemParams, view: View) {
            val entry = item.payload as? FileEntry ?: return
            val popup = PopupMenu(view.context, view)
            if (item.selectable) {
                popup.menu.add(0, MENU_SELECT, 0, R.string.select)
            }
            // Delete is offered for files only, never for folders.
            if (!entry.isDirectory) {
                popup.menu.add(0, MENU_DELETE, 1, R.string.delete)
            }
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    MENU_SELECT -> fragment.resolveSelection(entry)
                    MENU_DELETE -> confirmDelete(item, entry)
                }
                true
            }
            popup.show()
        }

        /**
         * The file is deleted through its storage only after confirmation, and its item is then
         * removed from the list.
         */
        private fun confirmDelete(item: ListItemParams, entry: FileEntry) {
            val dialogBuilder = DialogBuilder(fragment.fileBrowserActivity, false).apply {
                setTexts(
                    title = ResourceUtils.getStringRes(R.string.delete),
                    message = entry.title
                )
                setPositiveButton(R.string.delete) {
                    if (fragment.factory.delete(entry.id)) {
                        fragment.adapter.removeItem(item)
                    }
                    true
                }
                setNegativeCancel()
            }
            DialogBuilder.showDefault(dialogBuilder)
        }
    }
}

/**
 * Item menu of a remote storage page (StorageRemoteFragment.getAdapterFactory). Remote files are
 * downloaded through the page's selection, so the menu opens only for folders that may be
 * selected, and "Select" is its only item, as in the other version of this page.
 */
internal object RemoteFileMenuAdapter {

    private const val MENU_SELECT = 1

    class Factory(private val fragment: FileBrowserFragment) : ItemMenuProvider {

        override fun hasMenu(item: ListItemParams): Boolean {
            val entry = item.payload as? FileEntry ?: return false
            return entry.isDirectory && item.selectable
        }

        override fun bindMenu(item: ListItemParams, view: View) {
            val entry = item.payload as? FileEntry ?: return
            if (!item.selectable) {
                return
            }
            val popup = PopupMenu(view.context, view)
            popup.menu.add(0, MENU_SELECT, 0, R.string.select)
            popup.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == MENU_SELECT) {
                    fragment.resolveSelection(entry)
                }
                true
            }
            popup.show()
        }
    }
}
