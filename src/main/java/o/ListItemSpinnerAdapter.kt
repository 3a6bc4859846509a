package o

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dradenia.android.library.core.gui.listTools.ListItemView

/**
 * Adapter of a spinner whose entries are [ListItem]s: the selected entry and the drop-down rows
 * are [ListItemView]s set up from the items. [getItem] returns the [ListItem]; subclasses adjust
 * the rows in [bindView].
 */
open class ListItemSpinnerAdapter(
    private val ctx: Context,
    private val entries: List<ListItem>
) : BaseAdapter() {

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): ListItem = entries[position]

    override fun getItemId(position: Int): Long = entries[position].id

    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        row(position, convertView)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        row(position, convertView)

    private fun row(position: Int, convertView: View?): View {
        val view = convertView as? ListItemView ?: ListItemView(ctx).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val item = entries[position]
        view.setupFromItem(item)
        bindView(view, item, position)
        return view
    }

    /** Called after a row shows [item]; override to adjust the row. */
    open fun bindView(v: ListItemView, item: ListItem, position: Int) {}
}
