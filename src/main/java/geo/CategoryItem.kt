package geo

/**
 * A category among the search hits ([geo.model.KeyedItem]): keyed by the category's id, titled
 * with its name, with no place of its own (model.CategoryHit is the search's category hit).
 */
typealias CategoryItem = geo.model.KeyedItem
