package handlers

/**
 * The click listener of a list's rows ([app.listing.ItemClickListener]) under the name that
 * MultiCaseCallback's case 6 uses: the popup menu's row click (a TaggedCallback) that
 * PopupMenuHelper.show hands to the list builder.
 */
typealias ItemClickHandler = app.listing.ItemClickListener
