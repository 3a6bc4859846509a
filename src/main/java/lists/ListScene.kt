package lists

/**
 * The builder of a RecyclerView list ([app.listing.ListBuilder]) under the name that
 * MultiCaseCallback's cases use: they are the configurators that `ListBuilder(context, callback)`
 * runs on the new builder (PopupMenuHelper.show, ActiveItemsFragment).
 */
typealias ListScene = app.listing.ListBuilder
