package app.weather.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.Event as GetWeatherState
import com.dradenia.android.library.weather.api.domain.model.Forecast
import com.dradenia.android.library.weather.api.domain.model.GetWeatherRequest
import com.dradenia.android.library.weather.api.domain.model.getDayBest
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.context.ResourceUtils
import coordinates.formatCoordinateText
import app.dialog.EventViewModel
import app.form.UiStateHolder
import app.geo.intent.PointUtils
import app.getlocation.LocationSourceOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import app.resource.BackupError
import app.resource.BackupSuccess
import weatherservice.WeatherService
import app.form.showLoading
import app.form.setError

class ForecastViewModel(
    savedState: SavedStateHandle,
    private val weatherService: WeatherService
) : EventViewModel() {

    /**
     * Parsed parameters for which we have downloaded forecast.
     */
    val locationValue = (PointUtils.getPointFromSavedState(savedState, "place")
        ?.let { point ->
            if (LogCategory.GENERAL.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                    .logD(Logger.getTag(LogCategory.GENERAL, null), "location loading: " + point.name, null)
            }
            // Only name and location are copied into the new Point; any other data on the saved
            // point is dropped.
            Point(point.name, point.location)
        }
        ?: run {
            if (LogCategory.GENERAL.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                    .logD(Logger.getTag(LogCategory.GENERAL, null), "location loading, using screen center", null)
            }
            // Reached when "place" is absent or could not be parsed into a point. The current map
            // centre is used, labelled with formatted coordinates or the "screen center" string if
            // formatting returns null.
            LocusUtils
                .getMapState()
                .cameraState
                .getLocation()
                .let { location ->
                    // get coordinates with requested format
                    val coordsFormatted = formatCoordinateText(
                        type = 2,
                        loc = location
                    ) ?: ResourceUtils.getStringRes(R.string.screen_center)

                    // prepare point
                    Point(coordsFormatted, location)
                }
        })
        .let { point ->
            // source depends on presence of the key, not on successfully parsed point
            MutableStateFlow(
                GetLocationValue(
                    sourceId = if (savedState.contains("place")) {
                        LocationSourceOptions.myPointsKey
                    } else {
                        LocationSourceOptions.screenCenterOption.key
                    },
                    point = point
                )
            )
        }

    /**
     * General availability for downloading weather data.
     */
    val messages = UiStateHolder()

    /**
     * General availability for downloading weather current data.
     */
    @JvmField
    val currentWeatherState = MutableStateFlow<GetWeatherState?>(null)

    /**
     * General availability for downloading weather forecast data.
     */
    @JvmField
    val forecastState = MutableStateFlow<GetWeatherState?>(null)

    /**
     * Event picked by the user (chart marker, day or detail row); null when nothing is selected,
     * so the day views fall back to the day's best event. Back press clears it.
     */
    val selectedEvent = MutableStateFlow<Event?>(null)

    /**
     * The event the weather screen shows: [currentEvent] once the forecast is loaded, null before
     * (and after a failed load).
     */
    val forecast = MutableStateFlow<Event?>(null)

    /**
     * Current event that is defined as very current forecast / weather event.
     */
    lateinit var currentEvent: Event

    /**
     * Forecast container defined against given parameters. Typically combines current and forecast
     * event / data.
     */
    lateinit var forecastHourly: Forecast

    /**
     * Generalized forecast data as daily setup.
     */
    lateinit var dailyEvents: Array<Event>

    private var loadJob: Job? = null

    /**
     * Loading starts as soon as the view model is created, using whichever location was resolved
     * above.
     */
    init {
        loadForecast(
            lat = locationValue.value.point.location.latitude,
            lon = locationValue.value.point.location.longitude
        )
    }

    /**
     * Get sub events for specific day defined by original event.
     *
     * @param event original event that is defining day to find
     * @return array of sub-events for given day (null if there are none)
     */
    fun findDayEvents(event: Event): Array<Event>? {
        // An empty day list is turned into null, so callers only need a null check.
        return forecastHourly
            .getDayEvents(event)
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Sets loading state at once, then fills forecastHourly, dailyEvents and currentEvent on the
     * IO dispatcher. It calls setSuccess only after all three are assigned, so observers may read
     * them only after success.
     */
    fun loadForecast(lat: Double, lon: Double) {
        messages.showLoading()

        // prepare and run async
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // split definition of calls for day and daily forecast by support
            val supportCurrentWeather = ResourceUtils.getBooleanRes(R.bool.wea_support_current_weather, true)
            val supportDailyForecast = ResourceUtils.getBooleanRes(R.bool.wea_support_daily_forecast, true)

            val request = GetWeatherRequest(lat = lat, lon = lon)
            // All enabled requests are started before any await, so they run concurrently.
            // Awaiting them in sequence only sets the order in which results are collected.
            val taskCurrentWeather = if (supportCurrentWeather) {
                async {
                    if (LogCategory.GENERAL.minLevel.priority <= 3) {
                        (Logger.customLogger ?: LoggerDefault)
                            .logD(Logger.getTag(LogCategory.GENERAL, null), "taskCurrentWeather", null)
                    }
                    weatherService.getCurrentWeather(request)
                }
            } else null
            val taskForecastDaily = if (supportDailyForecast) {
                async {
                    if (LogCategory.GENERAL.minLevel.priority <= 3) {
                        (Logger.customLogger ?: LoggerDefault)
                            .logD(Logger.getTag(LogCategory.GENERAL, null), "taskForecastDaily", null)
                    }
                    weatherService.getForecastDaily(request)
                }
            } else null
            val taskForecast = async {
                if (LogCategory.GENERAL.minLevel.priority <= 3) {
                    (Logger.customLogger ?: LoggerDefault)
                        .logD(Logger.getTag(LogCategory.GENERAL, null), "taskForecast5D3H", null)
                }
                weatherService.getForecast5D3H(request)
            }

            // wait for result
            if (LogCategory.GENERAL.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                    .logD(Logger.getTag(LogCategory.GENERAL, null), "before await", null)
            }
            val resultCurrent = taskCurrentWeather?.await()
            val resultDaily = taskForecastDaily?.await()
            val resultForecast = taskForecast.await()
            if (LogCategory.GENERAL.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                    .logD(Logger.getTag(LogCategory.GENERAL, null), "after await", null)
            }

            ensureActive()

            // verify errors
            if (resultCurrent is BackupError) {
                // Errors are checked in the order current, daily, forecast, and only the first one
                // found is shown. After an error none of the lateinit fields are assigned, so they
                // must not be read unless messages reports success.
                messages.setError(resultCurrent.error)
                return@launch
            }
            if (resultDaily is BackupError) {
                messages.setError(resultDaily.error)
                return@launch
            }
            if (resultForecast is BackupError) {
                messages.setError(resultForecast.error)
                return@launch
            }

            // process success result
            forecastHourly = (resultForecast as BackupSuccess).data as Forecast
            // Without daily forecast support, each day's hourly events are folded into one DAY
            // event: the day's best event, widened to the lowest minimum and highest maximum, for
            // example tempMin 5, 3 and 7 give 3. Rain and snow are summed as Double and then
            // narrowed to Float, so 0.5 and 1.2 give 1.7. The highest precipitation chance is
            // kept. Each day list must be non-empty, because minOf and maxOf throw on an empty
            // collection.
            dailyEvents = if (supportDailyForecast) {
                // use result data
                (resultDaily as BackupSuccess).data as Array<Event>
            } else {
                forecastHourly.days.map { dayEvents ->
                    dayEvents
                        .getDayBest()
                        .copy(
                            interval = Event.Interval.DAY,
                            tempMin = dayEvents.minOf { it.tempMin },
                            tempMax = dayEvents.maxOf { it.tempMax },
                            rainVolume = dayEvents.sumOf { it.rainVolume.toDouble() }.toFloat(),
                            precipitationChance = dayEvents.maxOf { it.precipitationChance },
                            snowVolume = dayEvents.sumOf { it.snowVolume.toDouble() }.toFloat(),
                        )
                }.toTypedArray()
            }

            // Without current weather support, the first hourly forecast event stands in for
            // current conditions. first() throws if the forecast has no events.
            currentEvent = if (supportCurrentWeather) {
                (resultCurrent as BackupSuccess).data as Event
            } else {
                // use first event from forecast
                forecastHourly.events.first()
            }

            if (LogCategory.GENERAL.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                    .logD(Logger.getTag(LogCategory.GENERAL, null), "all loaded await", null)
            }

            forecast.value = currentEvent

            // update result
            messages.setSuccess(Unit)
        }
    }
}
