package app.actions3

import android.content.Context
import android.content.DialogInterface
import android.widget.ListView
import app.dialog.DialogBuilder
import app.listing.ListItemAdapter2

/**
 * Dialog showing the items of [ListParams] as a list (TrackRecPrefs.bindHwDevicesPref). The
 * items' checked flags hold the choice: the dismiss listener reads them once the dialog closes.
 */
class ListDialog(private val ctx: Context) {

    private var titleRes: Int = 0
    private var params: ListParams? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setTitle(titleRes: Int): ListDialog = apply { this.titleRes = titleRes }

    fun setListOfItems(params: ListParams): ListDialog = apply { this.params = params }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener): ListDialog =
        apply { this.dismissListener = listener }

    /**
     * Creates and shows the dialog. For [ListParamsAppearance.SINGLE_SELECT_WO_ACTIONS] a tap
     * checks the tapped item alone (or unchecks it when it was checked and
     * [ListParams.allItemsUncheckable] is set) and closes the dialog.
     */
    fun build() {
        val lp = params ?: return
        val builder = DialogBuilder(ctx, true)
        if (titleRes != 0) {
            builder.setTitle(titleRes, null)
        }
        val listView = ListView(ctx)
        val adapter = ListItemAdapter2(ctx, lp.items)
        listView.adapter = adapter
        builder.contentView = listView
        builder.onDismissListener = dismissListener
        val dialog = builder.create()
        listView.setOnItemClickListener { _, _, position, _ ->
            val item = lp.items[position]
            val check = !(item.checked && lp.allItemsUncheckable)
            lp.items.forEach { it.checked = false }
            item.checked = check
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }
}
