package points

/**
 * The POI folder detail screen under the name DispatchListener gives it: its only site
 * (TaggedDispatcher kind 0) sets `DispatchListener(fragment, 21)` as the click listener of the
 * PoiFolderDetailFragment's point list, and kind 21's onItemClick returns or opens the clicked point
 * through the fragment's activity.
 */
typealias ItemClickHolder = app.poi.folder.PoiFolderDetailFragment
