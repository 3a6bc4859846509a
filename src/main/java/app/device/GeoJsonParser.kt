/*
 * Reads GeoJSON text and turns each feature into a Point or a Track, then hands it to a
 * BaseImporter. parseFileContent loads the file and calls parse3, which accepts a
 * FeatureCollection, a single Feature or a bare geometry, and passes each geometry with its
 * properties to handleFeature2. handleFeature2 builds the item, applies the properties, and, only
 * when voiceHints is set, adds times, maneuver points, way-tag series and warnings to Tracks.
 * handler and voiceHints are the state shared across calls, and handler must be set by parse3
 * before any feature is handled. onResult is separate: it only counts geometry keywords in a
 * file's raw text.
 */
package app.device

import app.convert.LooseValueParser
import app.context.ResourceUtils
import app.geo.TrackPoints
import app.icons.IconLoader
import app.importer2.BaseImporter
import app.files2.FileUtils
import json.JsonArray
import app.json.JsonFactory
import app.json.JsonMapper
import json.JsonObject
import json.JsonWriterConfig as JsonStyle
import app.json.util.optArray
import app.json.util.optObject
import app.json.util.optString
import app.util12.DynamicHolder
import app.trackedit.TrackSessions
import app.locus.intents.IntentApiHelper
import app.locus.util2.DateFormats
import app.map.util.LocusUtils
import app.res.IconSource
import app.sort.MapSortComparator
import app.importer.ImportStats
import app.track.RoadClass
import app.track.RoadSurface
import app.track.TrackGeometryType
import app.track.TrackSeriesConverter
import app.track.Warning as Warning2
import app.track.WarningConverter
import app.track.WarningSeverity
import app.track2.ElmeVio
import app.util.StringUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.directions.lorlevik.warnings.Warnings
import com.dradenia.locus.settings.PrefsExpert
import app.kml.KmlParseContext
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.math.min
import kotlin.math.roundToLong
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R

/**
 * Parser for JSON file that contains geoJSON data.
 */
internal class GeoJsonParser : IntentApiHelper() {

    /**
     * Set at the start of parse3 and used by handleFeature2 to pass on each finished item; because
     * it is lateinit, calling handleFeature2 before any parse3 call fails on first access.
     */
    lateinit var handler: BaseImporter

    /**
     * When null, handleFeature2 skips the times, voicehints, messages and warnings properties.
     * When set, its value is cast to (Int, Int) -> Any? in the voice-hint loop, so any value that
     * is not a function fails there.
     */
    var voiceHints: DynamicHolder? = null

    /**
     * Counts by plain substring tests on the whole UTF-8 text rather than by parsing it, so a
     * keyword anywhere, even inside a name or description, counts. Each test adds at most 1, and
     * an empty file adds nothing.
     */
    override fun onResult(stats: ImportStats, s: String) {
        // The result of readBytes is force-unwrapped, so a null result throws here rather than
        // counting zero.
        val fc = String(FileUtils.readBytes(-1, File(s))!!, Charsets.UTF_8)
        if (fc.isEmpty()) return
        if (fc.contains("Point")) stats.addTracks(1)
        if (fc.contains("LineString")) stats.addFiles(1)
        if (fc.contains("MultiLineString")) stats.addFiles(1)
        if (fc.contains("Polygon")) stats.addFiles(1)
        if (fc.contains("MultiPolygon")) stats.addFiles(1)
    }


    /**
     * Calls to onInnerFileStart2 and onInnerFileEnd bracket the work, and the finally block keeps
     * them paired even when parsing throws. Any exception, including a failed cast on a malformed
     * feature, is logged and stops the remaining features. Features handled before that stay
     * imported, and nothing is rethrown to the caller.
     */
    fun parse3(s: String, importer: BaseImporter) {
        handler = importer
        handler.onInnerFileStart2(null, null, null)
        try {
            if (s.isEmpty()) {
                throw IOException("Unable to handle JSON data ('null' or empty)")
            }

            // A null parse result becomes an empty object, which has neither key, so it ends in
            // notifyUnknownTag2 and is logged rather than thrown.
            val root = JsonMapper.parse(-8193, s) ?: JsonObject()

            if (root.containsKey("features")) {

                // Every element must be an object holding a geometry object. properties may be
                // missing or null, but a missing geometry fails the cast and aborts the loop.
                for (feature in root.get("features") as JsonArray) {
                    val featureObject = feature as JsonObject
                    val properties = featureObject.get("properties") as JsonObject?
                    val geo = featureObject["geometry"] as JsonObject
                    handleFeature2(properties, geo)
                }
            }
            else if (root.containsKey("type")) {
                // The compare ignores case, so "Feature" and "feature" both match. Any other type
                // value makes the root itself be handled as a bare geometry with no properties.
                if ("feature".equals(root.get("type") as String?, ignoreCase = true)) {
                    val properties = root.get("properties") as JsonObject?
                    val geo = root["geometry"] as JsonObject
                    handleFeature2(properties, geo)
                } else {handleFeature2(null, root)}


            } else {
                notifyUnknownTag2(root)
            }
        } catch (e: Exception) {
            // The log keeps at most the first 1000 characters of the input: a 5000-character text
            // logs characters 0 to 999, and a 300-character text logs all of it.
            err("parse(${s.substring(0, min(s.length, 1000))}, $importer)", e)
        } finally {
            handler.onInnerFileEnd(null)
        }
    }

    /**
     * Unknown geometry types and geometries that yield no points are logged and dropped before any
     * property is read. Otherwise the item is filled from properties, enriched when it is a Track
     * and voiceHints is set, and then passed to handler.
     */
    fun handleFeature2(properties: JsonObject?, geo: JsonObject) {
        // A missing type gives the string "null" through toString and falls to the else branch.
        // Matching is case-sensitive.
        val geoType = geo["type"].toString()
        val item: GeoData? = when (geoType) {
            "LineString" -> {
                val gd = Track()
                // c is set to 0 before the editor is created. The voice-hint times later add to
                // track.c, so they start from 0 unless dateCreated or Published overwrote c first.
                gd.c = 0L // default date
                val editor = TrackSessions.createTrackSession(gd, null)
                val coordinates = geo["coordinates"] as JsonArray
                for (coord in coordinates) {
                    // Positions are added in array order, each read as [lon, lat, alt?] by
                    // addLocation.
                    addLocation(editor, coord as JsonArray)
                }
                // An empty coordinates array adds no points, so the item is null and dropped.
                if (editor.track.G0.size > 0) {
                    editor.track.f = GeoDataStyle()
                    editor.track
                } else {
                    w("handleGeometry($geo), problem with parse of Polygon")
                    null
                }
            }
            "MultiLineString" -> {
                val gd = Track()
                gd.c = 0L // default date
                val editor = TrackSessions.createTrackSession(gd, null)
                val coordinates = geo["coordinates"] as JsonArray
                for (coord in coordinates) {
                    // Called once before each part's positions are added, so the parts of one
                    // Track are separated by these calls.
                    editor.markLastPoint()
                    for (c in coord as JsonArray) {
                        addLocation(editor, c as JsonArray)
                    }
                }
                if (editor.track.G0.size > 0) {
                    editor.track.f = GeoDataStyle()
                    editor.track
                } else {
                    w("handleGeometry($geo), problem with parse of MultiPolygon")
                    null
                }

            }
            "Polygon" -> {
                val gd = Track()
                gd.c = 0L // default date
                val editor = TrackSessions.createTrackSession(gd, null)
                // Every ring of the polygon goes in back to back, with no markLastPoint between
                // rings.
                addPolygon(editor, geo["coordinates"] as JsonArray)
                if (editor.track.G0.size > 0) {
                    // Polygons get a style with j applied to this fixed value, unlike lines, which
                    // keep a plain GeoDataStyle.
                    editor.track.f = GeoDataStyle().apply { j(-0x333334) }
                    editor.track
                } else {
                    w("handleGeometry($geo), problem with parse of Polygon")
                    null
                }
            }
            "MultiPolygon" -> {
                val gd = Track()
                gd.c = 0L
                val editor = TrackSessions.createTrackSession(gd, null)
                val coordinations = geo["coordinates"] as JsonArray
                for (coordination in coordinations) {
                    // Each polygon begins after a markLastPoint call, while its own rings still go
                    // in back to back.
                    editor.markLastPoint()
                    addPolygon(editor, coordination as JsonArray)
                }
                if (editor.track.G0.size > 0) {
                    editor.track.f = GeoDataStyle().apply { j(-0x333334) }
                    editor.track
                } else {
                    w("handleGeometry($geo), problem with parse of MultiPolygon")
                    null
                }
            }
            "Point" -> {
                val point = Point()
                val coordinates = geo["coordinates"] as JsonArray
                // In GeoJSON order index 1 is read as latitude and index 0 as longitude: [14.42,
                // 50.08] gives lat 50.08, lon 14.42. A third altitude element is not read for
                // points.
                val lat = LooseValueParser.parseDoubleOrZero(coordinates[1])
                val lon = LooseValueParser.parseDoubleOrZero(coordinates[0])
                point.G0 = Location(lat, lon)
                // The preference value is cast to String, so any other type throws and the error
                // is caught in parse3.
                LocusUtils.setGeoName(point, PrefsExpert.getIconSelectionPref().getValue() as String)
                point
            }
            else -> {
                w("handleGeometry(), unknown geometry type:$geoType")
                null
            }
        }
        if (item == null) {
            w("handleFeature($properties, $geo), unable to parse geometry")
            return
        }
        // Keys are applied in this order, so later keys win where they write the same field: name
        // and then Title for b, dateCreated and then Published for c. desc and description both go
        // through a(30, …), with description written second.
        properties?.let {
            if (it.containsKey("dateCreated")) {
                item.c = DateFormats.parseDate(it.optString("dateCreated", ""))
            }
            if (it.containsKey("desc")) {
                item.a(30, it.optString("desc", ""))
            }
            if (it.containsKey("description")) {
                item.a(30, it.optString("description", ""))
            }
            if (it.containsKey("link")) {
                val link = it.optString("link", "")
                // Email and phone links become typed attachments, and any other text is stored as
                // a URL attachment.
                if (StringUtils.isEmail(link)) {
                    var emailExtra: GeoDataExtra?
                    var emailNew = false
                    // The existing extra is reused if there is one. Otherwise a new one is created
                    // and attached, and that it is new is remembered.
                    item.e.also { emailExtra = it } ?: run {
                        emailExtra = GeoDataExtra()
                        item.e = emailExtra!!
                        emailNew = true
                    }
                    // If the attachment is refused and the extra was created just for it, e goes
                    // back to null so no empty extra is left on the item.
                    if(emailExtra!!.a(AttachType.EMAIL, null, link) == false) {
                        if (emailNew) {
                            item.e = null
                        }
                    }
                } else if(StringUtils.isPhone(link)) {
                    var phoneExtra: GeoDataExtra?
                    var phoneNew = false
                    item.e.also { phoneExtra = it } ?: run {
                        phoneExtra = GeoDataExtra()
                        item.e = phoneExtra!!
                        phoneNew = true
                    }
                    if(phoneExtra!!.a(AttachType.PHONE, null, link) == false) {
                        if (phoneNew) {
                            item.e = null
                        }
                    }
                } else {
                    LocusUtils.addAttachmentUrl(item, link, null)
                }
            }
            if (it.containsKey("name")) {
                item.b = it.optString("name", "")
            }
            if (it.containsKey("src")) {
                val link = it.optString("src", "")
                LocusUtils.addAttachmentUrl(item, link, null)
                // The name is replaced by R.string.track only when src has this exact prefix and
                // ends with the current b.
                if (link.startsWith("http://www.gpsies.com/map.do?fileId=", false) && link.endsWith(item.b, false)) {
                    item.b = ResourceUtils.getString(R.string.track)
                }
            }
            // ifBlank turns empty or whitespace-only values into null, so blank values add or
            // overwrite nothing.
            val googleMapsUrl = it.optString("Google Maps URL", "").ifBlank { null }
            if (googleMapsUrl != null) {
                LocusUtils.addAttachmentUrl(item, googleMapsUrl, "Google Maps")
            }

            val title = it.optString("Title", "").ifBlank { null }
            if (title != null) {
                item.b = title
            }

            val published = it.optString("Published", "").ifBlank { null }
            if (published != null) {
                item.c = DateFormats.parseDate(published)
            }

            val updated = it.optString("Updated", "").ifBlank { null }
            if (updated != null) {
                item.d = DateFormats.parseDate(updated)
            }

            // parse voice hints
            if (voiceHints != null && item is Track) {
                // A second editor session on the same Track. The steps below read its G0 and I0
                // and insert points through it.
                val editor = TrackSessions.createTrackSession(item, null)

                // Starts empty, so a missing "times" array mismatches any non-empty G0 and skips
                // the time assignment, while applySegmentTime still gets the empty list.
                var vhsTimes: List<Double> = ArrayList()
                it.optArray("times")?.let {
                    vhsTimes = it.map { t -> LooseValueParser.parseDoubleOrZero(t) }
                }
                // Times are applied only when the counts match exactly. For example, with c =
                // 1000, a time of 12.3456 becomes 12345.6, rounds to 12346, and gives Y = 13346.
                if (editor.track.G0.size != vhsTimes.size) {
                    w("readProperty(), num of times does not match points > ${editor.track.G0.size} vs ${vhsTimes.size}")
                } else {
                    for ((index, location) in editor.track.G0.withIndex()) {
                        location.Y = editor.track.c + (vhsTimes[index] * 1000.0).roundToLong()
                    }
                }

                // Advances only when a hint yields a maneuver, so a hint without one leaves its
                // range to be covered by the next applySegmentTime call.
                var segmentBegin = 0
                it.optArray("voicehints")?.let { jsonVoiceHints ->
                    @Suppress("UNCHECKED_CAST")
                    val resolver = voiceHints!!.value as (Int, Int) -> Any?
                    jsonVoiceHints.forEach {
                        val segment = it as JsonArray
                        // Element 0 is the segment end index, and elements 1 and 2 go to the
                        // resolver. All three must be Int, and any other type fails the cast and
                        // aborts the parse through parse3's catch.
                        val segmentEnd: Int = segment[0] as Int
                        // addStartPoint runs only while I0 is empty, and not when the first hint
                        // ends at index 0.
                        if (editor.track.I0.isEmpty() && segmentEnd != 0)
                            DynamicHolder.addStartPoint(editor)
                        DynamicHolder.applySegmentTime(editor, vhsTimes, segmentBegin, segmentEnd)
                        val maneuver = resolver.invoke(segment[1] as Int, segment[2] as Int)
                        // UNDEFINED and null both mean that no point is inserted and segmentBegin
                        // stays where it is.
                        val navManeuverInfo: PointRteAction? = if (maneuver == PointRteAction.UNDEFINED) null else maneuver as PointRteAction?
                        navManeuverInfo?.let {
                            // The point is placed at A(segmentEnd). Its maneuver is set and then
                            // read back, and only a defined result gets a navigation icon style
                            // and has X cleared.
                            val wp2 = Point("", editor.track.A(segmentEnd))
                            LocusUtils.setNavManeuver(wp2, navManeuverInfo)
                            LocusUtils.getNavManeuver(wp2).also { m ->
                                if(m != PointRteAction.UNDEFINED) {
                                    val iconName = "navig:" + m.a
                                    wp2.f = GeoDataStyles.fromBitmap(IconLoader.getIconPath(iconName, IconSource.NAVIGATION, true), false)
                                    wp2.X = null
                                }
                            }
                            editor.insertPoint(wp2, false, false)
                            segmentBegin = segmentEnd
                        }
                    }
                }

                // After the hints, the rest from the last segmentBegin to vhsTimes.size - 1 is
                // handled. With no times, that end index is -1.
                if (editor.track.I0.isEmpty())
                    DynamicHolder.addStartPoint(editor)
                DynamicHolder.applySegmentTime(editor, vhsTimes, segmentBegin, vhsTimes.size - 1)

                // messages - way tags along the route
                it.optArray("messages")?.let { jsonWaypoints ->
                    jsonWaypoints.removeAt(0)
                    // The first messages entry was removed just above, so it is never read as a
                    // position. Each converter's add covers the range from matchStart to
                    // matchIndex.
                    val wSpeeds = TrackSeriesConverter(0, editor.track) //maxSpeed
                    val wSurfaces = TrackSeriesConverter(1, editor.track) //surfaces
                    val wRoadClass = TrackSeriesConverter(editor.track, 124, false, 2)

                    // Carries forward, so each search and each range starts at the previous match.
                    // With matches 5 and then 9, the second message covers 5 to 9.
                    var matchStart = 0
                    jsonWaypoints.forEach {
                        val message = it as JsonArray
                        // Index 0 is read as longitude and index 1 as latitude, each as an integer
                        // lowered by 0.5 and divided by 1,000,000. For example, 14420000 gives
                        // 14.4199995, and an unparsable value gives -0.0000005.
                        val wpLonE6 = LooseValueParser.parseIntOr(0, message[0])
                        val wpLat = (LooseValueParser.parseIntOr(0, message[1]) - 0.5) / 1000000.0
                        val wpLoc = Location(wpLat, (wpLonE6 - 0.5) / 1000000.0)
                        val matchIndex = TrackPoints.findNearestPointIndexDefault(editor.track, wpLoc, matchStart, 12)

                        // Element 9 holds space-separated key=value tokens: "highway=track
                        // surface=gravel" gives {highway=track, surface=gravel}. For "a=b=c" only
                        // a→b is kept, and a repeated key keeps its last value. A token without
                        // '=' leaves nothing for single(), which throws and ends the parse through
                        // parse3's catch.
                        val tags = message[9]!!.toString().split(" ").associate { st -> st.split("=").take(2).zipWithNext().single() }

                        // The maxspeed value is divided by 3.6, so 50 km/h becomes about 13.89
                        // m/s. A missing tag is parsed from an empty string.
                        wSpeeds.add(matchStart, LooseValueParser.parseFloatOrZero(tags["maxspeed"] ?: "") / 3.6f, matchIndex)

                        // "?Gravel" lowercases to "?gravel". The '?' test then looks at the
                        // untrimmed text, drops the first character, and maps the result to
                        // GRAVEL. A missing or unknown value gives UNDEFINED.
                        val surface = (tags["surface"] ?: "").let {
                            var key = it.trim().lowercase(Locale.ROOT).ifBlank { null }
                            // a leading '?' marks an uncertain value
                            if (key != null && it[0] == '?') {
                                key = key.substring(1)
                            }
                            when (key)  {
                                "paved" -> RoadSurface.ASPHALT
                                "asphalt" -> RoadSurface.ASPHALT
                                "cobblestone" -> RoadSurface.PAVING_STONES
                                "cobblestone:flattened" -> RoadSurface.PAVING_STONES
                                "pebblestone" -> RoadSurface.GRAVEL
                                "paving_stones" -> RoadSurface.PAVING_STONES
                                "paving_stones:20" -> RoadSurface.PAVING_STONES
                                "paving_stones:30" -> RoadSurface.PAVING_STONES
                                "grass_paver" -> RoadSurface.PAVING_STONES
                                "compacted" -> RoadSurface.COMPACTED
                                "fine_gravel" -> RoadSurface.COMPACTED
                                "dirt" -> RoadSurface.GROUND
                                "unpaved" -> RoadSurface.UNPAVED
                                "dirt/sand" -> RoadSurface.SAND
                                "gravel" -> RoadSurface.GRAVEL
                                "sett" -> RoadSurface.PAVING_STONES
                                "metal" -> RoadSurface.METAL
                                "sand" -> RoadSurface.SAND
                                "concrete" -> RoadSurface.CONCRETE
                                "concrete:plates" -> RoadSurface.CONCRETE
                                "concrete:lanes" -> RoadSurface.CONCRETE
                                "wood" -> RoadSurface.WOOD
                                "clay" -> RoadSurface.GROUND
                                "mud" -> RoadSurface.GROUND
                                "ground" -> RoadSurface.GROUND
                                "earth" -> RoadSurface.GROUND
                                "grass" -> RoadSurface.GROUND
                                else -> RoadSurface.UNDEFINED
                            }
                        }

                        val highway = (tags["highway"] ?: "").trim().lowercase(Locale.ROOT)
                        val trackType = (tags["tracktype"] ?: "").trim().lowercase(Locale.ROOT)
                        // A track with tracktype grade1 counts as UNCLASSIFIED and any other track
                        // as TRACK. Trunk roads share PRIMARY.
                        val roadClass = if (highway == "track" && trackType == "grade1") {
                            RoadClass.UNCLASSIFIED
                        } else {
                            when (highway) {
                                "residential", "living_street", "pedestrian", "corridor", "platform", "crossing", "bus_stop" -> RoadClass.RESIDENTIAL
                                "tertiary", "tertiary_link" -> RoadClass.TERTIARY
                                "secondary", "secondary_link" -> RoadClass.SECONDARY
                                "primary", "primary_link" -> RoadClass.PRIMARY
                                "motorway", "motorway_link" -> RoadClass.MOTORWAY
                                "trunk", "trunk_link" -> RoadClass.PRIMARY
                                "track" -> RoadClass.TRACK
                                "bridleway" -> RoadClass.TRACK
                                "cycleway" -> RoadClass.CYCLEWAY
                                "footway", "path" -> RoadClass.PATH
                                "steps" -> RoadClass.STEPS
                                "services", "rest_area", "mini_roundabout", "turning_loop", "turning_circle", "road", "raceway",
                                "unclassified", "service"
                                -> RoadClass.UNCLASSIFIED
                                else -> RoadClass.UNDEFINED
                            }
                        }

                        wSurfaces.add(matchStart, surface, matchIndex)
                        wRoadClass.add(matchStart, roadClass, matchIndex)
                        matchStart = matchIndex
                    }

                    // A series is finished only if some value differs from its default: any speed
                    // above 0, any surface or class other than UNDEFINED. If none does, nothing is
                    // written for that series.
                    if ((wSpeeds.items as List<Pair<*, *>>).any { p -> (p.second as Number).toFloat() > 0.0f }) {
                        wSpeeds.finish()
                    }
                    if ((wSurfaces.items as List<Pair<*, *>>).any { p -> p.second != RoadSurface.UNDEFINED }) {
                        wSurfaces.finish()
                    }
                    if ((wRoadClass.items as List<Pair<*, *>>).any { p -> p.second != RoadClass.UNDEFINED }) {
                        wRoadClass.finish()
                    }
                }

                // The warnings object is turned back into text and decoded with the adapter from
                // JsonFactory. A decode failure is logged and treated as no warnings.
                it.optObject("warnings")?.let { jsonWarnings ->
                    val wCnvr = WarningConverter(editor.track)
                    val json = JsonObject.toJsonString(jsonWarnings, JsonStyle.DEFAULT)
                    val moshi = JsonFactory.create()
                    val warnings = try {
                        moshi.adapter(Warnings::class.java).fromJson(json)
                    } catch (e: Exception) {
                        w("fromJson(Warnings, ${json.length} chars)", e)
                        null
                    }
                    if (warnings != null && warnings.levels.isNotEmpty()) {
                        d("parsePropertiesWarnings(), found " + warnings.levels.size + " level(s) with total of " + warnings.levels.sumOf { l -> l.items.size } + " warning(s)")
                        warnings.levels.forEach { l ->
                            if (l.items.size > 1)
                                // The items are sorted with MapSortComparator(7), but only when a
                                // level has more than one item.
                                l.items.sortWith(MapSortComparator(7))
                            l.items.forEach { i ->
                                val tr = if (i.geometry == "LINESTRING")
                                    TrackGeometryType.LINE else TrackGeometryType.POINT
                                val ty = i.type
                                val ic = i.icon
                                // An unknown or missing severity falls back to LOW, and any
                                // geometry other than "LINESTRING" becomes POINT.
                                val sev = when (i.severity) {
                                    "LOW" -> WarningSeverity.LOW
                                    "MEDIUM" -> WarningSeverity.MEDIUM
                                    "HIGH" -> WarningSeverity.HIGH
                                    else -> WarningSeverity.LOW
                                }
                                // Each warning gets a new random UUID, so importing the same file
                                // twice gives different ids. The level's from and to are shared by
                                // all of its items.
                                val warning2 = Warning2(
                                    UUID.randomUUID(),
                                    tr,
                                    ty,
                                    ic,
                                    sev,
                                    l.from,
                                    l.to,
                                    i.localization
                                )

                                // Each warning is added over its own startIndex to endIndex range.
                                wCnvr.add(i.startIndex, warning2, i.endIndex)
                            }
                        }
                    }
                    // finish is skipped when no warning was added, including when decoding failed.
                    if (wCnvr.items.isNotEmpty()) wCnvr.finish()
                }
            }
        }

        // Only Point and Track instances are passed to handler.
        if (item is Point) {
            handler.addPointImport2(item, null)
        } else if (item is Track) {
            handler.addTrackImport2(item, null)
        }
    }

    companion object {

        /**
         * Each element of array is a ring, and its positions go into the editor in order, with no
         * separation between rings.
         */
        fun addPolygon(editor: ElmeVio, array: JsonArray) {
            for (b in array) {
                for (c in b as JsonArray) {
                    addLocation(editor, c as JsonArray)
                }
            }
        }

        /**
         * Reads at most three elements, [lon, lat, alt]. The altitude is set through p only when a
         * third element exists, and every position is added with addPoint5(loc, true).
         */
        fun addLocation(editor: ElmeVio, location: JsonArray) {
            // get parts
            val lat = LooseValueParser.parseFloatOrZero(location[1]).toDouble()
            val lon = LooseValueParser.parseFloatOrZero(location[0]).toDouble()

            // generate location
            val loc = Location(lat, lon)
            if (location.size > 2) {
                val alt = LooseValueParser.parseFloatOrZero(location[2]).toDouble()
                loc.p(alt)
            }

            editor.addPoint5(loc, true)
        }

        /**
         * Only logs at debug level, so an unrecognized root otherwise leaves no trace and imports
         * nothing.
         */
        fun notifyUnknownTag2(json: JsonObject) {
            d("notifyUnknownTag($json), unknown JSON data")
        }

        /**
         * The three log helpers differ only in call and threshold: d emits when minLevel.value is
         * at most 3, w at most 5, and err at most 6. Each falls back to LoggerDefault when
         * Logger.instance is null.
         */
        private fun d(message: String) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(Logger.tag(category, null), message, null)
            }
        }

        private fun w(message: String, e: Throwable? = null) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.tag(category, null), message, e)
            }
        }

        private fun err(message: String, e: Throwable) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.tag(category, null), message, e)
            }
        }
    }

    /**
     * Parse content of the file defined in the config.
     *
     * @param config   config with the file to load
     * @param importer importer instance
     * @return error message or `null` if the content was handled
     */
    override fun parseFileContent(config: KmlParseContext, importer: BaseImporter): String? {
        // try pase content of selected file
        if (config.b != null && (config.b as File?)!!.exists()) {
            // A null result from readBytes is force-unwrapped and throws here.
            val s = String(FileUtils.readBytes(-1, File((config.b as File?)!!.absolutePath))!!, Charsets.UTF_8)
            if (s.isEmpty()) {
                // An empty file returns this message without calling parse3, so handler gets no
                // start or end calls.
                return "T:Unable to load JSON data"
            }

            parse3(s, importer)
            // Returns null even when parse3 logged an error, because parse3 catches its own
            // exceptions.
            return null
        }

        // file doesn't exists
        util.ThrowHelpers.ioFailure("Unable to open file " + config.b as File?)

        // Reached only if ioFailure returns normally, for a null or missing file.
        return null
    }
}
