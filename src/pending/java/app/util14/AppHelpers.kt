package app.util14

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.camera8.DistanceLabel
import app.camera8.DistanceToPoint
import app.context.FormatUtils
import app.track.ui.TrackCenterMode
import app.track.ui.TrackStyle
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import org.locationtech.jts.geom.Coordinate

/**
 * The short facts that a point's or a track's header shows beside its title (GeoDataLambda,
 * the content of GeoDataComposables.GeoItemHeader), in the explicit-composer form of the
 * distance composables they are built on (app.camera8.LocusUtilKt).
 */
object AppHelpers {

    /**
     * The direction arrow and the distance to [point], measured from the position that
     * [centerMode] picks (GNSS, map centre or the preference), under each other.
     * From its callers: the header passes the centre mode of DistanceToPoint, whose source
     * parameter it is, so the point's info is that distance. Bit 4 of [defaults] leaves [modifier]
     * out.
     */
    @JvmStatic
    fun drawPointInfo(
        point: Point,
        centerMode: TrackCenterMode?,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val location = point.G0
        val useModifier = if (defaults and 4 != 0) null else modifier
        // The orientation is left to DistanceToPoint's default (bit 2); so are a missing centre
        // mode (bit 4, GNSS) and a left-out modifier (bit 8).
        var mask = 2
        if (centerMode == null) mask = mask or 4
        if (useModifier == null) mask = mask or 8
        DistanceToPoint(Coordinate(location.E0, location.Z), null, centerMode, useModifier, composer, 0, mask)
    }

    /**
     * The track's total length, as a distance label laid out like the point's distance.
     * From its callers: the track's header shows this where a point's shows its distance
     * ([drawPointInfo]), so it is the track's own distance, its length.
     */
    @JvmStatic
    fun drawTrackSummary(track: Track, modifier: Modifier?, composer: Composer, changed: Int) {
        val text = FormatUtils.lengthUnits.formatValue(track.L0.getTotalLength().toDouble())
        DistanceLabel(text, TrackStyle.VERTICAL, modifier, composer, 0, if (modifier == null) 4 else 0)
    }
}
