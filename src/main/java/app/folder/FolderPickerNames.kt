package app.folder

import androidx.fragment.app.FragmentActivity
import com.dradenia.android.library.dbData.domain.model.Folder
import folders.FolderPicker

/**
 * The library's folder picker under the names its callers use: [FolderPicker.show] lists the
 * folders and hands the tapped one to the callback (copy, move, track style).
 */
object ContentFactory {
    @JvmStatic
    fun showFolderPicker(
        activity: FragmentActivity,
        selected: Folder?,
        items: List<*>?,
        excludedIds: List<Long>?,
        maxDepth: Int?,
        onSelect: (Any?) -> Any?,
        defaults: Int,
    ) = FolderPicker.show(activity, selected, items, excludedIds, maxDepth, onSelect, defaults)
}

/** The same picker under the name the library activity's folder menu uses. */
object FolderDialogHelper {
    @JvmStatic
    fun showFolderPicker(
        activity: FragmentActivity,
        selected: Folder?,
        items: List<*>?,
        excludedIds: List<Long>?,
        maxDepth: Int?,
        onSelect: (Any?) -> Any?,
        defaults: Int,
    ) = ContentFactory.showFolderPicker(activity, selected, items, excludedIds, maxDepth, onSelect, defaults)
}

/** Kotlin callers here read the grid's column count through its Java getter name. */
internal fun app.browse.ViewSettings.getColumnCount(): Int = app.browse.ViewSettings.columnCount
