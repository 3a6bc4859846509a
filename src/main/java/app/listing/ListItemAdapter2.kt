package app.listing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView

/**
 * Adapter for spinners and auto-complete fields: each item is a [ListItemParams] shown in a
 * [ListItemView] (the same row as in the app's lists). Typing in an auto-complete field keeps the
 * items whose title contains the typed text (case ignored).
 */
open class ListItemAdapter2(
    @JvmField val context: Context,
    items: List<ListItemParams>,
) : BaseAdapter(), Filterable {

    private val allItems: List<ListItemParams> = ArrayList(items)

    private var shownItems: List<ListItemParams> = allItems

    override fun getCount(): Int = shownItems.size

    override fun getItem(position: Int): Any? = shownItems.getOrNull(position)

    override fun getItemId(position: Int): Long = shownItems.getOrNull(position)?.itemId ?: -1L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? ListItemView ?: ListItemView(context)
        val item = shownItems[position]
        view.setupFromItem(item)
        onBindItem(view, item)
        return view
    }

    /** Per-row hook for subclasses, run after the row was filled from [item]. */
    open fun onBindItem(holder: ListItemView, item: ListItemParams) {
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            val matches = if (query.isEmpty()) {
                allItems
            } else {
                allItems.filter { item ->
                    val title = item.title ?: return@filter false
                    ViewUtils.toDisplayTextDefault(title).toString().contains(query, ignoreCase = true)
                }
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shownItems = (results?.values as? List<ListItemParams>) ?: allItems
            if (shownItems.isEmpty()) {
                notifyDataSetInvalidated()
            } else {
                notifyDataSetChanged()
            }
        }

        override fun convertResultToString(resultValue: Any?): CharSequence {
            val title = (resultValue as? ListItemParams)?.title ?: return ""
            return ViewUtils.toDisplayTextDefault(title)
        }
    }
}
