package app.geocode

import android.location.Address
import app.address.putAddressLine
import app.context.FormatUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.GeometryUtils
import locus.api.objects.extra.Location
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Get address by Google.
 *
 * @constructor Default constructor.
 */
class GoogleGeocoder : AbstractGeocoder() {

    /**
     * Returns null only when the constant base URL cannot be parsed; otherwise the query carries
     * key, latlng and sensor.
     */
    override fun buildReverseUrl(lat: Double, lon: Double): HttpUrl? {
        HttpUtils.checkUrl("http://maps.google.com/maps/api/geocode/json")
        val baseUrl = "https://maps.google.com/maps/api/geocode/json".toHttpUrlOrNull()?.newBuilder()
        return if (baseUrl != null) {
            baseUrl.addQueryParameter("key", "YOUR_GOOGLE_API_KEY")
            // Each coordinate is formatted by FormatUtils.formatDecimal with 5 as the digits
            // argument and joined as "lat,lon", latitude first.
            StringBuilder(FormatUtils.formatDecimal(lat, 5)).append(",")
                .append(FormatUtils.formatDecimal(lon, 5))
                .toString()
                .let { latLon -> baseUrl.addQueryParameter("latlng", latLon) }
            baseUrl.addQueryParameter("sensor", "true")
            baseUrl.build()
        } else null
    }


    /**
     * Without a bounding box the request holds only the address text and the key; limit is not
     * used in the URL.
     */
    override fun buildSearchUrl(query: String, boundingBox: Location?, limit: Int): HttpUrl? {
        val builder = "https://maps.google.com/maps/api/geocode/json".toHttpUrlOrNull()?.newBuilder()
        return if (builder != null) {
            builder.addQueryParameter("address", query)
            builder.addQueryParameter("key", "YOUR_GOOGLE_API_KEY")
            // The box is grown by 100000 meters and replaced by its envelope, so bounds cover a
            // wider area than the given box.
            if (boundingBox != null) {
                // build geometry
                val g = GeometryUtils.bufferByMeters(GeometryUtils.toGeometry2(boundingBox), 100000.0, true)
                    .getEnvelope()
                // send rectangle bounds
                val pListS = g.getCoordinates()
                val left: Double
                val top: Double
                val right: Double
                val bottom: Double

                // JTS lists envelope polygon vertices starting at the minimum corner, so index 0
                // is (min x, min y) and index 2 is (max x, max y); e.g. 10.0, 20.0, 11.0, 21.0
                // gives bounds "10.0,20.0|11.0,21.0".
                left = pListS[0].x
                bottom = pListS[0].y
                right = pListS[2].x
                top = pListS[2].y
                StringBuilder().apply {
                    append(left)
                    append(",")
                    append(bottom)
                    append("|")
                    append(right)
                    append(",")
                    append(top)
                }
                    .toString()
                    .let { latLon -> builder.addQueryParameter("bounds", latLon) }
            }
            builder.build()
        } else null
    }


    /**
     * Throws JSONException from org.json if the text is not a JSON object or lacks a "status"
     * string.
     */
    override fun parseResponse(response: String, results: java.util.ArrayList<Address>) {
        // parse JSON
        val jsonRoot = JSONObject(response)
        val status = jsonRoot.getString("status")
        logDebug { "status:$status" }
        // Comparison ignores case, so "OK" passes; any other status leaves results unchanged.
        if (!status.equals("ok", true)) {
            return
        }

        val resultsJson = jsonRoot.get("results") as JSONArray
        val count = resultsJson.length()
        for (index in 0 until count) {
            val addrJson = resultsJson.getJSONObject(index)

            // prepare result object
            val a = Address(Locale.getDefault())

            // load names array
            val names = addrJson.names()
            // names() is null for an object without keys; an empty Address is still added, so each
            // JSON entry yields exactly one Address.
            if (names == null) {
                logWarning { "parseAddress(), empty JSON names" }
                results.add(a)
                continue
            }

            // load values array
            val values = addrJson.toJSONArray(names)
            if (values == null) {
                logWarning { "parseAddress(), null JSON value array" }
                results.add(a)
                continue
            }

            // load all fields
            val count2 = names.length()
            // values come from toJSONArray(names), so values[i2] holds the value of the field
            // named names[i2].
            for (i2 in 0 until count2) {
                val fieldName = names.getString(i2)
                if (fieldName == "address_components") {
                    var road: String? = null
                    var houseNumber: String? = null
                    // type of the previous component is kept when a component has no types
                    var value = "street_number"
                    val featuresArray = values.getJSONArray(i2)
                    val countF = featuresArray.length()
                    for (iF in 0 until countF) {
                        val feature = featuresArray.getJSONObject(iF)

                        // get all types
                        val typesJson = feature.get("types") as JSONArray
                        // Because value starts as "street_number", a first component with no types
                        // is treated as a house number.
                        if (typesJson.length() != 0) {
                            value = typesJson.getString(0)
                        }

                        // additional check if feature does not have any value
                        if (value.isEmpty()) {
                            // Reached only when the first type is an empty string; that component
                            // is skipped.
                            continue
                        }

                        // check states
                        val entry = feature.getString("long_name")
                        if (value == "country") {
                            a.countryName = entry
                        } else if (value == "administrative_area_level_1") {
                            a.adminArea = entry
                        } else if (value == "administrative_area_level_2") {
                            a.subAdminArea = entry
                        } else if (value == "locality") {
                            a.locality = entry
                        } else if (value == "sublocality") {
                            a.subLocality = entry
                        } else if (value == "postal_town") {
                            a.putAddressLine(1, entry)
                        } else if (value == "postal_code") {
                            a.postalCode = entry
                        } else if (value.equals("premise", true) || value.equals(
                                "subpremise",
                                true
                            ) || value == "street_number"
                        ) {
                            // Several premise, subpremise or street_number parts are joined in
                            // array order, e.g. premise "12" then street_number "5" gives "12/5".
                            houseNumber = if (houseNumber == null) {
                                entry
                            } else {
                                // append slash
                                "$houseNumber/$entry"
                            }

                        } else if (value == "route") {
                            road = entry
                        } else if (value == "sublocality_level_1") {
                            a.putAddressLine(1, entry)
                        } else if (value == "sublocality_level_2") {
                            a.putAddressLine(2, entry)
                        } else if (value == "sublocality_level_3") {
                            a.putAddressLine(3, entry)
                        } else if (value == "sublocality_level_4") {
                            a.putAddressLine(4, entry)
                        } else if (value == "sublocality_level_5") {
                            a.putAddressLine(5, entry)
                        } else {
                            logInfo { "type:$value, unhandled" }
                        }
                    }

                    if (road != null) {
                        if (houseNumber != null) {
                            road += " $houseNumber"
                        }
                        a.putAddressLine(0, road)
                    } else if (houseNumber != null) {
                        a.putAddressLine(0, houseNumber)
                    }
                } else if (fieldName == "geometry") {
                    // Coordinates come from geometry.location, lat and lng, and are set on the
                    // Address.
                    val geometry = values.getJSONObject(i2)
                    val location = geometry.getJSONObject("location")
                    a.latitude = location.getDouble("lat")
                    a.longitude = location.getDouble("lng")
                }
            }

            // done
            results.add(a)
        }
    }
}

/**
 * The message lambda runs only when the level check passes; LoggerDefault is used when
 * Logger.logger is null.
 */
private inline fun logDebug(message: () -> String) {
    val category = LogCategory.CORE
    if (category.minLevel.value <= 3) {
        (Logger.logger ?: LoggerDefault)
            .debug(Logger.createTag(category, null), message(), null)
    }
}

/**
 * Same pattern as logDebug, with a threshold of 4 and no exception argument.
 */
private inline fun logInfo(message: () -> String) {
    val category = LogCategory.CORE
    if (category.minLevel.value <= 4) {
        (Logger.logger ?: LoggerDefault)
            .info(Logger.createTag(category, null), message())
    }
}

/**
 * Same pattern as logDebug, with a threshold of 5 and passing null as the throwable.
 */
private inline fun logWarning(message: () -> String) {
    val category = LogCategory.CORE
    if (category.minLevel.value <= 5) {
        (Logger.logger ?: LoggerDefault)
            .warn(Logger.createTag(category, null), message(), null)
    }
}
