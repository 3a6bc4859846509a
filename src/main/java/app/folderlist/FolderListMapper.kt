package app.folderlist

import com.dradenia.android.library.dbData.domain.model.Folder
import sort.ItemSorter

/**
 * Orders a folder list for display, the way FolderSorter orders the folders of a folder view:
 * [ItemSorter.sortByKeys] with a first key and a second key that breaks its ties.
 */
object FolderListMapper {

    /**
     * A sorted copy of [folderList]: ordered by the value [onSelectionChanged] gives for each
     * folder, then by the value of [onFolderOpenClicked]; [isFolderSelectionMode] reverses the
     * whole order. The keys are the project's merged key lambdas, so their values are cast to
     * Comparable here.
     */
    @JvmStatic
    fun buildModel2(
        folderList: List<Folder>,
        isFolderSelectionMode: Boolean,
        onSelectionChanged: (Any?) -> Any?,
        onFolderOpenClicked: (Any?) -> Any?,
    ): ArrayList<Folder> {
        return ItemSorter.sortByKeys(
            folderList,
            isFolderSelectionMode,
            { folder -> onSelectionChanged(folder) as Comparable<*>? },
            { folder -> onFolderOpenClicked(folder) as Comparable<*>? },
        )
    }
}
