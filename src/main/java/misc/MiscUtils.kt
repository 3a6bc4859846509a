package misc

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import o.ItemAdapter
import o.ListItem

/** List dialogs of [ListItem] rows (section headers and entries). */
object MiscUtils {

    /**
     * Shows [items] ([ListItem] rows, headers among them) as a list in the dialog set up by
     * [builder] and shows it, as [AppDialog.showListDialog] does for its rows: a click on an
     * enabled entry closes the dialog and then hands the clicked [ListItem] to [onSelect];
     * headers and disabled entries do nothing. A cancelable dialog also gets the Cancel button.
     */
    @JvmStatic
    fun showListDialog(builder: DialogBuilder, items: List<Any>, onSelect: (Any?) -> Unit) {
        val dialog = arrayOfNulls<AppDialog>(1)
        val rows = items.filterIsInstance<ListItem>()
        val listView = RecyclerView(builder.context)
        listView.layoutManager = LinearLayoutManager(builder.context)
        val adapter = ItemAdapter(builder.context, rows)
        adapter.setOnItemClickListener { _, item, _ ->
            if (item.isHeader || !item.enabled) {
                return@setOnItemClickListener
            }
            dialog[0]?.dismiss()
            onSelect(item)
        }
        listView.adapter = adapter
        builder.contentView = listView
        builder.fullHeight = true
        if (builder.cancelable) {
            builder.setNegativeCancel()
        }
        val created = builder.create(DialogSize.MIDDLE)
        dialog[0] = created
        created.show()
    }
}
