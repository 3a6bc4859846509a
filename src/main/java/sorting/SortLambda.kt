package sorting

import app.listing.ListItemParams
import app.mapitems.MapItem

/**
 * Row converters that the lists hand to their adapters, selected by [kind]:
 * - 18: a folder's map item (MultiCaseCallback case 19's SelectionAdapter) as its list row: the
 *   item's title and icon, and the item itself as the payload.
 */
class SortLambda(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = when (kind) {
        18 -> {
            val mapItem = item as MapItem
            ListItemParams(0L).apply {
                title = mapItem.title
                subtitle = ""
                icon = mapItem.icon
                payload = mapItem
            }
        }
        else -> throw IllegalStateException("SortLambda: case $kind not written")
    }
}
