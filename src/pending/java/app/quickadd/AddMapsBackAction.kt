package app.quickadd

import app.listing.ListItemParams

/**
 * Item menu handlers of the quick add point screens (a PopupMenuHelper host: it gets the chosen
 * menu item and returns true when the menu is to close). [kind] selects the handler:
 *
 * - 0: menu of a quick add point button (QuickAddItemView.bindItem): [first] the
 *   QuickAddPointFragment, [second] the PointDraft, [third] the QuickAddItemView. Item 1 opens the
 *   edit dialog of the draft, item 2 removes the draft from the panel (the panel stores the rest).
 *   A draft is identified by its list item time (its creation time).
 */
class AddMapsBackAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (ListItemParams) -> Boolean {

    override fun invoke(item: ListItemParams): Boolean {
        when (kind) {
            0 -> {
                val fragment = first as QuickAddPointFragment
                val draft = second as PointDraft
                val panel = third as QuickAddItemView
                when (item.itemId) {
                    1L -> fragment.showEditDialog(draft.time)
                    2L -> panel.removeItem(draft.time)
                }
            }

            else -> throw IllegalArgumentException("unknown menu handler kind: $kind")
        }
        return true
    }
}
