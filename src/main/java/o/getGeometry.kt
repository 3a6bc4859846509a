package o

import app.listing.ListItemParams

/**
 * A list item's texts (title, subtitle) as the filter summaries hand them to their rows: the
 * project's [ListItemParams] ("Lip") under the name the geocache filter imports.
 */
typealias getGeometry = ListItemParams

/**
 * A new item without an id of its own (0), filled by [init].
 */
fun getGeometry(init: ListItemParams.() -> Unit): ListItemParams =
    ListItemParams(0L).apply(init)
