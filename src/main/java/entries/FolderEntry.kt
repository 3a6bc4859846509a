package entries

import app.file.StorageFile
import java.io.File

/**
 * A folder of the map items tree; [items] holds its folders and files once it is scanned
 * (app.util15.MapUtils.collectFilesRecursive), null before.
 */
class FolderEntry(parent: FolderEntry?, file: StorageFile) : ItemEntry(parent, file) {

    /** Folders and files of this folder, null until scanned. */
    @JvmField
    var items: ArrayList<ItemEntry>? = null

    /** The same list as [items]. */
    val children: ArrayList<ItemEntry>?
        get() = items

    /** First visible row of the group's list, restored when the group is shown again. */
    @JvmField
    var scrollPosition: Int = 0

    /** Offset of [scrollPosition]'s row from the top of the list. */
    @JvmField
    var scrollOffset: Int = 0

    /** The folder on the file system, null when the group has no path. */
    @JvmField
    val folder: File? = file.getPath2()?.let { File(it) }

    /** Every file in this folder and its sub-folders. */
    fun getAllEntries(): ArrayList<FileEntry> {
        val result = ArrayList<FileEntry>()
        collect(this, result, false)
        return result
    }

    /** Files in this folder and its sub-folders that are shown on the map. */
    fun getSelectedEntries(): ArrayList<FileEntry> {
        val result = ArrayList<FileEntry>()
        collect(this, result, true)
        return result
    }

    /** Files in this folder and its sub-folders that are shown on the map (its badge count). */
    fun getVisibleItems(): ArrayList<FileEntry> = getSelectedEntries()

    private fun collect(group: FolderEntry, result: ArrayList<FileEntry>, visibleOnly: Boolean) {
        val list = group.items ?: return
        for (item in list) {
            when (item) {
                is FileEntry -> if (!visibleOnly || item.isVisible()) result.add(item)
                is FolderEntry -> collect(item, result, visibleOnly)
            }
        }
    }
}
