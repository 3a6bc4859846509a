@file:JvmName("ListBuilderClicks")

package app.listing

/**
 * Click handling of a list of item params, for callers that hand the rows and a click action to
 * the builder in one step. The click runs for the row's item as the adapter reports it (see
 * [ItemClickListener]).
 */
var ListBuilder.onItemClick: ((ListItemParams) -> Unit)?
    get() {
        val listener = clickListener ?: return null
        return { item -> listener.onItemClick(adapter, item, adapter?.positionOf(item) ?: -1) }
    }
    set(value) {
        clickListener = if (value == null) null else ItemClickListener { _, item, _ -> value(item) }
    }

/**
 * Sets the rows of the list to [items] (with icons, see [setItems]) and runs [onClick] with the
 * clicked row's item. Later changes to [items] show after the adapter's notifyDataSetChanged.
 *
 * @return this builder, to attach or create its list view
 */
fun ListBuilder.onItemClicks(items: List<ListItemParams>, onClick: (ListItemParams) -> Unit): ListBuilder {
    setItems(items)
    onItemClick = onClick
    return this
}

/**
 * Sets the rows of the list to [items] (with icons, see [setItems]) and runs [onClick] with the
 * clicked row's index in [items].
 *
 * @return this builder, to attach or create its list view
 */
fun ListBuilder.onPositionClicks(items: List<ListItemParams>, onClick: (Int) -> Unit): ListBuilder {
    setItems(items)
    onItemClick = { item -> onClick(items.indexOf(item)) }
    return this
}

/**
 * Separates the rows with the divider inset by the row icon (the lists of rows with icons).
 * Like the other divider choices, it affects only RecyclerViews configured after this call.
 */
fun ListBuilder.setDefaultDivider() {
    useListIconDivider()
}
