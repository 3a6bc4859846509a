package listdialogs

import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.listing.ListItemParams

/** List pickers shown in a dialog. */
object ListDialogs {

    /**
     * Shows [items] as a list in the dialog set up by [builder]. A click on an enabled row closes
     * the dialog and hands the clicked [ListItemParams] to [onSelect]
     * ([AppDialog.showListDialog]); headers are disabled and do nothing.
     */
    @JvmStatic
    fun show(builder: DialogBuilder, items: List<ListItemParams>, onSelect: (Any) -> Any) {
        AppDialog.showListDialog(builder, items) { item -> onSelect(item!!) }
    }
}
