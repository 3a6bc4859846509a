package app.popup

import app.listing.ListItemParams

/**
 * Kotlin form of [PopupMenuHelper.addItemWithDefaults] with default arguments: adds the item
 * [id] with [label] as its title, an optional [extra] (icon) and an optional per-item [callback],
 * and returns the added item.
 */
fun PopupMenuHelper.addItemWithDefaults(
    id: Long,
    label: Any,
    extra: Int? = null,
    callback: Function1<*, *>? = null
): ListItemParams = addItem(id, label, extra, callback)
