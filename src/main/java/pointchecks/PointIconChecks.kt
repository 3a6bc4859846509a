package pointchecks

import locus.api.objects.geoData.Point

/** Checks of a point's icon. */
object PointIconChecks {

    /**
     * Whether [point] carries an icon of its own: its style has an icon style (the first source
     * that GeoDataUtils.getIconBitmap reads), as opposed to the icons derived from its name, its
     * folder or the default choice.
     */
    @JvmStatic
    fun hasIcon(point: Point): Boolean = point.f?.c != null
}
