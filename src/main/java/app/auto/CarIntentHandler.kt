package app.auto

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import app.auto.screens.SearchScreen
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.geo.IntentUriHandler
import app.location2.RouteResult
import app.resource.IdleState
import app.resource.ResourceLoading
import app.tracks.StartGuideAction
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import globalservice.worker.WorkerRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import navigation.AppHelpers
import navigation.NavigationType
import routejob.RouteComputeListener
import weltatra.android.locus.R

/**
 * Handles the intents the car host hands to a running session ([first]). A navigation request
 * (CarContext.ACTION_NAVIGATE with a "geo:" URI, as the Android for Cars host sends it) with a
 * position starts the navigation there; with a named place only, it opens the search screen with
 * that place. Without premium the session shows its premium screen only, so the request is ignored.
 */
class CarIntentHandler<T : CarSession>(val first: T) {

    /**
     * State of the navigate intent being handled, which the navigation screen shows and follows
     * (NavigationScreen, through intentHandler.flow): loading while the intent is read, idle once
     * its route is requested or started, an error when the route could not be computed.
     */
    @JvmField
    val flow: UiStateHolder = UiStateHolder()

    suspend fun handleIntent(intent: Intent) {
        if (intent.action != CarContext.ACTION_NAVIGATE) {
            return
        }
        // from its callers: NavigationScreen.navigateTo sends the chosen point as "geo:lat,lon"
        // (the compute type waits in CarSession.maxAttempts); as the first commit's intent loader
        // (app.poi.ActionItem kind 4) a parsed position is navigated to at once
        val geo = intent.dataString?.let { IntentUriHandler.parseGeoUri(intent, it) }
        val target = geo?.toLocation()
        if (geo != null && target != null && first.premiumFlow.value) {
            flow.setState(ResourceLoading(0, ResourceUtils.getStringRes(R.string.loading)))
            withContext(Dispatchers.Main) {
                navigateTo(geo.query.orEmpty(), target)
            }
            return
        }
        val query = intent.data?.let { parseGeoQuery(it) }
        if (query.isNullOrBlank() || !first.premiumFlow.value) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "handleIntent($intent), query: $query, premium: ${first.premiumFlow.value}, ignored",
                    null
                )
            }
            return
        }

        // screens are pushed on the main thread only
        withContext(Dispatchers.Main) {
            val screen = SearchScreen(first)
            first.carContext.getCarService(ScreenManager::class.java).push(screen)
            screen.onSearchTextChanged(query)
            screen.onSearchSubmitted(query)
        }
    }

    /**
     * Requests the route from the GNSS position to [target] (AppHelpers: the screen shows the wait
     * for a fix and the computation) and starts the guidance along the computed route; its start
     * brings the car's navigation screen (CarStateObserver). A failure reaches the screen as an
     * error, whose message its collector shows.
     */
    private fun navigateTo(name: CharSequence, target: Location) {
        var computed: List<Track>? = null
        AppHelpers.computeRouteFromGps(CarSession.maxAttempts, name, target, object : RouteComputeListener {
            override fun onTracksComputed(tracks: List<Track>) {
                computed = tracks
            }

            override fun onFinished(status: RouteResult) {
                val track = computed?.firstOrNull()
                if (status.code == SUCCESS && track != null) {
                    WorkerRegistry.addWorker(StartGuideAction(track, NavigationType.TYPE_NAVIGATION, -1, false))
                    flow.setState(IdleState())
                    return
                }
                val error = ErrorInfo(status.code)
                error.message = status.msg.takeIf { it.isNotBlank() }
                    ?: ResourceUtils.getStringRes(R.string.track_cannot_be_computed)
                UiStateHolder.setError(flow, error)
            }
        })
        // the request is on its way: the screen follows it through AppHelpers from now on
        flow.setState(IdleState())
    }

    /**
     * Text to search for from a "geo:" URI: the "q" parameter when present ("geo:0,0?q=address"),
     * else the "lat,lon" part unless it is the empty "0,0".
     */
    private fun parseGeoQuery(uri: Uri): String? {
        if (!"geo".equals(uri.scheme, true)) {
            return null
        }
        val ssp = uri.encodedSchemeSpecificPart ?: return null
        val queryStart = ssp.indexOf('?')
        if (queryStart >= 0) {
            ssp.substring(queryStart + 1).split('&').forEach { param ->
                if (param.startsWith("q=")) {
                    return Uri.decode(param.substring(2).replace('+', ' ')).trim()
                }
            }
        }
        val coords = (if (queryStart >= 0) ssp.substring(0, queryStart) else ssp).substringBefore(';').trim()
        return Uri.decode(coords).takeIf { it.isNotEmpty() && it != "0,0" }
    }

    private companion object {
        /** Routing status of a computed route (RouteComputeJob). */
        const val SUCCESS = 12500
    }
}
