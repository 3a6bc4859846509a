package folders

import androidx.fragment.app.FragmentActivity
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.listing.ListItemParams
import app.ui6.AnnotatedText
import app.util.AppUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import weltatra.android.locus.R

/**
 * Dialog for picking a folder of the library (points and tracks).
 */
object FolderPicker {

    /**
     * Shows the folders of the library as a list, each indented by its depth, [selected] checked;
     * the folder the user taps goes to [onSelect]. Folders whose id is in [excludedIds] are left
     * out together with their subfolders, and with [maxDepth] set folders deeper than it are left
     * out too. [items] are the items the folder is picked for: only their count is shown, in the
     * title. [defaults] is the callers' mask of the optional arguments they left unset (those come
     * as null here), so it changes nothing.
     */
    @JvmStatic
    fun show(
        activity: FragmentActivity,
        selected: Folder?,
        items: List<*>?,
        excludedIds: List<Long>?,
        maxDepth: Int?,
        onSelect: (Any?) -> Any?,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) {
        val rows = ArrayList<ListItemParams>()
        addRows(rows, AppUtils.repo.getFolderHierarchy(), selected, excludedIds.orEmpty(), maxDepth)
        val builder = DialogBuilder(activity, true)
        val title = activity.getString(R.string.select_directory)
        builder.setTitle(
            AnnotatedText(if (items.isNullOrEmpty()) title else "$title (${items.size})"),
            null
        )
        AppDialog.showListDialog(builder, rows) { row: Any? ->
            onSelect((row as ListItemParams).payload as Folder)
        }
    }

    private fun addRows(
        rows: ArrayList<ListItemParams>,
        level: List<FolderHierarchy>,
        selected: Folder?,
        excludedIds: List<Long>,
        maxDepth: Int?,
    ) {
        for (node in level) {
            val folder = node.folder
            if (folder.id in excludedIds || (maxDepth != null && node.level > maxDepth)) {
                continue
            }
            val row = ListItemParams(folder.id)
            row.title = "    ".repeat(node.level) + folder.name
            row.payload = folder
            row.enabled = true
            row.selectable = true
            row.checked = selected != null && selected.id == folder.id
            rows.add(row)
            addRows(rows, node.inner, selected, excludedIds, maxDepth)
        }
    }
}
