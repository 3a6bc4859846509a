package model

import geo.model.KeyedItem
import locus.api.objects.geoData.Point

/**
 * A search hit that is a category (the search's category hits, HitCategory): its [id], its
 * [title], the name of its icon ([iconName], the item's icon that lists load) and the hit's
 * reference ([mark]). It has no place of its own: it gives no map point (the search and the car
 * screen leave out hits without one) and no location, and choosing it opens the search of that
 * category ([categoryId], [categoryName]). It is keyed by its category id.
 */
class CategoryHit(
    @JvmField val id: String,
    title: String,
    @JvmField val iconName: String,
    @JvmField val mark: String
) : KeyedItem(title, iconName, null, id) {

    /** The category that choosing the hit searches. */
    val categoryId: String
        get() = id

    /** The category's name, the hit's title. */
    val categoryName: String
        get() = title

    /** A category is no kind of place, so no type is shown for it. */
    override fun getTypeName(): String? = null

    /** A category has no place on the map. */
    override fun toPoint(): Point? = null

    override fun toStyledPoint(nightMode: Boolean): Point? = null
}
