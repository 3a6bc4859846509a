package app.auto

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import app.auto.screens.SearchScreen
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the intents the car host hands to a running session ([first]). A navigation request
 * (CarContext.ACTION_NAVIGATE with a "geo:" URI, as the Android for Cars host sends it) opens the
 * search screen with the requested place, or with the coordinates when no place is named.
 * Without premium the session shows its premium screen only, so the request is ignored.
 */
class CarIntentHandler<T : CarSession>(val first: T) {

    suspend fun handleIntent(intent: Intent) {
        if (intent.action != CarContext.ACTION_NAVIGATE) {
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
}
