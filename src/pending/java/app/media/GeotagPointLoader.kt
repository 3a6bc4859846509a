/*
 * Turns geotagged media into map points while keeping each point at its media's position in the
 * input list. createFlow joins the incoming source with the display and filter preference flows
 * and passes the joined result through MediaPointsTransform, which receives this loader.
 * loadPoints first looks each located media up in pointCache by an id built from its coordinates
 * and cleaned name. It then fetches all misses in one pointLoader call by database id and writes
 * the pairs returned by CreatePointsTask back into the matching slots.
 */
package app.media

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import com.dradenia.android.library.geotaggedMedia.view.settings.JsonDecodingFlow
import app.files2.FileUtils
import geotag.CreatePointsTask
import geometry.LocationUtils
import locus.api.objects.geoData.Point
import logger.Logger
import logconfig.LogSettings
import points.PointsProvider
import providers.ProviderId
import app.geotagged2.ServiceCallFunction
import app.geotagged2.ServiceHolder
import util.LevelUtils
import java.io.Serializable

/**
 * Provides map points for geotagged media, reusing already cached points where possible.
 */
class GeotagPointLoader(
    @JvmField val pointSource: ServiceHolder,
    @JvmField val pointLoader: ServiceCallFunction
) : PointsProvider(ProviderId(5)) {

    /**
     * The filter preference is read through JsonDecodingFlow before it is combined, while the
     * display preference is passed on as its raw value flow.
     */
    override fun createFlow(source: xn0.c_2): yn0.k_2 {
        val displayFlow = GeotaggedSettingsPrefs.displayPref().valueFlow
        val filterFlow = GeotaggedSettingsPrefs.filterPref.valueFlow
        return xn0.p0_2.c(
            xn0.s_2.i(source, displayFlow, JsonDecodingFlow(filterFlow), MediaFilterCombiner(4, 0, null)),
            MediaPointsTransform(null, this, 0)
        )
    }

    /**
     * Returns points for the supplied [medias], in the same order. Media without a location
     * give `null` at their index.
     */
    suspend fun loadPoints(medias: List<GeotaggedMedia>): Serializable {
        // The array has one slot per input media, so a slot's index always equals its media's
        // index; slots that are never assigned stay null.
        val result = arrayOfNulls<Point>(medias.size)

        // first try the cached points, remember the rest for loading
        val newEntries = ArrayList<NewMediaEntry>()
        // Counts cache hits only and is read only by the debug log below.
        var resolved = 0
        for (i in medias.indices) {
            val media = medias[i]
            // A media with no latitude or no longitude is skipped entirely, so it is neither
            // cached nor queued and its slot stays null.
            val lat = media.getLatitude() ?: continue
            val lon = media.getLongitude() ?: continue
            // A missing name becomes an empty string, so an id can still be built from the
            // coordinates.
            val nameFallback = media.getName().orEmpty()
            val cleanName = FileUtils.toSafeName(nameFallback)

            // The cleaned name is part of the lookup key, so the same coordinates with a different
            // name give a separate lookup.
            val pointId = LocationUtils.pointId(lat, lon, cleanName)
            val point = pointCache.find(pointId)
            if (point != null) {
                result[i] = point
                resolved++
            } else {
                // resultIndex records which slot of result the created point must fill later.
                newEntries.add(
                    NewMediaEntry(
                        resultIndex = i,
                        dbId = media.getId(),
                        generatedName = cleanName,
                        media = media
                    )
                )
            }
        }

        // load and create points that were not cached
        if (newEntries.isNotEmpty()) {
            // One batch call covers every cache miss, using the ids in newEntries order.
            val loaded = pointLoader.fetchPoints(newEntries.map { it.dbId })
            val created = un0.j_2.e(CreatePointsTask(newEntries, this, loaded, null))
            // Each pair holds a result index first and a Point second; any other element types
            // make these casts throw.
            for (pair in created as Iterable<kotlin.Pair<*, *>>) {
                result[(pair.first as Number).toInt()] = pair.second as Point
            }
        }

        // Builds and writes the message only when the configured minimum level's priority is 3 or
        // lower.
        if (LevelUtils.priority(LogSettings.current.minLevel) <= 3) {
            Logger.debug(
                Logger.tag(0),
                "loaded ${medias.size} points (reUsed=$resolved, new=${newEntries.size})"
            )
        }
        return fk0.m.t0(result)
    }
}
