/*
 * Runs one of several unrelated small actions, chosen by caseId, on the single untyped argument
 * passed to invoke. Each branch casts that argument to the type it expects, so a caseId paired
 * with the wrong argument throws ClassCastException. Most branches return Unit, but case 10
 * returns a Boolean, case 12 returns the argument as a Long and case 16 returns a String. Any
 * caseId without its own branch, including 17 to 25, falls to the last branch, which sets an error
 * message.
 */
package app.filemanager2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dialog.BaseDrawerActivity
import app.map.layers.OnlineMapLayer
import app.convert.parseDoubleOrZero as toDouble0
import app.context.AppContextHolder
import app.context.ResourceUtils.getStringRes
import app.io.closeQuietly
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import app.geo.IntentUriHandler
import app.actions5.ActionSource
import weltatra.android.locus.R
import app.notify2.LogUtils.logDebug as logBoolean
import app.error.ErrorInfo
import okhttp3.OkHttpClient
import app.tasks2.TaskHandler
import app.map.draw.GeoMarker
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.actions7.ActionRegistry2
import java.net.URLDecoder
import java.util.regex.Matcher

/**
 * Callback holding several small actions; the one it runs is selected by [caseId].
 */
class MultiActionCallback(
    val caseId: Int
) : Function1<Any?, Any?> {

    /**
     * The result depends only on the caseId fixed at construction, so one instance can be invoked
     * any number of times.
     */
    override fun invoke(p: Any?): Any? {
        return when (caseId) {
            // Cases 0 and 1 configure the builder the same way: a scrolling inner view, loading
            // enabled and flat panel buttons.
            0 -> {
                (p as ContainerBuilder).apply {
                    innerType = InnerViewType.SCROLL_VIEW
                    loadingEnabled = true
                    buttonsStyle = PanelButtonsStyle.FLAT
                }
                Unit
            }
            1 -> {
                (p as ContainerBuilder).apply {
                    innerType = InnerViewType.SCROLL_VIEW
                    loadingEnabled = true
                    buttonsStyle = PanelButtonsStyle.FLAT
                }
                Unit
            }
            // Each store is closed before its field is set to null, so the factory no longer holds
            // a closed store. The safe call skips a store that is already null.
            2 -> {
                (p as OnlineMapLayer).requestFactory.let { f ->
                    f.store?.closeQuietly()
                    f.store = null
                    f.altStore?.closeQuietly()
                    f.altStore = null
                }
                Unit
            }
            // Tells CameraX that no surface will be supplied for this request.
            3 -> {
                (p as androidx.camera.core.SurfaceRequest).willNotProvideSurface()
                Unit
            }
            4 -> {
                // The matcher must already have matched. Group 1 is the URL-encoded point name,
                // decoded as UTF-8; group 2 is the latitude and group 3 the longitude.
                val matcher = p as Matcher
                val pointName = URLDecoder.decode(matcher.group(1), "utf-8")
                val lon = matcher.group(3).toDouble0()
                val lat = matcher.group(2).toDouble0()
                val loc = Location(lat, lon)
                // The point is added first, and then the map is centred on the same location.
                IntentUriHandler.addLocationPoint(pointName, loc)
                IntentUriHandler.centerMapDelayed2(loc)
                Unit
            }
            5 -> {
                val matcher = p as Matcher
                // Here group 1 is a type word and group 2 an optional name, with null becoming
                // empty. Group 3 is the latitude and group 4 the longitude.
                val uriType = matcher.group(1)
                val pointName = matcher.group(2) ?: ""
                val lon = matcher.group(4).toDouble0()
                val lat = matcher.group(3).toDouble0()
                val loc = Location(lat, lon)
                // Only the type "dir" becomes a navigation task. Any other type adds a point and
                // centres on it, as case 4 does.
                if (uriType == "dir") {
                    val activity = AppContextHolder.currentActivity
                    // The target goes to the task handler, together with the current activity, as
                    // a JSON object under navigate_to holding name, lon and lat.
                    val t2 = json.JsonObject()
                    t2.put("navigate_to", json.JsonObject().apply {
                        put("name", pointName)
                        put("lon", loc.longitude)
                        put("lat", loc.latitude)
                    })
                    TaskHandler.handleTasksWithFlags(activity, t2, 4)
                } else {
                    IntentUriHandler.addLocationPoint(pointName, loc)
                    IntentUriHandler.centerMapDelayed2(loc)
                }
                Unit
            }
            // Cases 6 and 7 both stop the builder from following plain and SSL redirects.
            6 -> {
                (p as OkHttpClient.Builder).run {
                    followRedirects(false)
                    followSslRedirects(false)
                }
                Unit
            }
            7 -> {
                (p as OkHttpClient.Builder).run {
                    followRedirects(false)
                    followSslRedirects(false)
                }
                Unit
            }
            8 -> {
                (p as OkHttpClient.Builder).run {
                    // Unlike cases 6 and 7, only i is cleared here, and j is left as the builder
                    // had it.
                    // (i = followRedirects, j = followSslRedirects of the minified OkHttp builder.)
                    followRedirects(false)
                }
                Unit
            }
            9 -> {
                // Logs the Boolean only when the CORE category's minimum priority is at most 3.
                // LoggerDefault is used when Logger.logger is null.
                val result = p as Boolean
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    val logger = Logger.logger
                    logBoolean(
                        "performAutoMapSelection(), result: ", result,
                        logger ?: LoggerDefault, Logger.getTag(category, null), null
                    )
                }
                Unit
            }
            10 -> {
                val matcher = p as GeoMarker
                // True only when the marker's geo data is a Point.
                matcher.geoData is Point
            }
            11 -> {
                // Cases 11, 13, 14 and 15 do nothing and return Unit.
                Unit
            }
            12 -> {
                // Returns the argument cast to Long, so any other type throws.
                p as Long
            }
            13 -> {
                Unit
            }
            14 -> {
                Unit
            }
            15 -> {
                Unit
            }
            16 -> {
                // One line of the reference text that TextDefaults measures (its defaultText, ten
                // "H"); TextDefaults.measureLayout joins one per line.
                "H".repeat(10)
            }
            26 -> {
                (p as ContainerBuilder).apply {
                    topBarMode = TopBarMode.BASE
                    loadingEnabled = true
                    innerType = InnerViewType.SCROLL_VIEW
                    fabEnabled = true
                }
                Unit
            }
            27 -> {
                (p as ContainerBuilder).apply {
                    topBarMode = TopBarMode.BASE
                    loadingEnabled = true
                    innerType = InnerViewType.RECYCLER_VIEW
                }
                Unit
            }
            28 -> {
                // Runs a fixed registry action on the drawer activity passed in, with no view and
                // an untrackable source.
                ActionRegistry2.executeAction(
                    actionId = 10023L,
                    activity = p as BaseDrawerActivity,
                    view = null,
                    origin = ActionSource.UNTRACKABLE
                )
                Unit
            }
            else -> {
                (p as ErrorInfo).message = getStringRes(R.string.process_aborted)
                Unit
            }
        }
    }
}
