package items

import app.listing.ListItemParams

/**
 * A row of a list dialog built in code (the point detail's log choice): a [ListItemParams] with
 * its description given as a string resource, which the row shows as its second line.
 */
open class CustomItem(itemId: Long) : ListItemParams(itemId) {

    /** The description's string resource, kept as the row's subtitle; 0 when it has none. */
    var descriptionRId: Int
        get() = subtitle as? Int ?: 0
        set(value) {
            subtitle = value
        }
}
