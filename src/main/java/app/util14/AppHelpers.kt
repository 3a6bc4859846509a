package app.util14

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui6.Avatar
import app.ui6.ContentHolder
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

    /**
     * A point's row in a list: its name, the [subtitle] slot under it, its [image] as the avatar
     * at the start and the [trailing] slot at the end; a tap hands the point to [onClick].
     * From its callers (GeoDataComposables.GeoItemDetail, the point lists of PointListItemComposable):
     * they pass the row's click handler and, where they have one, the point's image and a subtitle;
     * absent slots come as null, so the default mask is not needed.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun drawPointItem(
        point: Point,
        image: ContentHolder?,
        subtitle: Function2<Composer, Int, Any?>?,
        trailing: Function2<Composer, Int, Any?>?,
        onClick: Function1<Any?, Any?>?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        draw(composer) { GeoDataRow(point.getName() ?: "", image, subtitle, trailing) { onClick?.invoke(point) } }
    }

    /**
     * A track's row in a list, as [drawPointItem] draws a point's: its name, the [subtitle] slot,
     * its [image] at the start; a tap hands the track to [onClick].
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun drawTrackItem(
        track: Track,
        image: ContentHolder?,
        subtitle: Function2<Composer, Int, Any?>?,
        onClick: Function1<Any?, Any?>?,
        composer: Composer,
        changed: Int,
    ) {
        draw(composer) { GeoDataRow(track.getName() ?: "", image, subtitle, null) { onClick?.invoke(track) } }
    }

    /**
     * The name a track goes by in the UI, beside its preview image (GeoDataComposables
     * .getItemImageInfo, whose folder case gives the folder's name for UI in the same place).
     */
    @JvmStatic
    fun getTrackLabel(track: Track): String = track.getName() ?: ""

    @Composable
    private fun GeoDataRow(
        title: String,
        image: ContentHolder?,
        subtitle: Function2<Composer, Int, Any?>?,
        trailing: Function2<Composer, Int, Any?>?,
        onClick: () -> Unit,
    ) {
        ListItem(
            headlineContent = { Text(title) },
            modifier = Modifier.clickable(onClick = onClick),
            supportingContent = subtitle?.let { slot -> { slot.invoke(androidx.compose.runtime.currentComposer, 0) } },
            leadingContent = image?.let { avatar -> { Avatar(avatar) } },
            trailingContent = trailing?.let { slot -> { slot.invoke(androidx.compose.runtime.currentComposer, 0) } },
        )
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
