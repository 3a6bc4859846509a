package geo

/**
 * A search history entry ([geo.model.ChildItem]): a search made earlier, under the hit that was
 * chosen from it (its parent, the entry's target, or none when only the query was kept) and keyed
 * by its query when there is no target. The search sorts, dates and keys it by its target.
 */
typealias HistoryItem = geo.model.ChildItem
