package listing

/**
 * Adapter of a list built by app.listing.ListBuilder (its createRecyclerView() sets a
 * ModeListAdapter, a ListItemAdapter).
 */
typealias ItemsAdapter = app.listing.ListItemAdapter
