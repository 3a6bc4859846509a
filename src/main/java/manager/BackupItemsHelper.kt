package manager

import app.backup4.BackupItemState
import app.backup5.BackupHandler
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import weltatra.android.locus.R

/** Selection helpers of the backup manager's item lists. */
object BackupItemsHelper {

    /** Icon of the restore confirmation. */
    @JvmStatic
    val restoreDialogIcon: ContentHolder by lazy { ResourceImage(R.drawable.ic_backup_restore) }

    /** True when [item] is among the [selected] items. */
    @JvmStatic
    fun isItemSelected(item: BackupHandler, selected: List<*>): Boolean {
        return isItemChecked(item, selected, false)
    }

    /**
     * Whether [item] is ticked in [selected]: a list of the selected items, or of stored item
     * states (the first state with the item's id decides). [default] when the list names it not.
     */
    @JvmStatic
    fun isItemChecked(item: BackupHandler, selected: List<*>, default: Boolean): Boolean {
        for (entry in selected) {
            if (entry === item) {
                return true
            }
            if (entry is BackupItemState && entry.itemId == item.requiredSpace) {
                return entry.enabled
            }
        }
        return default
    }
}
