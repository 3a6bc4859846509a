@file:JvmName("MapboxSearch")

package app.geocode

import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The access token of this code's Mapbox requests: the same stand-in that TrackMenuHandler's static
 * Mapbox map URL carries (no Mapbox token is configured in this code).
 */
const val MAPBOX_ACCESS_TOKEN = "YOUR_MAPBOX_ACCESS_TOKEN"

/**
 * The coroutine that MapboxGeocoder.geocode starts with its query alone (the limit, the location
 * and the result list don't reach it): asks the Mapbox API of [geocoder] for the places matching
 * [query] off the main thread and logs how many it found, or why the request failed.
 */
fun geocodeTask(geocoder: MapboxGeocoder, query: String): suspend CoroutineScope.() -> Unit = {
    try {
        val body = withContext(Dispatchers.IO) {
            geocoder.mapboxApi.geocode(query, MAPBOX_ACCESS_TOKEN).use { it.string() }
        }
        val features = JSONObject(body).optJSONArray("features")?.length() ?: 0
        logD("geocode($query), Mapbox found $features places")
    } catch (e: Exception) {
        logW("geocode($query), Mapbox request failed", e)
    }
}
