package app.platform

import app.listing.ListItemParams

/**
 * The object a list row stands for (an icon of a picker grid, a choice of a selection list), under
 * the name StateHolder's click handlers read it by.
 */
internal val ListItemParams.tag: Any?
    get() = payload
