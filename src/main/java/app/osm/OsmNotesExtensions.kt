package app.osm

import app.hotspot.HotSpot
import locus.api.objects.geoData.GeoData
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.IconStyle

/**
 * The hot-spot type of the style's icon (GeoDataStyle.HOTSPOT_*): setting it places the icon's
 * hot spot as [GeoDataStyle.d] does; reading it tells which of the types the icon has.
 */
internal var GeoDataStyle.size: Int
    get() = when (c?.e) {
        null, IconStyle.HOTSPOT_BOTTOM_CENTER -> GeoDataStyle.HOTSPOT_BOTTOM_CENTER
        HotSpot.CENTER -> GeoDataStyle.HOTSPOT_CENTER_CENTER
        else -> GeoDataStyle.HOTSPOT_TOP_LEFT
    }
    set(value) = d(value)

/**
 * Whether the object holds data that its cached (drawn) form doesn't show yet: the flag
 * [GeoData.Z] that makes the map rebuild the object's cached form.
 */
internal var GeoData.isNewDataExists: Boolean
    get() = Z
    set(value) {
        Z = value
    }
