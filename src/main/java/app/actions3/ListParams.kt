package app.actions3

import app.listing.ListItemParams

/**
 * How a [ListDialog] lets the user choose among its items.
 */
enum class ListParamsAppearance {
    /** One item at most is checked; a tap checks it and closes the dialog, with no buttons. */
    SINGLE_SELECT_WO_ACTIONS
}

/**
 * Items of a [ListDialog] with their list style and the way they are chosen.
 */
class ListParams(
    val items: List<ListItemParams>,
    val style: Any?,
    val appearance: ListParamsAppearance
) {
    /** When true, a tap on the checked item unchecks it, so that no item may stay checked. */
    var allItemsUncheckable: Boolean = false
}
