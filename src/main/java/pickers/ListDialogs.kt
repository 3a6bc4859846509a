package pickers

import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.listing.ListItemParams

/**
 * List pickers under the name the live tracking chat uses for them.
 */
object ListDialogs {

    /**
     * Shows [items] as a list in the dialog set up by [builder]. A click on an enabled row closes
     * the dialog and hands the clicked [ListItemParams] to [onSelect]
     * ([AppDialog.showListDialog]).
     */
    @JvmStatic
    fun showList(builder: DialogBuilder, items: List<ListItemParams>, onSelect: (Any?) -> Any?) {
        AppDialog.showListDialog(builder, items, onSelect)
    }
}
