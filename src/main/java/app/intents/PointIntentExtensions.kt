package app.intents

import android.content.Intent
import locus.api.objects.geoData.Point

/**
 * Stores [point] in this intent's extras under [key], serialized as
 * [app.geo.intent.PointUtils.putPointExtra] does (read back with PointUtils.getPointFromIntent).
 */
fun Intent.setPoint(key: String, point: Point) {
    putExtra(key, point.getAsBytes())
}
