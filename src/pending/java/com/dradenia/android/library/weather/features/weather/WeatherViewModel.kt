/*
 * Drives a weather screen: it picks a location from the "place" entry of the saved state or,
 * failing that, from the screen center, then fetches current weather, a daily forecast and an
 * hourly forecast in parallel and keeps the results. The init block starts a load for the initial
 * location, and setStateAndReload starts another, cancelling any earlier one. The lateinit fields
 * hold data only after a load succeeds, which loadState reports, so the readers and day selection
 * depend on that signal. Two value holders track the chosen day and event, and onBack clears them
 * before leaving.
 */
package com.dradenia.android.library.weather.features.weather

import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.weather.R
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.Forecast
import com.dradenia.android.library.weather.api.domain.model.GetWeatherRequest
import com.dradenia.android.library.weather.api.domain.model.getDayBest
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import o.NoThrowOutputStreamHiddenException
import o.RemoteCallResult
import o.convertSettings
import kotlin.Unit
import androidx.lifecycle.ViewModel
import o.StringResolver
import o.onInitializeAccessibilityNodeInfo
import o.registerDetourForId
import javax.inject.Inject
import o.Logger
import o.LogLevel
import o.setRtlTextDirectionHeuristicsEnabled
import o.truncate
import androidx.lifecycle.SavedStateHandle
import o.zzabw
import o.zzedo
import o.zzfli
import o.zzgnzzm

class WeatherViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: zzabw
) : ViewModel() {

    /**
     * Either branch builds a zzfli from a numeric code, a display name and a coordinate. The place
     * branch takes both from the saved place. The fallback names the center by a lookup with 2 and
     * uses the screen_center string when that lookup gives null.
     */
    private val state = truncate.RemoteActionCompatParcelizer(
        zzedo
            .IconCompatParcelizer(savedStateHandle, "place")
            ?.let { place ->
                DEBUG {
                    "location loading: ${place.MediaBrowserCompatCustomActionResultReceiver()}"
                }
                zzfli(
                    10107,
                    place.MediaBrowserCompatCustomActionResultReceiver(),
                    place.RemoteActionCompatParcelizer()
                )
            } ?: run {
                DEBUG { "location loading, using screen center" }
                val center = zzgnzzm.AudioAttributesImplApi26Parcelizer().ResultReceiver()
                zzfli(
                    10105,
                    setRtlTextDirectionHeuristicsEnabled.AudioAttributesCompatParcelizer(center, 2)
                        ?: StringResolver.getString(R.string.screen_center),
                    center
                )
            }
    )

    /**
     * Has read() called at the start of each load, then receives either the first failure's error
     * info or Unit once all three fields are filled.
     */
    private val loadState = NoThrowOutputStreamHiddenException<Unit>()

    private val selectedDayLiveData = registerDetourForId<Event?>(null)
    private val selectedEventLiveData = registerDetourForId<Event?>(null)

    /**
     * Set only by a successful load, so calling dayEvents, selectDay or hasDayEvents before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var forecastHourly: Forecast

    /**
     * Written after forecastHourly in the same successful load, so all three fields always come
     * from one location.
     */
    private lateinit var dailyEvents: Array<Event>
    private lateinit var currentEvent: Event

    /**
     * Keeps the running load so that the next loadWeather call can cancel it before starting its
     * own.
     */
    private var loadJob: Job? = null

    init {
        loadWeather(
            stateValue().RemoteActionCompatParcelizer().PlaybackStateCompatCustomAction(),
            stateValue().RemoteActionCompatParcelizer().MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver()
        )
    }

    private fun loadWeather(latitude: Double, longitude: Double) {
        loadState.read()
        loadJob?.cancel()
        // Runs in viewModelScope, so the load is also cancelled when the ViewModel is cleared.
        loadJob = viewModelScope.launch(onInitializeAccessibilityNodeInfo.read()) {

            // These resource flags decide which requests are made. The hourly forecast is always
            // requested, because both fallbacks below derive from it.
            val supportsCurrent = StringResolver.getBoolean(R.bool.wea_support_current_weather)
            val supportsDaily = StringResolver.getBoolean(R.bool.wea_support_daily_forecast)

            val request = GetWeatherRequest(latitude, longitude)

            val currentTask =
                if (supportsCurrent) {
                    // async starts each request immediately, so all of them run concurrently and
                    // the awaits below only collect their results.
                    async {
                        DEBUG { "taskCurrentWeather" }
                        repository.RemoteActionCompatParcelizer(request)
                    }
                } else {
                    null
                }
            val dailyTask =
                if (supportsDaily) {
                    async {
                        DEBUG { "taskForecastDaily" }
                        repository.read(request)
                    }
                } else {
                    null
                }
            val forecastTask = async {
                DEBUG { "taskForecast5D3H" }
                repository.IconCompatParcelizer(request)
            }

            DEBUG { "before await" }

            // A disabled task yields null here, and the failure scan below skips nulls.
            val currentResponse = currentTask?.await()
            val dailyResponse = dailyTask?.await()
            val forecastResponse = forecastTask.await()

            DEBUG { "after await" }

            // A load cancelled during the awaits stops here, so an outdated response never
            // overwrites fields set by a newer load.
            ensureActive()

            // the first failed request is reported and nothing is stored
            val failure = listOf(currentResponse, dailyResponse, forecastResponse)
                .firstNotNullOfOrNull { it as? RemoteCallResult.Failure }

            // The scan order is current, daily, hourly. On failure, the fields keep whatever a
            // previous successful load stored.
            if (failure != null) {
                loadState.AudioAttributesCompatParcelizer(failure.errorInfo())
                return@launch
            }

            // These casts assume that any response which is not the Failure type is the
            // Success variant.
            forecastHourly = (forecastResponse as RemoteCallResult.Success<Forecast>).value()

            // Example of a day whose events have tempMin 12, 10, 11, tempMax 15, 18, 16 and
            // rainVolume 0.5, 1.0, 0: the summary gets tempMin 10, tempMax 18 and rainVolume 1.5,
            // with the other fields taken from getDayBest. Volumes are summed as Double and
            // converted back to Float.
            dailyEvents =
                when (supportsDaily) {
                    true -> (dailyResponse as RemoteCallResult.Success<Array<Event>>).value()
                    // without daily support, each day is summarized from the hourly forecast
                    else -> forecastHourly.days.map { day ->
                        day.getDayBest().copy(
                            interval = Event.Interval.DAY,
                            tempMin = day.minOf { it.tempMin },
                            tempMax = day.maxOf { it.tempMax },
                            precipitationChance = day.maxOf { it.precipitationChance },
                            rainVolume = day.sumOf { event -> event.rainVolume.toDouble() }.toFloat(),
                            snowVolume = day.sumOf { event -> event.snowVolume.toDouble() }.toFloat(),
                        )
                    }.toTypedArray()
                }

            // Without current-weather support, the event is taken from the hourly events through
            // convertSettings.
            currentEvent =
                when (supportsCurrent) {
                    true -> (currentResponse as RemoteCallResult.Success<Event>).value()
                    else -> convertSettings.AudioAttributesImplApi21Parcelizer(forecastHourly.events)
                }

            DEBUG { "all loaded await" }

            // Unit is sent only after all three fields are assigned, so observers can read them
            // safely from here on.
            loadState.RemoteActionCompatParcelizer(Unit)
        }
    }

    fun currentEvent(): Event = currentEvent

    fun selectEvent(event: Event) {
        selectedEventLiveData.setValue(event)
    }

    /**
     * Clears the selected day if there is one, otherwise leaves the screen.
     */
    fun onBack() {
        // A non-null day means an earlier selectDay succeeded. The first back press clears both
        // selections, and only the next one calls MediaBrowserCompatMediaItem.
        if (selectedDayLiveData.getValue() != null) {
            clearSelection()
        } else {
            MediaBrowserCompatMediaItem()
        }
    }

    fun stateValue(): zzfli = state.value
    fun selectedEventLiveData() = selectedEventLiveData
    fun selectedDayLiveData() = selectedDayLiveData
    fun loadState() = loadState

    /**
     * Replaces the state without reloading, so the loaded weather still belongs to the previous
     * location.
     */
    fun setState(state: zzfli) {
        this.state.value = state
    }

    /**
     * Reloads with the new state's coordinates. The load already in progress is cancelled by
     * loadWeather.
     */
    fun setStateAndReload(state: zzfli) {
        setState(state)
        loadWeather(
            state.RemoteActionCompatParcelizer().PlaybackStateCompatCustomAction(),
            state.RemoteActionCompatParcelizer().MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver()
        )
    }

    /**
     * A day with no hourly events changes nothing. Otherwise the selected event becomes that day's
     * best event from getDayBest.
     */
    fun selectDay(event: Event) {
        dayEvents(event)?.let {
            selectedDayLiveData.setValue(event)
            selectedEventLiveData.setValue(it.getDayBest())
        }
    }

    fun dayEvents(event: Event): Array<Event>? {
        // An empty result is turned into null, so callers only need a single null check.
        return forecastHourly.getDayEvents(event).takeUnless { !it.any() }
    }

    fun hasDayEvents(event: Event): Boolean {
        return dayEvents(event) != null
    }

    fun dailyEvents(): Array<Event> = dailyEvents

    private fun clearSelection() {
        selectedDayLiveData.setValue(null)
        selectedEventLiveData.setValue(null)
    }
}

/**
 * Logs the message when the current log level allows debug output.
 */
private inline fun DEBUG(message: () -> String) {
    // The message lambda runs only when the logger's minimum priority is at or below DEBUG, so
    // otherwise the string is never built. Because the function is inline, the lambda is also not
    // allocated.
    val logger = Logger.get()
    if (logger.minLevel.priority()
        <= LogLevel.DEBUG.priority()
    ) {
        Logger.debug(
            null,
            Logger.tagFor(logger, null),
            message()
        )
    }
}
