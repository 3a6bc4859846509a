package app.menu

import app.bookmark.quick.QuickBookmarkDialog
import app.bookmark.quick.QuickBookmarkItem
import app.bookmark.quick.QuickMenuAdapter
import app.listing.ListItemParams

/**
 * Item menu handler of a panel button (a PopupMenuHelper host: it gets the chosen menu item and
 * returns true when the menu is to close). [kind] selects the handler:
 *
 * - 10: menu of a Quick WWW bookmark button (QuickMenuAdapter.bindItem): [first] the
 *   QuickBookmarkDialog, [second] the QuickBookmarkItem, [third] the QuickMenuAdapter. Item 1 opens
 *   the edit dialog of the bookmark, item 2 removes it from the panel (the panel stores the rest).
 *   A bookmark is identified by its list item time (its creation time).
 */
class MenuItemClickHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (ListItemParams) -> Boolean {

    override fun invoke(item: ListItemParams): Boolean {
        when (kind) {
            10 -> {
                val dialog = first as QuickBookmarkDialog
                val bookmark = second as QuickBookmarkItem
                val panel = third as QuickMenuAdapter
                when (item.itemId) {
                    1L -> dialog.showEditDialog(bookmark.time)
                    2L -> panel.removeItem(bookmark.time)
                }
            }

            else -> throw IllegalArgumentException("unknown menu handler kind: $kind")
        }
        return true
    }
}
