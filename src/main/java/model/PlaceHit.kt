package model

import geo.model.BoundingBox2
import geo.model.Coordinates
import geo.model.HitPoint

/**
 * A search hit that is a place (the search's place hits, HitPlace): its [name], its [point], the
 * place's category ([iconName], may be null), its [area], its location as the search gives it
 * ([placeLocation]), the icons its map point is drawn with ([iconFill] normal, [iconStroke]
 * highlighted) and the hit's reference ([tags]). It is a hit point: the item's icon is [iconFill], the map point is named by
 * the place and styled with the two icons, and its id is taken from the reference, so that the same
 * place keeps the same id.
 */
class PlaceHit(
    name: String,
    point: Coordinates,
    @JvmField val iconName: String?,
    area: BoundingBox2,
    location: String?,
    @JvmField val iconFill: String,
    @JvmField val iconStroke: String,
    @JvmField val tags: String
) : HitPoint(name, iconFill, area, tags.hashCode().toLong(), point, iconFill, iconStroke) {

    /** The place's location as the search gives it (HitPlace.location); the point is [location]. */
    @JvmField
    val placeLocation: String? = location
}
