/*
 * Asks the public directions web service for a route and turns its first returned route into a
 * Track with one navigation waypoint per step. computeRoute builds a GET URL from the request
 * type, two stored avoid flags and the first and last locations, runs it, and hands the body bytes
 * to parseRoutes. An unsuccessful response or any exception while parsing ends in
 * callback.onFailed with offerOtherRouter set. parseRoutes reads status and routes, wraps each
 * route in DirectionRoute, and walks every step of every leg of the first route. Each step adds
 * its polyline points to the track and a waypoint whose action comes from its maneuver field or,
 * failing that, from phrases in its instructions.
 */
package app.lorlevik

import android.text.Html
import androidx.compose.runtime.Composable
import app.callback3.DirectionsSource
import app.connectivity.StringUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dispatch11.TaggedHolder
import app.directions.ComputeTypeRegistry
import app.map.util.setNavManeuver
import app.location2.RouteRequest
import app.location2.RouteResult
import app.locus.background.PaidStorage
import parser.JsonParser
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.TrackUtils
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import json.JsonArray
import json.JsonObject
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.util.Locale

class GoogleDirectionsSource(id: Int) : DirectionsSource(id) {

    override fun getSourceName(): String
        = "Google"

    override fun getSettingsProvider(): ContentHolder
        = ResourceImage(
            R.drawable.ic_logo_google,
            4,
            LorleVikIconComposable.ICON_5
        )

    @Composable
    override fun isCompatible(def: ComputeType): Boolean {
        return false
    }

    /**
     * Shows the attribution text saved under the preference key, falling back to the given default
     * when nothing is stored; the cast assumes the stored value is a String.
     */
    override fun getOptions(): AnnotatedText
        = AnnotatedText(
            PaidStorage.prim.getValue("", "KEY_S_SOURCE_GOOGLE_LAST_ATTRIBUTION") as String
        )

    /**
     * These are the three types that computeRoute maps to a travel mode: 6 to driving, 2 to
     * bicycling and 3 to walking.
     */
    override fun getDefaultTypes(): Array<ComputeType>
        = arrayOf(
                ComputeTypeRegistry.createComputeType(6),
                ComputeTypeRegistry.createComputeType(2),
                ComputeTypeRegistry.createComputeType(3)
        )

    /**
     * locations must hold at least one entry, because locations[0] is read without a check; with a
     * single location the origin and the destination are the same point.
     */
    override fun computeRoute(
        requestId: Int,
        locations: Array<Location>,
        requestData: RouteRequest,
        callback: TaggedHolder
    ) {
        // prepare travel mode
        val drivingMode = when (requestData.type) {
            // Any type other than 6, 2 or 3 maps to an empty string, so the URL is sent with a
            // blank mode value.
            6 -> "driving"
            2 -> "bicycling"
            3 -> "walking"
            else -> ""
        }

        val avoidLimitedAccess =
            PaidStorage.prim.getValue(false, "KEY_B_NAVIGATION_GOOGLE_AVOID_LIMITED_ACCESS") as Boolean
        val avoidTollRoad =
            PaidStorage.prim.getValue(false, "KEY_B_NAVIGATION_GOOGLE_AVOID_TOLL_ROAD") as Boolean

        // prepare URL
        var rUrl = "https://maps.googleapis.com/maps/api/directions/json?" +
                "mode=$drivingMode&sensor=true"
        // check avoid functions
        var avoidString = ""
        // The avoid value is joined with "|" only when a part already precedes it: both flags give
        // "&avoid=highways|tolls", only the toll flag gives "&avoid=tolls", and neither flag adds
        // no parameter.
        if (avoidLimitedAccess) {
            avoidString += "highways"
        }
        if (avoidTollRoad) {
            if (avoidString.isNotEmpty()) {
                avoidString += "|"
            }
            avoidString += "tolls"
        }
        if (avoidString.isNotEmpty()) {
            rUrl += "&avoid=$avoidString"
        }
        // Coordinates are written as "lat,lng" with six decimal places, using the first location
        // as the origin.
        rUrl += "&origin=" +
                FormatUtils.formatDecimal(locations[0].latitude, 6) +
                "," +
                FormatUtils.formatDecimal(locations[0].longitude, 6)
        // The destination is always the last location, whatever lies between it and the origin.
        rUrl += "&destination=" +
                FormatUtils.formatDecimal(locations[locations.size - 1].latitude, 6) +
                "," +
                FormatUtils.formatDecimal(locations[locations.size - 1].longitude, 6)
        // intermediate waypoints are not passed to the service
        for (i in 1 until locations.size - 1) {
        }
        // use closes the response once parsing or failure reporting has finished, on either
        // branch.
        HttpUtils.executeGet(rUrl).use { rBody ->
            if (rBody.isSuccessful) {
                // parse JSON response
                try {
                    // A null body makes !! throw, and like any parse error this lands in the catch
                    // below and is reported as a failure.
                    parseRoutes(ResponseUtils.bodyAsBytes(rBody)!!, requestId, requestData, callback)
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "compute()", e)
                    }
                    callback.onFailed(RouteResult().apply { offerOtherRouter = true })
                }
            } else {
                callback.onFailed(RouteResult().apply { offerOtherRouter = true })
            }
        }
    }

    /**
     * Can be called directly with raw response bytes; every outcome that reaches the callback goes
     * through onFailed or onRoutesComputed with the given requestId.
     */
    fun parseRoutes(
        rBody: ByteArray, requestId: Int, requestData: RouteRequest,
        callback: TaggedHolder
    ) {

        // prepare data for parsing
        val track = Track()
        val routes: MutableList<DirectionRoute> = ArrayList()

        // parse JSON data
        var status: String? = null
        // A root that is not a JSON object throws ClassCastException here; when called from
        // computeRoute, that exception is caught there.
        val rootJson = JsonParser.parse(rBody) as JsonObject
        // Looping over the keys collects routes and status whatever their order in the document;
        // all other keys are ignored.
        for (key in rootJson.keys) {
            val value = rootJson[key]
            if (key == "routes") {
                val routesJsonArr = value as JsonArray
                for (el in routesJsonArr.indices) {
                    val routeJson = routesJsonArr[el] as JsonObject
                    val routeNew = DirectionRoute(this, routeJson)
                    routes.add(routeNew)
                }
            } else if (key == "status") {
                status = value as String?
            }
        }

        // validate status
        if (status != "OK") {
            // Any status other than "OK", including a missing one (null), is logged, shown to the
            // user as a warning toast with the status appended, and then reported as a failure.
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, TAG),
                    "parseResult(" + rBody.size + "), invalid status:" + status, null
                )
            }
            // notify user about invalid status
            ToastBuilder(type = MessageType.WARNING,
                duration = ToastDuration.MEDIUM)
                .apply { text = ResourceUtils.getStringRes(R.string.error) + ": " + status }
                .show(0L)
            callback.onFailed(RouteResult().apply { offerOtherRouter = true })
            return
        }

        // check that any route exists
        if (routes.size == 0) {
            // With status "OK" but an empty routes array, this branch only logs and returns.
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, TAG),
                    "parseResult(" + rBody.size + "), no valid routes", null
                )
            }
            return
        }

        // use first route
        val routeBest = routes[0]
        // Only the first route is used, and its summary becomes the track name.
        track.name = routeBest.summary

        // manage all route-part and it's points
        val trkPts: MutableList<Location> = ArrayList()
        val points: MutableList<Point> = ArrayList()
        // Legs and their steps are walked in order, so waypoints and track points follow the route
        // from origin to destination.
        for (routePart in routeBest.legs!!) {
            for (i in routePart.steps.indices) {
                val node = routePart.steps[i]
                // Every step's polyline points are appended to the shared trkPts, so the track
                // geometry is all step polylines joined end to end.
                val nodePts = node.polylinePoints
                for (j in nodePts.indices) {
                    trkPts.add(nodePts[j])
                }

                // create new waypoint
                val pt = Point()
                // The name keeps the raw instructions text; HTML is stripped only in the copy used
                // for matching below.
                pt.name = node.instructions
                pt.location.apply {
                    latitude = node.startLocation.latitude
                    longitude = node.startLocation.longitude
                }

                // prepare action for this point
                if (i == 0) {
                    pt.setNavManeuver(PointRteAction.NO_MANEUVER)
                } else {
                    val maneuver = node.maneuver

                    // action from the maneuver field, if it is known
                    val maneuverAction = if (StringUtils.isNotEmpty(maneuver)) {
                        when {
                            maneuver.equals("ramp-left", ignoreCase = true) ->
                                PointRteAction.RAMP_ON_LEFT
                            maneuver.equals("ramp-right", ignoreCase = true) ->
                                PointRteAction.RAMP_ON_RIGHT
                            maneuver.equals("fork-left", ignoreCase = true) ->
                                PointRteAction.STAY_LEFT
                            maneuver.equals("fork-right", ignoreCase = true) ->
                                PointRteAction.STAY_RIGHT
                            else ->
                                null
                        }
                    } else {
                        null
                    }

                    // otherwise guess action from the text instructions
                    pt.setNavManeuver(maneuverAction ?: run {
                        // Markup is removed, the text is lowercased with the default locale, and
                        // leading and trailing characters up to the space code are trimmed before
                        // prefix matching.
                        val instr = Html.fromHtml(node.instructions).toString()
                            .lowercase(Locale.getDefault()).trim { it <= ' ' }
                        when {
                            instr.startsWith("at the roundabout") -> {
                                // The exit number is taken from group 1 of the step's pattern;
                                // text that cannot be parsed gives 0, and the result is passed to
                                // PointRteAction.o.
                                val exitMatcher = node.roundaboutExitPattern.matcher(instr)
                                if (exitMatcher.find()) {
                                    val exit: Int = LooseValueParser.parseIntOr(
                                        0, exitMatcher.toMatchResult().group(1)
                                    )
                                    PointRteAction.o(exit)
                                } else {
                                    PointRteAction.UNDEFINED
                                }
                            }
                            // Checks run top to bottom, so longer prefixes must come first:
                            // "slight right to merge onto A1" gives MERGE_RIGHT, not RIGHT_SLIGHT,
                            // and "take the exit" is matched before the generic "take the ".
                            instr.startsWith("continue onto ") -> PointRteAction.CONTINUE_STRAIGHT
                            instr.startsWith("continue straight") -> PointRteAction.CONTINUE_STRAIGHT
                            instr.startsWith("keep right") -> PointRteAction.STAY_RIGHT
                            instr.startsWith("keep left") -> PointRteAction.STAY_LEFT
                            instr.startsWith("make a u-turn") -> PointRteAction.U_TURN
                            instr.startsWith("merge onto ") -> PointRteAction.MERGE
                            instr.startsWith("slight right to merge") -> PointRteAction.MERGE_RIGHT
                            instr.startsWith("slight left to merge") -> PointRteAction.MERGE_LEFT
                            instr.startsWith("slight right") -> PointRteAction.RIGHT_SLIGHT
                            instr.startsWith("slight left") -> PointRteAction.LEFT_SLIGHT
                            instr.startsWith("take exit ") -> PointRteAction.EXIT_RIGHT
                            instr.startsWith("take the exit ") -> PointRteAction.EXIT_RIGHT
                            instr.startsWith("take the ramp") -> PointRteAction.RAMP_ON_RIGHT
                            // Any other "take the" phrase is decided by the right-turn pattern
                            // first, so text matching both patterns gives RIGHT.
                            instr.startsWith("take the ") ->
                                when {
                                    node.rightTurnPattern.matcher(instr).find() ->
                                        PointRteAction.RIGHT
                                    node.leftTurnPattern.matcher(instr).find() ->
                                        PointRteAction.LEFT
                                    else -> PointRteAction.UNDEFINED
                                }
                            instr.startsWith("turn right") -> PointRteAction.RIGHT
                            instr.startsWith("turn left") -> PointRteAction.LEFT
                            else -> PointRteAction.UNDEFINED
                        }
                    })
                }

                // add time duration
                pt.a(102, node.duration.toString())

                // add point to list
                points.add(pt)
            }
        }

        // finish track from points and track locations
        TrackUtils.validateTrack2(track, points, trkPts, requestData)

        // create list with tracks containing only one element
        val tracks: MutableList<Track> = ArrayList()
        // The callback receives a list that always holds exactly one track.
        tracks.add(track)

        // send result to callback
        callback.onRoutesComputed(requestId, tracks)
    }

    companion object {
        /**
         * Used only as the tag for the status and empty-route warnings; the exception log in
         * computeRoute passes null as its tag.
         */
        private const val TAG = "SourceGoogle"

        @JvmStatic
        fun parseLocation(data: Any): Location = (data as JsonObject).let { json -> Location().apply {
            latitude = LooseValueParser.parseDoubleOrZero(json["lat"])
            longitude = LooseValueParser.parseDoubleOrZero(json["lng"])
        }}
    }

}
