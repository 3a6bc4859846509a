package weatherservice

import app.api.RetrofitFactory
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.library.weather.api.data.network.model.data.City
import com.dradenia.android.library.weather.api.data.network.model.data.Coordinates
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastDay
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEvent
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEventWeather
import com.dradenia.android.library.weather.api.data.network.model.response.CurrentResponse
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.Forecast
import com.dradenia.android.library.weather.api.domain.model.GetWeatherRequest
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.math.roundToInt
import weatherapi.WeatherApi
import weatherlocal.WeatherStore

/**
 * Weather data for the forecast screen (ForecastViewModel): each call hands back [BackupSuccess]
 * with the data, or a BackupError when the server call fails ([RetrofitFactory.executeSuspend]).
 * Results are kept in [store] for [CACHE_VALIDITY_MS] and reused for the same request.
 */
class WeatherService(
    private val api: WeatherApi,
    private val store: WeatherStore
) {

    /** Current weather at the request's place: an [Event] of [Event.Interval.CURRENT]. */
    suspend fun getCurrentWeather(request: GetWeatherRequest): BackupResult =
        load("current", request) {
            toEvent(api.getCurrent(request.lat, request.lon, UNITS, language()), request)
        }

    /** Daily forecast of request.cnt days: an array of [Event]s of [Event.Interval.DAY]. */
    suspend fun getForecastDaily(request: GetWeatherRequest): BackupResult =
        load("daily", request) {
            api.getForecastDaily(request.lat, request.lon, request.cnt, UNITS, language())
                .list
                .map { toEvent(it, request) }
                .toTypedArray()
        }

    /** Forecast of 5 days in 3-hour steps: a [Forecast] of [Event.Interval.HOUR_3] events. */
    suspend fun getForecast5D3H(request: GetWeatherRequest): BackupResult =
        load("5d3h", request) {
            val response = api.getForecast(request.lat, request.lon, UNITS, language())
            Forecast(response.list
                .map { event ->
                    // the events take the place and time zone of the response's city
                    event.timezone = response.city.timezone
                    event.coord = response.city.coord
                    toEvent(event, response.city)
                }
                .toTypedArray())
        }

    /** Stored value of [kind] for [request] while valid, else [fetch] (stored on success). */
    private suspend fun load(kind: String, request: GetWeatherRequest, fetch: suspend () -> Any): BackupResult {
        val key = "$kind:$request"
        store.get(key, CACHE_VALIDITY_MS)?.let { return BackupSuccess(it) }
        return RetrofitFactory.executeSuspend {
            val data = fetch()
            store.put(key, data)
            BackupSuccess(data)
        }
    }

    private fun toEvent(current: CurrentResponse, request: GetWeatherRequest): Event {
        val weather = current.weather.firstOrNull()
        return Event(
            time = current.dt * 1000L,
            timeZone = TimeZone.getDefault(),
            interval = Event.Interval.CURRENT,
            longitude = request.lon,
            latitude = request.lat,
            textMain = weather?.main ?: "",
            textDesc = weather?.description ?: "",
            icon = iconUri(weather),
            temp = current.main.temp,
            tempFeel = current.main.feels_like,
            tempMin = current.main.temp_min,
            tempMax = current.main.temp_max,
            humidity = current.main.humidity,
            windSpeed = current.wind.speed,
            windBearing = current.wind.deg.toFloat(),
            precipitationChance = 0,
            rainVolume = current.rain?.volume1h ?: 0f,
            snowVolume = current.snow?.volume1h ?: 0f,
            visibility = current.visibility?.toDouble() ?: 0.0,
            cloudCover = current.clouds.all,
            pressure = current.main.pressure
        )
    }

    private fun toEvent(day: ForecastDay, request: GetWeatherRequest): Event {
        val weather = day.weather.firstOrNull()
        return Event(
            time = day.dt * 1000L,
            timeZone = TimeZone.getDefault(),
            interval = Event.Interval.DAY,
            longitude = request.lon,
            latitude = request.lat,
            textMain = weather?.main ?: "",
            textDesc = weather?.description ?: "",
            icon = iconUri(weather),
            temp = day.temp.day,
            tempFeel = day.feels_like.day,
            tempMin = day.temp.min,
            tempMax = day.temp.max,
            humidity = day.humidity,
            windSpeed = day.speed,
            windBearing = day.deg.toFloat(),
            precipitationChance = percent(day.pop),
            rainVolume = day.rain ?: 0f,
            snowVolume = day.snow ?: 0f,
            // the daily forecast gives no visibility; 0 is not shown
            visibility = 0.0,
            cloudCover = day.clouds,
            pressure = day.pressure
        )
    }

    private fun toEvent(event: ForecastEvent, city: City): Event {
        val weather = event.weather.firstOrNull()
        val coord: Coordinates = event.coord ?: city.coord
        return Event(
            time = event.dt * 1000L,
            timeZone = zoneOf(event.timezone ?: city.timezone),
            interval = Event.Interval.HOUR_3,
            longitude = coord.lon,
            latitude = coord.lat,
            textMain = weather?.main ?: "",
            textDesc = weather?.description ?: "",
            icon = iconUri(weather),
            temp = event.main.temp,
            tempFeel = event.main.feels_like,
            tempMin = event.main.temp_min,
            tempMax = event.main.temp_max,
            humidity = event.main.humidity,
            windSpeed = event.wind.speed,
            windBearing = event.wind.deg.toFloat(),
            precipitationChance = percent(event.pop),
            rainVolume = event.rain?.volume3h ?: 0f,
            snowVolume = event.snow?.volume3h ?: 0f,
            visibility = event.visibility?.toDouble() ?: 0.0,
            cloudCover = event.clouds.all,
            pressure = event.main.pressure
        )
    }

    private companion object {

        /** Results are reused for 10 minutes, the update interval of OpenWeatherMap's data. */
        const val CACHE_VALIDITY_MS = 10 * 60 * 1000L

        /** Celsius and metres per second. */
        const val UNITS = "metric"

        /** Language of the descriptions: the device's. */
        fun language(): String = Locale.getDefault().language

        /** Probability of precipitation (0 to 1) in percent. */
        fun percent(pop: Float?): Int = ((pop ?: 0f) * 100f).roundToInt()

        /** Time zone of a shift of [offsetSeconds] from UTC. */
        fun zoneOf(offsetSeconds: Int): TimeZone = SimpleTimeZone(offsetSeconds * 1000, "UTC")

        /** URI of the icon image (OpenWeatherMap's icon of the weather's icon code); the UI loads it as an image. */
        fun iconUri(weather: ForecastEventWeather?): String =
            weather?.icon?.let { "https://openweathermap.org/img/wn/$it@2x.png" } ?: ""
    }
}
