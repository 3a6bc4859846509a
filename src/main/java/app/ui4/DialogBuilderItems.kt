package app.ui4

import app.listing.ListItemParams

/**
 * Titles a question about a list row with that row: the dialog's title is the row's title text.
 */
fun DialogBuilder.setDefaultStyle(item: ListItemParams) {
    title = item.title?.let { ViewUtils.toDisplayTextDefault(it).toString() } ?: ""
}

/**
 * Sets the positive button's text and the action it runs; the dialog closes after the action.
 */
fun DialogBuilder.setPositiveButton(textRes: Int, onClick: () -> Unit): DialogBuilder =
    setPositiveButton(textRes) { _, _ ->
        onClick()
        true
    }
