package geo.model

/** The search's category hit (categoryId, categoryName): choosing it opens the search of that category. */
typealias BravaLioHit = model.CategoryHit
