/*
 * Computes routes through the GraphHopper web routing API as an online directions source.
 * computeRoute builds a JSON body with buildRequestBody, posts it, and maps error hints to
 * localized failure messages. On success it hands the response text to parseRoutes, which turns
 * each returned path into a Track with navigation points and passes them to the callback. Car
 * avoidance options live in boolean preferences: isCompatible edits them through cards, and
 * buildRequestBody reads the same keys into a custom model. When the server rejects a no-go area,
 * disableInvalidNoGo switches that place off, and computeRoute calls itself again with the same
 * arguments.
 */
package app.lorlevik

import app.callback3.DirectionsSource
import kotlin.collections.arrayListOf
import app.directions.ComputeTypeRegistry
import app.attribution.GraphHopperAttribution
import app.location2.RouteRequest
import app.location2.RouteResult
import app.dispatch11.TaggedHolder
import app.map.util.setNavCount
import app.map.util.setNavIndex
import kotlin.math.roundToInt as roundFloatToInt
import app.util5.ConvertUtils
import app.logging.LogCategories
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.track.TrackSeriesConverter
import app.track4.TrackUtils
import app.store.items.ItemRegistry
import app.layout.compose.ErrorReporter
import app.ui.content.PrefStates.rememberPrefBooleanState
import app.locus.background.AppLanguage
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import app.ui6.ExpandableCard
import app.lorlevik.RouteOptionCards
import app.routing2.RoutingMode
import app.values.UnsupportedModeException
import geometry.GeometryConverter
import geometry.GeometryUtils
import json.JsonArray
import json.JsonObject
import json.JsonWriterConfig
import parser.JsonParser
import app.config.ConfigFactory
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.data.directions.sources.ComputeType
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import androidx.compose.runtime.Composable
import java.util.regex.Pattern

class GraphHopperSource(sourceId: Int) : DirectionsSource(sourceId) {

    override fun isOnlineSource(): Boolean
        = true

    override fun getSourceName(): String
        = ResourceUtils.getStringRes(R.string.graphhopper)

    override fun getSettingsProvider(): ContentHolder
        = ResourceImage(R.drawable.var_logo_graphhopper, 4, LorleVikIconComposable.ICON_6)

    override fun getOptions(): AnnotatedText
        = GraphHopperAttribution.attribution

    /**
     * ROUND is mapped to GraphHopper's round_trip algorithm in buildRequestBody. OPTIMIZE is not
     * offered here, and buildRequestBody throws for it.
     */
    override fun getDefaultTypeList(): ArrayList<RoutingMode>
        = arrayListOf(RoutingMode.BASIC, RoutingMode.ROUND)

    /**
     * Six compute types are built by id. Each id has a profile in buildRequestBody's table: 3
     * foot, 10 hike, 2 bike, 9 racingbike, 8 mtb and 6 car.
     */
    override fun getDefaultTypes(): Array<ComputeType>
        = arrayOf(
            ComputeTypeRegistry.createComputeType(3),
            ComputeTypeRegistry.createComputeType(10),
            ComputeTypeRegistry.createComputeType(2),
            ComputeTypeRegistry.createComputeType(9),
            ComputeTypeRegistry.createComputeType(8),
            ComputeTypeRegistry.createComputeType(6)
        )

    @Composable
    override fun isCompatible(type: ComputeType): Boolean {
        // Only compute type 6, which buildRequestBody maps to the car profile, has extra options.
        // Every other type draws no cards and returns false.
        if (type.id != 6) {
            return false
        }

        // All three cards share this one enabled flag.
        val enabled = RouteOptionCards.isEnabled()
        // The key names match the ones buildRequestBody reads to add priority rules for motorways,
        // toll roads and ferries, so toggling a card affects the next request body that is built.
        val navAvoidLimitAccessCarH =
            rememberPrefBooleanState(PrefBoolean("KEY_B_GHO_CAR_AVOID_MOTORWAY", false))
        ExpandableCard(
            selected = navAvoidLimitAccessCarH.state.value as Boolean,
            onSelectClick = { navAvoidLimitAccessCarH.value = it },
            title = RouteOptionCards.getText(R.string.pref_navigation_avoid_limited_access),
            description = AnnotatedText(R.string.pref_navigation_avoid_limited_access_desc),
            isEnabled = enabled
        )
        val navAvoidTollRoadCarH =
            rememberPrefBooleanState(PrefBoolean("KEY_B_GHO_CAR_AVOID_TOLL_ROAD", false))
        ExpandableCard(
            selected = navAvoidTollRoadCarH.state.value as Boolean,
            onSelectClick = { navAvoidTollRoadCarH.value = it },
            title = RouteOptionCards.getText(R.string.pref_navigation_avoid_toll_road),
            description = AnnotatedText(R.string.pref_navigation_avoid_toll_road_desc),
            isEnabled = enabled
        )
        val navAvoidFerryCarH =
            rememberPrefBooleanState(PrefBoolean("KEY_B_GHO_CAR_AVOID_FERRY", false))
        ExpandableCard(
            selected = navAvoidFerryCarH.state.value as Boolean,
            onSelectClick = { navAvoidFerryCarH.value = it },
            title = RouteOptionCards.getText(R.string.pref_navigation_avoid_ferry),
            description = AnnotatedText(R.string.pref_navigation_avoid_ferry_desc),
            isEnabled = enabled
        )
        return true
    }

    override fun computeRoute(type: Int, points: Array<Location>, request: RouteRequest, callback: TaggedHolder) {
        // It is declared outside the try so that finally can close it whether the request
        // succeeded, failed or threw.
        var res: Response? = null
        try {
            // build url
            val uri = "https://graphhopper.com/api/1".toHttpUrl().newBuilder()
            uri.addPathSegment("route")
            // The API key is sent as a query parameter, not in the JSON body.
            uri.addQueryParameter("key", "YOUR_GRAPHHOPPER_API_KEY")
            val builder = HttpUtils.newRequestBuilderFor(uri.build())

            // build body
            val body = buildRequestBody(points, request)
            // The body is serialized for the log only when the network category's threshold lets a
            // debug message through, so that work is skipped otherwise.
            val postCategory = LogCategory.NETWORK
            if (postCategory.minLevel.priority <= 3) {
                val logger = Logger.logger ?: LoggerDefault
                logger.logD(
                    Logger.getTag(postCategory, null),
                    "POST: " + JsonObject.toJsonString(body, JsonWriterConfig.DEFAULT),
                    null
                )
            }
            ResponseUtils.setJsonBody(builder, body, "application/json")
            res = HttpUtils.executeRequest(builder.build(), null, null)

            // get content
            val resBody = ResponseUtils.bodyAsString(res) ?: ""
            if (!res.isSuccessful) {
                // This starts as a generic message built from the HTTP response. It is replaced
                // only when the first hint matches one of the known phrases below.
                var errorReason: CharSequence =
                    app.error.ErrorInfo.buildMessage(ResponseUtils.buildErrorResult(null, res))
                val valueMap: JsonObject = JsonParser.parse(-8193, resBody) ?: JsonObject()
                // Only the first entry of hints is examined.
                if (valueMap.containsKey("hints")) {
                    val rawList = valueMap["hints"] as JsonArray
                    val hint = rawList[0] as JsonObject
                    val message: String = hint.getString("message")
                    if (message.contains("Connection between locations not found", false)) {
                        errorReason = ResourceUtils.getStringRes(R.string.track_cannot_be_computed)
                    } else if (message.contains("No path found due to maximum nodes exceeded", false)) {
                        errorReason = ResourceUtils.getStringRes(R.string.route_compute_try_shorter_track)
                    } else if (message.contains(" does not cover graph", false)) {
                        // The server rejected a no-go polygon. If disableInvalidNoGo finds and
                        // switches off the matching place, the whole computation restarts with the
                        // same arguments, and that call reports to the callback; this call returns
                        // without reporting. Otherwise the raw server message is shown.
                        if (disableInvalidNoGo(request, message)) {
                            computeRoute(type, points, request, callback)
                            return
                        }
                        errorReason = message
                    } else if (message.contains("Cannot find point 0", false)) {
                        errorReason = ResourceUtils.getStringRes(R.string.route_compute_start_point_invalid_location)
                    } else if (message.contains("Cannot find point 1", false)) {
                        errorReason = ResourceUtils.getStringRes(R.string.route_compute_end_point_invalid_location)
                    }
                }
                callback.onFailed(RouteResult(12503, errorReason))
                return
            }

            // parse result
            parseRoutes(resBody, type, request, callback)
        } catch (e: Exception) {
            // Any exception ends in a failure with a default RouteResult. This includes
            // UnsupportedModeException, which buildRequestBody throws for OPTIMIZE.
            val category = LogCategories.routeCompute
            if (category.minLevel.priority <= 6) {
                val logger = Logger.logger ?: LoggerDefault
                logger.logE(
                    Logger.getTag(category, null),
                    "compute($type, ${points.contentToString()}, $request, $callback)",
                    e
                )
            }
            callback.onFailed(RouteResult())
        } finally {
            // The retry call in the no-go branch opens and closes its own response; this closes
            // only the one created by this call.
            if (res != null) {
                ConvertUtils.closeQuietly(res)
            }
        }
    }

    /**
     * Builds the route request body from the waypoints and request options. fastAlgorithm records
     * whether a round trip, a heading or a custom model was added; if any was, ch.disable is set
     * at the end.
     */
    fun buildRequestBody(locations: Array<Location>, request: RouteRequest): JsonObject {
        var fastAlgorithm = false
        val body = JsonObject()

        // add all points
        val points = JsonArray()
        // Each point is written as [longitude, latitude], in GeoJSON order.
        for (loc in locations) {
            val point = JsonArray()
            point.add(loc.longitude)
            point.add(loc.latitude)
            points.add(point)
        }
        body.put("points", points)

        // basic configuration
        body.put("locale", AppLanguage.currentLanguageCode())

        when (request.computeMode) {
            RoutingMode.BASIC -> {
                // Alternatives are requested only in BASIC mode. Up to two paths may come back,
                // and parseRoutes turns each one into its own track.
                if (request.allowedAlternatives) {
                    body.put("algorithm", "alternative_route")
                    body.put("alternative_route.max_paths", "2")
                }
            }
            RoutingMode.OPTIMIZE -> throw UnsupportedModeException(0)
            RoutingMode.ROUND -> {
                // round_trip.distance is taken from the request unchanged.
                fastAlgorithm = true
                body.put("algorithm", "round_trip")
                body.put("round_trip.distance", request.roundTripDistance)
            }
        }

        body.put("optimize", "false")
        body.put("instructions", request.isComputeInstructions)
        // Route types missing from the table keep an empty profile string, which is still sent.
        // Types 6 and 7 both map to car.
        var profile = ""
        val selRouteType = request.type
        when (selRouteType) {
            2 -> profile = "bike"
            3 -> profile = "foot"
            6 -> profile = "car"
            7 -> profile = "car"
            8 -> profile = "mtb"
            9 -> profile = "racingbike"
            10 -> profile = "hike"
        }
        body.put("profile", profile)
        // Encoded geometry is requested. parseRoutes decodes it, but it also reads plain GeoJSON
        // coordinates when points_encoded comes back false.
        body.put("points_encoded", true)

        // add additional data if needed
        if (request.course != null) {
            // Negative bearings are wrapped into 0..360 and then truncated to a whole number. For
            // example, -90.7 becomes 269.3 and is sent as the one-element string array ["269"].
            val bearing = request.course!!.toFloat()
            body.put(
                "headings", arrayOf(
                    (when {
                        bearing < 0.0f -> bearing + 360f
                        else -> bearing
                    }).toInt().toString()
                )
            )
            fastAlgorithm = true
        }

        // custom model
        val customModel = JsonObject()
        val customModelPriority = JsonArray()
        // Avoid rules apply only to route types 0, 1, 6 and 7. Each enabled preference adds a
        // priority rule with multiply_by 0, giving matching roads zero priority.
        if (selRouteType == 6 || (selRouteType == 0 || selRouteType == 1) || selRouteType == 7) {
            if (PaidStorage.prim.getPref(
                    false,
                    "KEY_B_GHO_CAR_AVOID_TOLL_ROAD"
                )
            ) {
                val line = JsonObject()
                line.put("if", "toll == ALL")
                line.put("multiply_by", "0")
                customModelPriority.add(line)
            }
            if (PaidStorage.prim.getPref(
                    false,
                    "KEY_B_GHO_CAR_AVOID_MOTORWAY"
                )
            ) {
                val line = JsonObject()
                line.put("if", "road_class == MOTORWAY")
                line.put("multiply_by", "0")
                customModelPriority.add(line)
            }
            if (PaidStorage.prim.getPref(
                    false,
                    "KEY_B_GHO_CAR_AVOID_FERRY"
                )
            ) {
                val line = JsonObject()
                line.put("if", "road_environment == FERRY")
                line.put("multiply_by", "0")
                customModelPriority.add(line)
            }
            // priority is added only when at least one rule exists. An empty list therefore never
            // makes customModel non-empty and never turns on ch.disable by itself.
            if (!customModelPriority.isEmpty()) {
                customModel.put("priority", customModelPriority)
            }
        }

        // no go places
        val noGo = request.preferences.filterPlaces(getTypeById(request.type)!!)
        if (noGo.isNotEmpty()) {
            val noGoLimits = JsonArray()
            val areas = JsonObject()
            areas.put("type", "FeatureCollection")
            val features = JsonArray()
            for ((idx, place) in noGo.withIndex()) {
                val feature = JsonObject()
                val noGoId = "nogo_area_$idx"

                // noGo feature
                feature.put("type", "Feature")
                feature.put("id", noGoId)

                // noGo limitation
                val noGoLimit = JsonObject()
                noGoLimit.put("if", "in_$noGoId")
                noGoLimit.put("limit_to", "0")
                noGoLimits.add(noGoLimit)

                // noGo geometry
                val geometry = JsonObject()
                geometry.put("type", "Polygon")
                val geomCoords = JsonArray()
                val geomPoints = JsonArray()
                // Each circular place is approximated by a polygon of points around its centre at
                // its radius. Those points form the polygon's single outer ring.
                val points2 = GeometryUtils.createCirclePoints(
                    GeometryConverter.toCoordinate(place.location), place.radius.toDouble(), 8, 8
                )
                for (point2 in points2) {
                    val coord = JsonArray()
                    coord.add(point2.x)
                    coord.add(point2.y)
                    geomPoints.add(coord)
                }
                geomCoords.add(geomPoints)
                geometry.put("coordinates", geomCoords)
                feature.put("geometry", geometry)

                // add to array
                features.add(feature)
            }
            areas.put("features", features)
            customModel.put("areas", areas)
            customModel.put("speed", noGoLimits)
        }
        // Any custom model, whether from avoid rules or no-go areas, also turns on ch.disable.
        if (!customModel.isEmpty()) {
            body.put("custom_model", customModel)
            fastAlgorithm = true
        }

        // details part
        if (ItemRegistry.getBasicItem().isActive()) {
            val detailList = JsonArray()
            if (selRouteType == 6 || (selRouteType == 0 || selRouteType == 1) || selRouteType == 7) {
                detailList.add("max_speed")
            }
            if (selRouteType == 2
                || selRouteType == 4
                || selRouteType == 9
                || selRouteType == 5
                || selRouteType == 13
                || selRouteType == 8
            ) {
                detailList.add("surface")
            }
            detailList.add("street_name")
            body.put("details", detailList)
        }

        // final configuration
        val isFastAlgorithm = fastAlgorithm
        // ch.disable turns off GraphHopper's precomputed speed mode. This method adds round trips,
        // headings and custom models only together with it.
        if (isFastAlgorithm) {
            body.put("ch.disable", true)
        }
        return body
    }

    /**
     * Looks for a "Shape a,b," pair in a server error message and finds the no-go place at that
     * point. It reads the first number as latitude and the second as longitude, then changes a
     * flag on that place. Returns true when a place matched, so computeRoute retries; otherwise
     * returns false.
     */
    fun disableInvalidNoGo(request: RouteRequest, error: String): Boolean {
        // try to find shape in error
        val matcher = Pattern.compile("Shape ([+-]?\\d+\\.\\d+),([+-]?\\d+\\.\\d+),")
            .matcher(error)
        if (matcher.find()) {
            // Numbers that cannot be parsed fall back to zero.
            val lon = LooseValueParser.parseDoubleOrZero(matcher.group(2))
            val lat = LooseValueParser.parseDoubleOrZero(matcher.group(1))

            // try to find place
            val noGo: ArrayList<NoGoPlace> = request.preferences.filterPlaces(
                getTypeById(request.type)!!
            )
            for (place in noGo) {
                if (GeometryUtils.isEqualPoint(lon, lat, place.location!!.longitude, place.location!!.latitude, true)) {
                    val category = LogCategories.routeCompute
                    if (category.minLevel.priority <= 3) {
                        val logger = Logger.logger ?: LoggerDefault
                        logger.logD(
                            Logger.getTag(category, null),
                            "disableInvalidNogo($request, $error), no-go place found and disabled",
                            null
                        )
                    }
                    // Which flag is cleared depends on the route type: car types clear enabled, 3,
                    // 10 and 11 clear active, and the listed bike-like types clear visible. Any
                    // other type changes no flag but still returns true.
                    when (request.type) {
                        0, 1, 6, 7 -> place.enabled = false
                        3, 10, 11 -> place.active = false
                        2, 4, 5, 8, 9, 13 -> place.visible = false
                        else -> return true
                    }
                    return true
                }
            }
        }

        val category = LogCategories.routeCompute
        if (category.minLevel.priority <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            logger.logD(
                Logger.getTag(category, null),
                "disableInvalidNogo($request, $error), no-go place not found",
                null
            )
        }
        // Reached when the message holds no shape coordinates or no place lies at them.
        // computeRoute then reports the raw server message.
        return false
    }

    companion object {
        /**
         * Turns a successful response into tracks. Each path yields its locations, navigation
         * points from its instructions and, when present, a max-speed profile. All built tracks go
         * to onRoutesComputed in a single call.
         */
        @JvmStatic
        fun parseRoutes(
            response: String,
            type: Int,
            request: RouteRequest,
            callback: TaggedHolder
        ) {
            // parse response, fall back to an empty object
            val jRoot: JsonObject = JsonParser.parse(-8193, response) ?: JsonObject()
            val paths = ConfigFactory.getArray(jRoot, "paths")
            // A missing or empty paths array fails the whole computation at once, before any path
            // is read.
            if (paths == null || paths.size < 1) {
                callback.onFailed(RouteResult(12503, "SourceGraphHopper, no valid paths in server response"))
                return
            }

            // collect all returned paths
            val outTracks = ArrayList<Track>()
            for (item in paths) {
                val jPath = item as JsonObject
                val track = Track()

                // get and parse locations
                val locations = ArrayList<Location>()
                // points_encoded defaults to false when absent, so such a path is read as GeoJSON
                // with [lon, lat] rows.
                if (!LooseValueParser.parseBooleanOr(jPath["points_encoded"], false)) {
                    val jGeo = jPath["points"] as JsonObject
                    val jCoordinates = jGeo["coordinates"] as JsonArray
                    for (i in jCoordinates.indices) {
                        val row = jCoordinates[i] as JsonArray
                        val lat = LooseValueParser.parseDoubleOrZero(row[1])
                        val lon = LooseValueParser.parseDoubleOrZero(row[0])
                        locations.add(Location(lat, lon))
                    }
                } else {
                    val points: String = jPath.getString("points")

                    // decode points in encoded polyline format
                    var index = 0
                    val length = points.length
                    var lat = 0
                    var lon = 0
                    // Encoded polyline decoding. Each character minus 63 gives a 6-bit chunk; its
                    // low 5 bits are appended in order, and the 0x20 bit means another chunk
                    // follows. The low bit of the result is the sign: 3 decodes to (3 shr 1).inv()
                    // = -2, and 4 decodes to 2. Values are deltas added to the running lat and
                    // lon, which are in 1e-5 degrees, so 4712345 becomes 47.12345.
                    while (index < length) {
                        var result = 0
                        var b = 0x20
                        var shiftCheck = 0
                        while (b >= 0x20) {
                            b = points.get(index++).code - 63
                            result = result or (b and 0x1f shl shiftCheck)
                            shiftCheck += +5
                        }
                        lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1
                        shiftCheck = 0
                        result = 0
                        b = 0x20
                        while (b >= 0x20) {
                            b = points.get(index++).code - 63
                            result = result or (b and 0x1f shl shiftCheck)
                            shiftCheck += +5
                        }
                        lon += if (result and 1 != 0) (result shr 1).inv() else result shr 1
                        val loc = Location()
                        loc.longitude = lon / 1E5
                        loc.latitude = lat / 1E5
                        locations.add(loc)
                    }
                }

                // skip path without locations
                if (locations.isEmpty()) {
                    // A path without locations reports a failure, but the loop continues with the
                    // next path. Any tracks built from other paths are still passed to
                    // onRoutesComputed at the end.
                    callback.onFailed(
                        RouteResult(
                            12503, "SourceGraphHopper, no locations loaded"
                        )
                    )
                    continue
                }

                // create navigation points
                val nav: ArrayList<Point> = ArrayList<Point>()
                val jInstruction = ConfigFactory.getArray(jPath, "instructions")
                if (jInstruction != null) {
                    for (j in 0 until jInstruction.size) {
                        val n = jInstruction[j] as JsonObject
                        val interval = n["interval"] as JsonArray
                        // interval[0] is the index into locations where the maneuver starts, and
                        // it places the nav point on the decoded line. A missing or unparseable
                        // value becomes 0.
                        val locationIndex = LooseValueParser.parseIntOr(0, interval[0])
                        val text = n.getString("street_name")
                        // time defaults to 0 ms when absent.
                        val time = ConfigFactory.getLong(n, "time", 0L)
                        val sign = ConfigFactory.getInt(n, "sign", 0)
                        // Instruction signs are mapped to route actions. Unlisted signs are logged
                        // and become NO_MANEUVER, which is dropped below.
                        var action = when (sign) {
                            -98 -> PointRteAction.U_TURN
                            -8 -> PointRteAction.U_TURN_LEFT
                            -7 -> PointRteAction.STAY_LEFT
                            -3 -> PointRteAction.LEFT_SHARP
                            -2 -> PointRteAction.LEFT
                            -1 -> PointRteAction.LEFT_SLIGHT
                            0 -> PointRteAction.CONTINUE_STRAIGHT
                            1 -> PointRteAction.RIGHT_SLIGHT
                            2 -> PointRteAction.RIGHT
                            3 -> PointRteAction.RIGHT_SHARP
                            4 -> PointRteAction.ARRIVE_DEST
                            5 -> PointRteAction.PASS_PLACE
                            6 -> {
                                // Sign 6 carries an exit_number, which defaults to 0 when missing.
                                val exitNumber = ConfigFactory.getInt(n, "exit_number", 0)
                                PointRteAction.o(exitNumber)
                            }

                            7 -> PointRteAction.STAY_RIGHT
                            8 -> PointRteAction.U_TURN_RIGHT
                            else -> {
                                val category = LogCategories.routeCompute
                                if (category.minLevel.priority <= 3) {
                                    val logger = Logger.logger ?: LoggerDefault
                                    logger.logD(Logger.getTag(category, null), "unknown maneuver: $n", null)
                                }
                                PointRteAction.NO_MANEUVER
                            }
                        }

                        // skip no-sense maneuvers
                        if (action == PointRteAction.NO_MANEUVER) {
                            continue
                        }

                        // add to list
                        val p = Point(
                            "", locations[locationIndex]
                        )
                        p.setNavIndex(locationIndex)
                        // Time comes in milliseconds and is rounded to whole seconds: 12345 ms
                        // gives 12.345, which is stored as 12.
                        p.setNavCount((time / 1000f).roundFloatToInt())
                        p.a(109, text)
                        p.a(110, action.a.toString())
                        nav.add(p)
                    }
                }

                // add all details
                if (ItemRegistry.getBasicItem().isActive() && jPath.containsKey("details")) {
                    val details = jPath["details"] as JsonObject?
                    if (details != null) {
                        // fill track profile with speed
                        val maxSpeed = ConfigFactory.getArray(details, "max_speed")
                        if (maxSpeed != null) {
                            val ts = TrackSeriesConverter(track, 123, false, 0)
                            // Each max_speed group is [start index, end index, value]. The value
                            // is in km/h and is divided by 3.6 to get m/s, so 50 becomes about
                            // 13.89. Groups with a zero, negative or unparseable speed are
                            // skipped.
                            for (jGroup in maxSpeed) {
                                val group = jGroup as JsonArray
                                val maxSpeedValue = LooseValueParser.parseFloatOrZero(group[2])
                                if (maxSpeedValue > 0f) {
                                    val idxStart = LooseValueParser.parseIntOr(0, group[0])
                                    val idxEnd = LooseValueParser.parseIntOr(0, group[1])

                                    // add flag
                                    ts.add(idxStart, maxSpeedValue / 3.6f, idxEnd)
                                }
                            }
                            // finish is called once, after all groups have been added.
                            ts.finish()
                        }
                    }
                }

                track.a(121, "1")

                // add navigation points
                TrackUtils.validateTrack2(track, nav, locations, request)

                outTracks.add(track)
            }

            // return list of all loaded tracks
            if (!outTracks.isEmpty()) {
                callback.onRoutesComputed(type, outTracks)
            }
        }
    }
}
