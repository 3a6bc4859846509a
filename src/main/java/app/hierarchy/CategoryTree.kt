package app.hierarchy

import com.dradenia.drarino.web.model.poko.Category

/**
 * The POI category hierarchy of the offline source (OfflineApi.getCategoryHierarchy): its top
 * categories, each with its sub-categories.
 */
class CategoryTree(@JvmField val roots: List<Node>) {
    class Node(@JvmField val category: Category, @JvmField val children: List<Node> = emptyList())
}
