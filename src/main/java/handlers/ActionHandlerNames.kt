package handlers

import app.listing.ListBuilder
import app.listing.ListStyle
import app.store.items.AbstractPurchaseItem

/*
 * Members that ActionHandler's cases call under their own names.
 */

/**
 * Whether the item's requirement holds now: [AbstractPurchaseItem.isUnlocked], which the class
 * reads under several names (case 23 allows route alternatives only while it holds).
 */
internal fun AbstractPurchaseItem.current(): Boolean = isUnlocked()

/**
 * Gets the list ready before its rows are shown: rows with icons get the divider that suits them
 * (as the list configurators of app.ui.callbacks.MultiCaseCallback do).
 */
internal fun ListBuilder.prepareList() {
    useListIconDivider()
}

/**
 * Puts the list back to the plain style, rows one under another without cards: the step that the
 * list configurators of MultiCaseCallback (cases 19 and 20) take between preparing the list and
 * setting its click listener.
 */
internal fun ListBuilder.invalidate() {
    setStyle(ListStyle.STANDARD)
}
