@file:JvmName("ListBuilderLayout")

package app.listing

/**
 * Lays the rows out as a plain list ([ListStyle.STANDARD], no card padding); [ListBuilder.configure]
 * gives the list its vertical linear layout manager.
 */
fun ListBuilder.linearLayout() {
    style = ListStyle.STANDARD
}

/**
 * Separates the rows with the divider inset by the row icon, as [setDefaultDivider] does. Like
 * the other divider choices, it affects only RecyclerViews configured after this call.
 */
fun ListBuilder.divider() {
    useListIconDivider()
}

/**
 * Long-click handling of a list of item params: runs with the long-clicked row's item as the
 * adapter reports it (see [ItemLongClickListener]).
 */
var ListBuilder.onItemLongClick: ((ListItemParams) -> Unit)?
    get() {
        val listener = longClickListener ?: return null
        return { item -> listener.onItemLongClick(adapter, item, adapter?.positionOf(item) ?: -1) }
    }
    set(value) {
        longClickListener = if (value == null) null else ItemLongClickListener { _, item, _ -> value(item) }
    }

/**
 * Address of the row's icon image ([ListItemParams.extra], which the row view loads from a URI
 * string), or null when the icon is no address.
 */
var ListItemParams.iconUrl: String?
    get() = extra as? String
    set(value) {
        extra = value
    }

/** The rows of the list changed as a whole (items added, removed or replaced): redraws them all. */
fun ListItemAdapter.notifyItemsChanged() {
    notifyDataSetChanged()
}
