package adapters

/**
 * The list adapter of the app's list rows ([app.listing.ListItemAdapter]) under the name that
 * MultiCaseCallback's case 6 uses: the adapter PopupMenuHelper.show hands to the list builder.
 */
typealias ItemAdapter = app.listing.ListItemAdapter
