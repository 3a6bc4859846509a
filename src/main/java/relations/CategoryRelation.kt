package relations

/**
 * One row of the POI category hierarchy: category [categoryId] has the child category [childId],
 * and [order] places the category among its siblings.
 */
class CategoryRelation(
    @JvmField val categoryId: String,
    @JvmField val childId: String,
    @JvmField val order: Int,
)
