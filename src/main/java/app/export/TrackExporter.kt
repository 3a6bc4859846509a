package app.export

import app.util.getStyleForDraw
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle

/** Exports the parts of a track that are sent along when it is shared. */
object TrackExporter {

    /**
     * The style [track] is drawn with (its own, its folder's or the default one), which is sent as
     * the shared track's fallback style.
     */
    @JvmStatic
    fun export(track: Track): GeoDataStyle = track.getStyleForDraw()
}
