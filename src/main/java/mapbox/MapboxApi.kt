package mapbox

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Mapbox Geocoding API (v5) as app.geocode.MapboxGeocoder builds it on https://api.mapbox.com:
 * the forward search of the mapbox.places endpoint, as Mapbox documents it (GET
 * /geocoding/v5/mapbox.places/{search_text}.json with an access_token).
 */
interface MapboxApi {

    /**
     * At most [limit] places matching [query], nearer ones first when [proximity]
     * ("longitude,latitude") is given, as a GeoJSON FeatureCollection (its "features" array).
     */
    @GET("geocoding/v5/mapbox.places/{query}.json")
    suspend fun geocode(
        @Path("query") query: String,
        @Query("limit") limit: Int,
        @Query("proximity") proximity: String?,
        @Query("access_token") accessToken: String,
    ): ResponseBody
}
