package app.dialog

import app.listing.ListItemParams
import weltatra.android.locus.R

/**
 * Sets up the builder as the list of special tags that can be inserted into a name template
 * (the track-recording name, the geocaching draft text): its title "Special tags" with the add
 * icon, as the other special-tags list (app.actions.ViewClickHandler) titles it.
 */
fun DialogBuilder.prepare(): DialogBuilder = setTitle(R.string.special_tags, R.drawable.ic_add)

/**
 * Shows [items] as a list in this builder's dialog (Kotlin callers call it on the builder); a click
 * on an enabled row closes the dialog and hands the row to [onSelect] ([AppDialog.showListDialog]).
 */
fun DialogBuilder.showListDialog(items: List<ListItemParams>, onSelect: (Any?) -> Any?) {
    AppDialog.showListDialog(this, items, onSelect)
}
