@file:JvmName("MapboxSearch")

package app.geocode

import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import android.location.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.extra.Location
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The access token of this code's Mapbox requests: the same stand-in that TrackMenuHandler's static
 * Mapbox map URL carries (no Mapbox token is configured in this code).
 */
const val MAPBOX_ACCESS_TOKEN = "YOUR_MAPBOX_ACCESS_TOKEN"

/**
 * The coroutine that MapboxGeocoder.geocode runs: asks the Mapbox API of [geocoder] for at most
 * [limit] places matching [query], near [location] when it is given, off the main thread, appends
 * them to [result] and logs how many it found, or why the request failed.
 */
fun geocodeTask(geocoder: MapboxGeocoder, query: String, limit: Int, location: Location?, result: ArrayList<Address>): suspend CoroutineScope.() -> Unit = {
    try {
        val body = withContext(Dispatchers.IO) {
            geocoder.mapboxApi.geocode(query, limit, location?.let { String.format(Locale.US, "%.5f,%.5f", it.longitude, it.latitude) }, MAPBOX_ACCESS_TOKEN).use { it.string() }
        }
        val features = JSONObject(body).optJSONArray("features") ?: JSONArray()
        for (i in 0 until features.length()) {
            val feature = features.getJSONObject(i)
            // Mapbox gives the center as [longitude, latitude].
            val center = feature.getJSONArray("center")
            result.add(Address(Locale.getDefault()).apply {
                longitude = center.getDouble(0)
                latitude = center.getDouble(1)
                setAddressLine(0, feature.optString("place_name"))
            })
        }
        logD("geocode($query), Mapbox found ${features.length()} places")
    } catch (e: Exception) {
        logW("geocode($query), Mapbox request failed", e)
    }
}
