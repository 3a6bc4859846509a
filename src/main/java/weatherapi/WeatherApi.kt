package weatherapi

import com.dradenia.android.library.weather.api.data.network.model.response.CurrentResponse
import com.dradenia.android.library.weather.api.data.network.model.response.ForecastDailyResponse
import com.dradenia.android.library.weather.api.data.network.model.response.ForecastHourlyResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Calls of the weather server (R.string.wea_uri_base, see ProviderSwitch). The responses have the
 * shape of OpenWeatherMap's API 2.5 (current weather, 5 day / 3 hour forecast, daily forecast of up
 * to 16 days), so the calls take its paths and parameters. Paths are relative: they resolve
 * against the base URI with its path.
 */
interface WeatherApi {

    /** Current weather at [lat], [lon]. */
    @GET("weather")
    suspend fun getCurrent(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): CurrentResponse

    /** Forecast of the next 5 days in 3-hour steps at [lat], [lon]. */
    @GET("forecast")
    suspend fun getForecast(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): ForecastHourlyResponse

    /** Daily forecast of [cnt] days (1 to 16) at [lat], [lon]. */
    @GET("forecast/daily")
    suspend fun getForecastDaily(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("cnt") cnt: Int,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): ForecastDailyResponse
}
