/*
 * Turns voice-navigation templates from a JSON document into spoken text. The constructor parses
 * the document once into an action map, number maps and unit-range containers. Where a container
 * is missing entries, it takes them over from a named parent container, or from the first distance
 * or time container. It then checks that every placeholder token used by the actions has a loaded
 * container. Each format method picks an action template by key and runs it through fill helpers
 * that replace tokens such as %D1, %T1, %V1, %P1, %E1, %S and %N1 to %N6 with values in the user's
 * units. findUnitRange picks the spoken phrase by unit code and value range.
 */
package app.navigation.voice

import altitude.LocationTracker
import app.camera8.removeRedundantZeros2
import app.camera8.splitTrimmed
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils
import app.convert.LooseValueParser
import app.core5.ResultHandler
import app.errors.TemplateException
import parser.JsonParser
import app.net2.HtmlUtils
import app.connectivity.StringUtils as TextChecks
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.LocationUtils
import java.util.Locale
import java.util.regex.Pattern
import json.JsonArray
import json.JsonObject
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import ui.units.UnitFormatter

/**
 * Every container is filled in init and only read afterwards. TemplateException comes only from
 * parseRanges, parseNumbers and checkAction, and all three run only during construction. A
 * required section that is absent fails its non-null cast in init instead.
 */
class NavigationTextFormatter2(json: String, locale: Locale) : NavigationTextFormatter(locale) {

    /** This is template version, we can use it to control what features are available */
    @JvmField val version: Int

    /** Action templates */
    private lateinit var actions: HashMap<String, String>

    /** Distances section, formatted as list of distance-range entities.
     *  The match is first found by code of the unit,
     *  and then we need to search through containers to find a range that matches value
     */
    private lateinit var distances1: ArrayList<VoicePhrase>
    /**
     * Second distances container, used for BASIC-mode distance text. Init fills it from
     * distances_D2 for versions above 2, or from all entries of distances1 when that section is
     * absent or empty. Because init always checks %D2, a constructed instance never holds null or
     * an empty list here.
     */
    private var distances2: MutableList<VoicePhrase>? = null

    // ENERGY CONTAINERS
    private val energies: ArrayList<VoicePhrase>?

    // NUMBER CONTAINERS
    private val numbers1: HashMap<String, String>?
    private val numbers2: HashMap<String, String>?
    private val numbers3: HashMap<String, String>?
    private val numbers4: HashMap<String, String>?
    private val numbers5: HashMap<String, String>?
    private val numbers6: HashMap<String, String>?

    // PACE CONTAINERS
    private val paces: ArrayList<VoicePhrase>?

    // TIME CONTAINERS
    private val times1: ArrayList<VoicePhrase>?
    private var times2: MutableList<VoicePhrase>? = null

    // VOLUME(SPEED) CONTAINERS
    private val speeds: ArrayList<VoicePhrase>?

    // init part; we'll construct the frequently used objects
    init {
        // If parsing yields null, an empty JsonObject is used, so the required section casts below
        // fail for it.
        val map = JsonParser.parse(-8193, json) ?: JsonObject()
        // version decides which containers are loaded and checked below: 3 adds speeds and times,
        // 5 adds paces and times_T2, 6 adds energy. parseIntOr gets 0 as its fallback argument.
        this.version = LooseValueParser.parseIntOr(0, map["version"])

        val language = map["language"].toString()

        // actions is parsed first because the checks below read it. With allowEmpty false, an
        // empty section gives null, which the !! turns into an exception; an absent actions_A
        // already fails the non-null cast.
        actions = parseNumbers(map["actions_A"] as JsonObject, false)!!

        // Versions 2 and below keep their first distance ranges under distances_D, later versions
        // under distances_D1. Either way distances1 is filled before any later container can name
        // %D1 as its parent.
        distances1 = if (version <= 2) {
            parseRanges(map["distances_D"] as JsonObject)
        } else {
            parseRanges(map["distances_D1"] as JsonObject)
        }

        // we'll try to load distances_D2 if exists
        if (version > 2) {
            // distances_D2 is optional. If that section names a parent, parseRanges merges the
            // parent's ranges into it.
            val distancesD2 = map["distances_D2"] as JsonObject?
            if (distancesD2 != null) {
                distances2 = parseRanges(distancesD2)
            }
        }
        val distances2List = distances2 ?: ArrayList()
        // An absent or empty second container becomes a copy of all distances1 entries, sharing
        // the same VoicePhrase objects, so BASIC-mode lookups still find ranges. A non-empty
        // distances_D2 is kept as parsed, without this merge.
        if (distances2List.isEmpty()) {
            // missing ranges are taken over from the first distances container
            addMissingRanges(distances2List, distances1)
        }
        distances2 = distances2List

        // numbers may be loaded empty, that's OK here
        numbers1 = parseNumbers(map["numbers_N1"] as JsonObject?, true)
        // A numbers section stays null only when its key is absent; an empty section gives an
        // empty map, which still passes checkAction. Sections are parsed N1 to N6 in order, so a
        // parent must name an earlier section; a later one is still null here and raises
        // TemplateException.
        numbers2 = parseNumbers(map["numbers_N2"] as JsonObject?, true)
        numbers3 = parseNumbers(map["numbers_N3"] as JsonObject?, true)
        numbers4 = parseNumbers(map["numbers_N4"] as JsonObject?, true)
        numbers5 = parseNumbers(map["numbers_N5"] as JsonObject?, true)
        numbers6 = parseNumbers(map["numbers_N6"] as JsonObject?, true)

        // OPTIONALS
        speeds = if (version >= 3) parseRanges(map["speeds_V1"] as JsonObject) else null
        // From version 3 both speeds_V1 and times_T1 are required, and an absent key fails the
        // non-null cast. Older versions leave both fields null.
        times1 = if (version >= 3) parseRanges(map["times_T1"] as JsonObject) else null

        // available since v5
        paces = if (version >= 5) parseRanges(map["paces_P1"] as JsonObject) else null
        // From version 5, times_T2 is optional and, like distances2, falls back to all entries of
        // times1. times1 is non-null here because any version of 5 or more also loaded it in the
        // version 3 branch.
        if (version >= 5) {
            // we'll try to load times_T2 if exists
            val timesT2 = map["times_T2"] as JsonObject?
            if (timesT2 != null) {
                times2 = parseRanges(timesT2)
            }
            val times2List = times2 ?: ArrayList()
            if (times2List.isEmpty()) {
                // missing ranges are taken over from the first times container
                addMissingRanges(times2List, times1!!)
            }
            times2 = times2List
        }

        // available since v6
        energies = if (version >= 6) parseRanges(map["energy_E1"] as JsonObject) else null

        // additional checks to verify that we have well loaded model
        val actionTokenExtractor = Pattern.compile("(%.\\d?)")
        // Every token in every action template is validated. The pattern takes a percent sign, the
        // next character and an optional digit, so 'In %D1 %A' yields %D1 and %A. A token without
        // a usable container, or one checkAction does not know, aborts construction.
        for (key in actions.keys) {
            val action = actions[key] ?: ""
            val matcher = actionTokenExtractor.matcher(action)
            while (matcher.find()) {
                checkAction(matcher.group())
            }
        }

        // we'll also check our basic tokens
        checkAction("%A")
        // These base tokens are checked even when no action uses them, so every version needs
        // non-empty actions, distances1 and distances2.
        checkAction("%D1")
        checkAction("%D2")

        // available since v3
        if (version >= 3) {
            // Containers required by a version must also be non-empty. For example, a version 3
            // template whose speeds_V1 holds only malformed entries is rejected.
            checkAction("%V1")
            checkAction("%T1")
        }

        // available since v5
        if (version >= 5) {
            checkAction("%P1")
            checkAction("%T2")
        }

        // available since v6
        if (version >= 6) {
            checkAction("%E1")
        }
    }

    /**
     * Uses value_time_interval and never forces an hours part, so 45000 ms gives only a seconds
     * phrase.
     */
    override fun formatDuration(millis: Long): String? {
        return fillTime(millis, actions["value_time_interval"], false)
    }

    override fun formatDurationShort(millis: Long): String? {
        return fillTime(millis, actions["value_time_track"], false)
    }

    /* Replace distance placeholders in provided template and return the resultant string. */
    private fun fillDistance(template: String?, distanceKm: Double, mode: VoiceMode): String? {
        // A null or empty template comes back unchanged, so an absent action key yields null
        // rather than an exception.
        if (template.isNullOrEmpty()) {
            return template
        }

        // If template does not contain any distance placeholder, we don't need to format distance value at all
        // just return template string
        if (!template.contains("%D1") && !template.contains("%D2")) {
            // Returning here also skips the unit lookup, so templates without a distance need no
            // matching range.
            return template
        }

        // prepare value
        val sd = SpokenDistance()
        // The incoming value is used as meters. It is multiplied by 3.2808 for feet or by 1.09361
        // for yards, and divided by 1609.344 or 1000 for the larger unit. Unit types 2 and 3
        // select feet and miles, 4 and 5 yards and miles, and any other type meters and
        // kilometers. Example: 1500 in the last branch gives 1500 m and 1.5 km; since 1500 is not
        // below the 1000 threshold, the km range is used.
        when (FormatUtils.lengthUnits.unitType) {
            2, 3 -> {
                sd.text = formatDistanceText(distanceKm * 3.2808, distanceKm / 1609.344, "ft", "mi", 1000.0, mode)
            }
            4, 5 -> {
                sd.text = formatDistanceText(distanceKm * 1.09361, distanceKm / 1609.344, "yd", "mi", 1609.344, mode)
            }
            else -> {
                sd.text = formatDistanceText(distanceKm, distanceKm / 1000.0, "m", "km", 1000.0, mode)
            }
        }

        // check if correct format
        if (!sd.isSpeakable()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a)
                    .b(Logger.a(category, null), " fillTtsDistance(), sd:$sd, invalid distance format", null)
            }
            return null
        }

        // In current implementation of templates, we don't support fill just one distance.
        // We always should fill both placeholders with the same value.
        var result = template
        // Both tokens get the same text, so one template cannot show two different distances.
        result = result.replace("%D1", sd.asText())
        result = result.replace("%D2", sd.asText())
        return result
    }

    /* Replace elevation placeholders in provided template and return the resultant string. */
    private fun fillElevation(template: String?, elevationM: Double): String? {
        if (template.isNullOrEmpty()) {
            return template
        }

        // if template does not contain any elevation placeholder, we don't need to format elevation value at all
        // and just return template string
        if (!template.contains("%D1") && !template.contains("%D2")) {
            return template
        }

        // prepare value
        var value = when (FormatUtils.altitudeUnits.unitType) {
            // No second unit code is passed, so formatDistanceText always takes its small-unit
            // branch. It speaks feet for altitude unit type 1 and meters otherwise, formatted with
            // zero decimals and looked up in distances1.
            1 -> formatDistanceText(FormatUtils.altitudeUnits.toValue(elevationM), elevationM / 1609.344, "ft", null, 1000.0, VoiceMode.ELEVATION)
            else -> formatDistanceText(elevationM, elevationM / 1000.0, "m", null, 1000.0, VoiceMode.ELEVATION)
        }
        // if we receive error, we'll use empty string
        if (value == null) {
            value = ""
        }

        // In current implementation of templates, we don't support fill just one distance.
        // We always should fill both placeholders with the same value.
        var result = template
        result = result.replace("%D1", value)
        result = result.replace("%D2", value)
        return result
    }

    /* Replace pace placeholder in provided template and return the resultant string. */
    private fun fillPace(distanceKm: Double, millis: Long, template: String?): String? {
        if (template.isNullOrEmpty() || !template.contains("%P1")) {
            return template
        }

        // get proper pace type
        val typeCode = when (FormatUtils.paceUnits.unitType) {
            1 -> "minpermile"
            2 -> "minpernmile"
            else -> "minperkm"
        }

        // get proper container, where sentence is stored
        val minutesPerKm = FormatUtils.paceUnits.toValue(millis / 1000.0 / distanceKm)
        val phrase = findUnitRange(paces, typeCode, minutesPerKm, true)

        // convert to time
        val paceFormatted = if (phrase == null) {
            null
        } else {
            // The pace value is read as minutes and turned into milliseconds for fillTime. For
            // example, 5.5 gives 330000 ms, which formatDuration speaks as a minutes phrase for 5
            // and a seconds phrase for 30, inside the matched phrase's own %T1 or %T2 template.
            val time = ((minutesPerKm * 60) * 1000).toLong()
            fillTime(time, phrase.template, false)
        }
        // If no pace range matches, the result is null, not the bare template.
        if (paceFormatted == null) {
            return null
        }

        return template.replace("%P1", paceFormatted)
    }

    /* Replace speed placeholder in provided template and return the resultant string. */
    private fun fillSpeed(template: String?, speedKmh: Float): String? {
        if (template.isNullOrEmpty() || !template.contains("%V1")) {
            return template
        }

        // get proper speed type
        val typeCode = when (FormatUtils.speedUnits.unitType) {
            0 -> "kmh"
            1 -> "milh"
            2 -> "nmih"
            3 -> "knot"
            else -> ""
        }

        // get proper container, where sentence is stored
        val speed = FormatUtils.speedUnits.toValue(speedKmh.toDouble()).toFloat()
        val phrase = findUnitRange(speeds, typeCode, speed.toDouble(), true)

        // get time
        val speedFormatted = if (phrase == null) {
            null
        } else {
            // format value
            val av = removeRedundantZeros2(
                FormatUtils.speedUnits.formatValue(speedKmh.toDouble(), false)
            ).replace('.', decimalSeparator)
            phrase.format(av)
        }
        if (speedFormatted == null) {
            return null
        }

        return template.replace("%V1", speedFormatted)
    }

    /**
     * Fills %T1 from times1 and %T2 from times2 and leaves all other tokens for the caller.
     * formatDuration requires the chosen container to hold a covering range for each hours,
     * minutes or seconds part it speaks.
     */
    private fun fillTime(millis: Long, template: String?, showHours: Boolean): String? {
        if (template.isNullOrEmpty()) {
            return template
        }

        var result: String? = template
        if (result!!.contains("%T1")) {
            val value = formatDuration(millis, times1, showHours)
            // No map is given, so the duration text is inserted verbatim.
            result = replaceToken(result, value, "%T1", null)
        }

        if (result!!.contains("%T2")) {
            val value = formatDuration(millis, times2, showHours)
            result = replaceToken(result, value, "%T2", null)
        }
        return result
    }

    /**
     * Returns an empty string, not null, when the one-point alert template is absent.
     */
    private fun buildZenvaRio(pointName: String, distanceKm: Double, bearingDegree: Float): String? {
        var phrase = eventText(VoiceEvent.POI_ALERT_NOTIFY_ONE_POINT)
        if (phrase.isNullOrEmpty()) {
            return ""
        }

        // direction expressed as a position on the clock face
        val clockNumber = ((FormatUtils.normalizeAngle360(bearingDegree + 15) / 10).toInt()) / 3
        val clockNumber2 = if (clockNumber == 0) 12 else clockNumber
        // The distance is filled first, then %S gets the point name, then replaceNumber writes the
        // clock number, which a numbers container can map to words.
        phrase = fillDistance(phrase, distanceKm, VoiceMode.BASIC)
        phrase = fillStringPlaceholder(phrase ?: "", pointName)
        return replaceNumber(phrase, clockNumber2.toString())
    }

    /* Parse container of ranges; ranges missing here are taken over from the parent container. */
    private fun parseRanges(data: JsonObject): ArrayList<VoicePhrase> {
        val list = ArrayList<VoicePhrase>()
        var parent: String? = null
        // Keys other than __comment and parent are unit codes whose value must be a JsonArray of
        // strings. Each 'template,min,max' string becomes one VoicePhrase with text set to the
        // unit code, speed to min and distance to max. These are the bounds findUnitRange compares
        // against.
        for (key in data.keys) {
            val code = key as String
            if (code == "__comment") {
                continue
            }
            if (code == "parent") {
                parent = data[code] as String?
                continue
            }
            val items = data[code] as JsonArray
            for (i in 0 until items.size) {
                // every item is defined as "template,min,max"
                val parts = (items[i] as String).splitTrimmed(',')
                if (parts.size != 3) {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a)
                            .c(Logger.a(category, null), "parseRangeContainer($data), invalid tag:$items", null)
                    }
                } else {
                    val phrase = VoicePhrase(this)
                    phrase.text = code
                    phrase.template = parts[0]
                    phrase.speed = LooseValueParser.parseFloatOrZero(parts[1])
                    // 'inf' in any letter case makes the upper bound unbounded, so '%N1 km,2,inf'
                    // covers every value from 2 upward.
                    if (parts[2].equals("inf", ignoreCase = true)) {
                        phrase.distance = Float.POSITIVE_INFINITY
                    } else {
                        phrase.distance = LooseValueParser.parseFloatOrZero(parts[2])
                    }
                    list.add(phrase)
                }
            }
        }

        // The section's own entries are kept, and only parent ranges that equal none of them are
        // appended. A parent of 'D1' and one of '%D1' both name distances1.
        if (!parent.isNullOrEmpty()) {
            if (!parent.startsWith("%")) {
                parent = "%$parent"
            }
            val parentList: List<VoicePhrase>? = when (parent) {
                "%D1" -> distances1
                "%D2" -> distances2
                "%E1" -> energies
                "%P1" -> paces
                "%T1" -> times1
                "%T2" -> times2
                "%V1" -> speeds
                else -> null
            }
            // The parent must have been filled earlier in init and be non-empty; otherwise parsing
            // of the whole template fails.
            if (parentList == null || parentList.isEmpty()) {
                throw TemplateException("Parent container $parent not ready")
            }
            addMissingRanges(list, parentList)
        }
        return list
    }

    /* Parse container of texts; texts missing here are taken over from the parent container. */
    private fun parseNumbers(data: JsonObject?, allowEmpty: Boolean): HashMap<String, String>? {
        // Grouped as data == null || (!allowEmpty && data.isEmpty()). With allowEmpty false an
        // empty section gives null like an absent one; with allowEmpty true it gives an empty map.
        if (data == null || !allowEmpty && data.isEmpty()) {
            return null
        }

        val result = HashMap<String, String>()
        var parent: String? = ""
        for (key in data.keys as Set<String>) {
            if (key == "__comment") {
                continue
            }
            if (key == "parent") {
                parent = data[key] as String?
                continue
            }
            // Null values are skipped rather than stored.
            val value = data[key] as String? ?: continue
            result[key] = value
        }

        // Parent entries fill only keys the section does not define itself. For example, own
        // {'1':'one'} with parent {'1':'first','2':'two'} gives {'1':'one','2':'two'}.
        if (!parent.isNullOrEmpty()) {
            if (!parent.startsWith("%")) {
                parent = "%$parent"
            }
            val parentMap: HashMap<String, String>? = when (parent) {
                "%A" -> actions
                "%N1" -> numbers1
                "%N2" -> numbers2
                "%N3" -> numbers3
                "%N4" -> numbers4
                "%N5" -> numbers5
                "%N6" -> numbers6
                else -> null
            }
            if (parentMap == null || parentMap.isEmpty()) {
                throw TemplateException("Parent container $parent not ready")
            }
            for (key in parentMap.keys) {
                val value = parentMap[key] ?: continue
                if (result.containsKey(key)) {
                    continue
                }
                result[key] = value
            }
        }
        return result
    }

    /**
     * value is the distance in the small unit (code1) and km the same distance in the large unit
     * (code2). Below threshold, or when no code2 is given, the small unit is spoken. The result is
     * null when no range matches or formatting gave an empty string.
     */
    private fun formatDistanceText(
        value: Double,
        km: Double,
        code1: String,
        code2: String?,
        threshold: Double,
        mode: VoiceMode
    ): String? {
        // container used by default; navigation and elevation use the first distances container
        var block: List<VoicePhrase>? = distances2
        val decimalMark = decimalSeparator

        // if targeted value is less than base limit OR we have no next code, use basic phrase
        val phrase: VoicePhrase?
        val formatted: String
        if (value < threshold || code2.isNullOrEmpty()) {
            formatted = when (mode) {
                VoiceMode.NAVIGATION -> {
                    block = distances1
                    TextFormatUtils.formatDecimal(value, -1, decimalMark)
                }
                VoiceMode.BASIC -> {
                    ResultHandler.formatRounded(value, decimalMark)
                }
                VoiceMode.ELEVATION -> {
                    block = distances1
                    TextFormatUtils.formatDecimal(value, 0, decimalMark)
                }
            }
            // decimalInNumber is true when the formatted text contains the decimal mark, so '1.5'
            // prefers a %NDec range and '2' a plain one.
            phrase = findUnitRange(
                block,
                code1,
                value,
                formatted.indexOf(decimalMark) != -1
            )
        } else {
            val thousandsAndHundreds: Double
            when (mode) {
                VoiceMode.BASIC -> {
                    formatted = ResultHandler.formatRounded(km, decimalMark)
                    // The range is searched with the formatted number parsed back to a Double, so
                    // the lookup uses the number that will be spoken rather than the raw km value.
                    thousandsAndHundreds = LooseValueParser.parseDoubleOrZero(formatted)
                }
                VoiceMode.ELEVATION,
                VoiceMode.NAVIGATION -> {
                    formatted = TextFormatUtils.formatDecimal(km, 1, decimalMark)
                    thousandsAndHundreds = LooseValueParser.parseDoubleOrZero(formatted)
                    block = distances1
                }
            }
            phrase = findUnitRange(
                block,
                code2!!,
                thousandsAndHundreds,
                formatted.indexOf(decimalMark) != -1
            )
        }

        // check if correct container was found and return formatted string
        return if (phrase != null && formatted.isNotEmpty()) {
            phrase.format(formatted)
        } else {
            null
        }
    }

    /* Replace string placeholder in provided template and return the resultant string. */
    private fun fillStringPlaceholder(template: String, value: String?): String {
        var result = template
        return if (result.contains("%S")) {
            result.replace("%S", value ?: "", false)
        } else result
    }

    /*
     * Replace number placeholders in provided template and return the resultant string. VoicePhrase
     * (Java) fills its template with it under the name replaceNumbers.
     */
    @JvmName("replaceNumbers")
    fun replaceNumber(template: String?, value: String?): String? {
        // An empty or null value leaves the template untouched. %N1 to %N6 are each mapped through
        // their numbers container when it has an entry for the value, then %NDec and %V get the
        // raw value. For example, value '3' with numbers1 {'3':'third'} turns 'take the %N1 exit'
        // into 'take the third exit'.
        if (value.isNullOrEmpty()) {
            return template
        }
        var result = template
        result = replaceToken(result, value, "%N1", numbers1)
        result = replaceToken(result, value, "%N2", numbers2)
        result = replaceToken(result, value, "%N3", numbers3)
        result = replaceToken(result, value, "%N4", numbers4)
        result = replaceToken(result, value, "%N5", numbers5)
        result = replaceToken(result, value, "%N6", numbers6)
        result = replaceToken(result, value, "%NDec", null)
        result = replaceToken(result, value, "%V", null)
        return result as String?
    }

    /**
     * Numbers tokens need only a non-null map, range tokens a non-empty container, and %S and %V
     * need nothing. Any token not listed counts as invalid.
     */
    private fun checkAction(action: String) {
        val isValid = when (action) {
            "%A" -> actions.isNotEmpty()
            "%D1" -> distances1.isNotEmpty()
            "%D2" -> !distances2.isNullOrEmpty()
            "%N1" -> numbers1 != null
            "%N2" -> numbers2 != null
            "%N3" -> numbers3 != null
            "%N4" -> numbers4 != null
            "%N5" -> numbers5 != null
            "%N6" -> numbers6 != null
            "%S" -> true
            "%V" -> true
            "%V1" -> speeds != null && speeds.isNotEmpty()
            "%T1" -> times1 != null && times1.isNotEmpty()
            "%T2" -> !times2.isNullOrEmpty()
            "%E1" -> energies != null && energies.isNotEmpty()
            "%P1" -> paces != null && paces.isNotEmpty()
            else -> false
        }

        if (!isValid) {
            throw TemplateException("Incorrectly initialized action $action")
        }
    }

    /**
     * Adds at most two texts to commands: the THEN event text when first is false, then the
     * composed instruction if it is non-empty. baseCommand is compared with the values stored in
     * actions, not with their keys.
     */
    override fun announceRoute(
        commands: ArrayList<String>, first: Boolean, distKm: Double,
        baseCommand: String?, placeName: String?) {

        // check basic inputs
        if (baseCommand.isNullOrEmpty()) {
            return
        }

        // distance defined?
        val distanceDefined = distKm > 0.0

        // merge actions have own variants if name of the place is known
        var baseCommand2: String? = baseCommand
        var placeNameLocal = placeName
        // Merge commands switch to their _on variants only when a place name exists to fill %S.
        if (baseCommand2 == actions["merge_right"]) {
            if (!placeNameLocal.isNullOrEmpty()) {
                baseCommand2 = actions["merge_right_on"]
            }
        } else if (baseCommand2 == actions["merge_left"] && !placeNameLocal.isNullOrEmpty()) {
            baseCommand2 = actions["merge_left_on"]
        }

        // compose base template
        val actionUTurn = actions["turn_u-turn"]
        val basePhrase = when {
            // The exact matches for u-turn, arrival and pass point are tested before the generic
            // distance case, so those commands keep their own distance templates.
            baseCommand2 == actionUTurn -> {
                if (distanceDefined) actions["turn_u-turn_dist"] else baseCommand2
            }
            baseCommand2 == actions["arrive_at_dest"] -> {
                if (distanceDefined) actions["arrive_at_dest_dist"] else baseCommand2
            }
            // 'ROUNDABOUT_' is 11 characters long, so 'ROUNDABOUT_3' yields token '3'.
            // replaceNumber then writes it into the roundabout template, possibly through a
            // numbers container.
            baseCommand2!!.startsWith("ROUNDABOUT_") -> {
                // part behind the "ROUNDABOUT_" prefix
                val token = baseCommand2.substring(11)
                val template = if (distanceDefined) {
                    actions["roundabout_dist_exit"]
                } else {
                    actions["roundabout_exit"]
                }
                replaceNumber(template, token)
            }
            baseCommand2 == actions["pass_point"] -> {
                val actionViaPoint = if (distanceDefined) actions["pass_point_dist"] else baseCommand2
                // check if is possible place name
                if (placeNameLocal.isNullOrEmpty()) {
                    // overwrite place name with generic text
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a)
                            .b(
                                Logger.a(category, null),
                                "addNavigationAction(), attempt to notify on PASS_PLACE, but name of point is not known",
                                null
                            )
                    }
                    // Without a point name, the generic via point string fills %S later.
                    placeNameLocal = ResourceUtils.getStringRes(R.string.via_point)
                }
                actionViaPoint
            }
            // Any other command with a distance uses action_dist, whose %A is replaced by the
            // command text below.
            distanceDefined -> actions["action_dist"]
            else -> baseCommand2
        }

        if (basePhrase.isNullOrEmpty()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a)
                    .b(Logger.a(category, null), " addCommand, baseCommand is invalid", null)
            }
            return
        }

        // create main command
        var action: String = basePhrase
        // For example, action_dist 'In %D1 %A' with command 'turn left' becomes 'In %D1 turn
        // left', and fillDistance then writes the distance.
        if (action.contains("%A")) {
            action = action.replace("%A", baseCommand2!!)
        }

        // now build left part of command
        val text = fillDistance(action, distKm, VoiceMode.NAVIGATION)
        val text2 = fillStringPlaceholder(text ?: "", placeNameLocal)
        // THEN is added for every call with first false, even when the instruction below turns out
        // empty. This step requires a 'then' action in the template.
        if (!first) {
            val then = eventText(VoiceEvent.THEN)
            commands.add(then!!)
        }
        if (!text2.isEmpty()) {
            commands.add(text2)
        }
    }

    /**
     * The template is chosen by ordinal, so reordering PointRteAction changes which template is
     * returned. Several ordinals share one template, and any unlisted ordinal is delegated to the
     * fallback generator from ResultHandler.
     */
    override fun formatExtra(navigationAction: PointRteAction): String? {
        // actions are matched by their position in the enumeration
        return when (navigationAction.ordinal) {
            2 -> actions["straight"]
            4 -> actions["left_bear"]
            5 -> actions["left"]
            6 -> actions["left_sharp"]
            7 -> actions["right_bear"]
            8 -> actions["right"]
            9 -> actions["right_sharp"]
            10 -> actions["stay_left"]
            11 -> actions["stay_right"]
            12 -> actions["straight"]
            13, 14, 15 -> actions["turn_u-turn"]
            16 -> actions["take_exit_left"]
            17 -> actions["take_exit_right"]
            18 -> actions["take_ramp_left"]
            19 -> actions["take_ramp_right"]
            20 -> actions["take_ramp_straight"]
            21 -> actions["merge_left"]
            22 -> actions["merge_right"]
            23 -> actions["merge"]
            25, 26, 27 -> actions["arrive_at_dest"]
            36 -> actions["pass_point"]
            else -> ResultHandler.getFallbackGenerator().formatExtra(navigationAction)
        }
    }

    /**
     * Same 30-degree clock mapping as buildZenvaRio but in NAVIGATION mode, so the distance is
     * looked up in distances1. Returns an empty string when the template is absent.
     */
    override fun formatDistance(meters: Double, theta: Float): String? {
        val base = eventText(VoiceEvent.NAV_TOO_FAR_FROM_TRACK)
        if (base.isNullOrEmpty()) {
            return ""
        }
        // direction expressed as a position on the clock face
        val clockNumber = ((FormatUtils.normalizeAngle360(theta + 15) / 10).toInt()) / 3
        val clockNumber2 = if (clockNumber == 0) 12 else clockNumber
        return replaceNumber(fillDistance(base, meters, VoiceMode.NAVIGATION), clockNumber2.toString())
    }

    /**
     * An empty list gives an empty string. One point gives an alert with its distance and clock
     * direction. More points give only their count in the more-points template.
     */
    override fun formatList(points: ArrayList<Point>): String? {
        if (points.isEmpty()) {
            return ""
        }

        return if (points.size == 1) {
            val point = points[0]
            val distanceKm = LocationUtils.distanceTo(LocationTracker.getLastLocation(false), point.G0)
            // Subtracting the current heading makes the bearing relative to the direction of
            // travel before buildZenvaRio maps it to a clock position.
            val bearingDegree = LocationUtils.bearingTo(LocationTracker.getLastLocation(false), point.G0).toFloat() - LocationTracker.fixState.heading
            buildZenvaRio(
                pointName = HtmlUtils.toSpannedDefault(point.b).toString(),
                distanceKm = distanceKm,
                bearingDegree = bearingDegree
            )

        } else {
            replaceNumber(
                template = eventText(VoiceEvent.POI_ALERT_NOTIFY_MORE_POINTS),
                value = points.size.toString()
            )
        }
    }

    /**
     * Reuses the one-point alert with an empty name, so %S is removed from the text.
     */
    override fun formatDistanceUnits(distanceKm: Double, theta: Float): String? {
        return buildZenvaRio("", distanceKm, theta)
    }

    // EVENT SECTION

    override fun eventText(event: VoiceEvent): String? {
        // The when covers every VoiceEvent. A key absent from actions gives null, which
        // buildZenvaRio and formatDistance turn into an empty string.
        return when (event) {
            VoiceEvent.NAVIGATION_START_BICYCLE -> actions["navigation_start_bicycle"]
            VoiceEvent.NAVIGATION_START_CAR -> actions["navigation_start_car"]
            VoiceEvent.NAVIGATION_START_FOOT -> actions["navigation_start_foot"]
            VoiceEvent.NAV_TOO_FAR_FROM_TRACK -> actions["navigation_too_far_from_track"]
            VoiceEvent.POI_ALERT_NOTIFY_MORE_POINTS -> actions["poi_alert_X_points"]
            VoiceEvent.POI_ALERT_NOTIFY_ONE_POINT -> actions["poi_alert_point_X"]
            VoiceEvent.SPECIAL_COMMA -> actions["special_comma"]
            VoiceEvent.SPECIAL_PERIOD -> actions["special_period"]
            VoiceEvent.THEN -> actions["then"]
            VoiceEvent.RECALCULATED -> actions["track_recalculated"]
            VoiceEvent.VOICE_SET -> actions["tts_set"]
        }
    }

    /**
     * Each of these four passes its value unchanged to fillElevation, which treats it as meters,
     * each with a different elevation template.
     */
    override fun formatFeet(feet: Double): String? {
        return fillElevation(actions["value_elevation_downhill_interval"], feet)
    }

    override fun formatYards(yards: Double): String? {
        return fillElevation(actions["value_elevation_downhill_track"], yards)
    }

    override fun formatMiles(miles: Double): String? {
        return fillElevation(actions["value_elevation_uphill_interval"], miles)
    }

    override fun formatAltitude(altitudeM: Double): String? {
        return fillElevation(actions["value_elevation_uphill_track"], altitudeM)
    }

    /**
     * Fills %S of value_humidity_current with the humidityUnits formatting of the argument. A
     * missing or empty template gives null.
     */
    override fun formatBearing(bearingDegree: Float): String? {
        val value = actions["value_humidity_current"]?.takeIf { TextChecks.isNotEmpty(it) }
        return if (value == null) null else fillStringPlaceholder(
            value,
            FormatUtils.humidityUnits.formatValue(bearingDegree.toDouble(), false)
        )
    }

    /**
     * Same pattern with value_temperature_current and temperatureUnits.
     */
    override fun formatRatio(ratio: Float): String? {
        val value = actions["value_temperature_current"]?.takeIf { TextChecks.isNotEmpty(it) }
        return if (value == null) null else fillStringPlaceholder(
            value,
            FormatUtils.temperatureUnits.formatValue(ratio.toDouble(), false)
        )
    }

    /**
     * fillPace receives minutesPerKm as its divisor and millis as the time.
     */
    override fun formatRemaining(millis: Long, minutesPerKm: Double): String? {
        return fillPace(minutesPerKm, millis, actions["value_pace_track"])
    }

    override fun formatEta(millis: Long, minutesPerKm: Double): String? {
        return fillPace(minutesPerKm, millis, actions["value_pace_interval"])
    }

    /**
     * Cadence, heart rate and battery values are inserted as plain integers through replaceNumber,
     * so a numbers container can supply words for them.
     */
    override fun formatPlural(cadenceRPM: Int): String? {
        return replaceNumber(actions["value_cadence_interval"], cadenceRPM.toString())
    }

    override fun formatOrdinal(cadenceRPM: Int): String? {
        return replaceNumber(actions["value_cadence_track"], cadenceRPM.toString())
    }

    override fun formatShort(heartRateBPM: Short): String? {
        return replaceNumber(actions["value_heart_rate_current"], heartRateBPM.toString())
    }

    override fun formatNumber(rateBPM: Int): String? {
        return replaceNumber(actions["value_heart_rate_avg_interval"], rateBPM.toString())
    }

    override fun formatHours(batteryPct: Int): String? {
        return replaceNumber(actions["value_device_battery"], batteryPct.toString())
    }

    /**
     * Energy follows the speed pattern: range code from the unit, range lookup with decimals
     * preferred, and the formatted text spoken through the phrase.
     */
    override fun formatTurnCount(energy: Int): String? {
        val template = actions["value_energy_track"]
        if (template.isNullOrEmpty() || !template.contains("%E1")) {
            return template
        }

        // format value and find container for current energy unit
        val valueText = FormatUtils.energyUnits.formatValue(energy.toDouble(), false)
        // The range code is the energy unit label for 0.0 as text. The range is searched with the
        // formatted value parsed back to a number, while the unparsed text is what the phrase
        // speaks.
        val typeCode = FormatUtils.energyUnits.formatUnit(0.0).toString()
        val value = LooseValueParser.parseDoubleOrZero(valueText)
        val phrase = findUnitRange(energies, typeCode, value, true)
        val energyFormatted = if (phrase == null) {
            null
        } else {
            phrase.format(valueText)
        }
        if (energyFormatted == null) {
            return null
        }
        return template.replace("%E1", energyFormatted)
    }

    /**
     * Uses the altitude template with fillElevation, so the argument is spoken as an elevation in
     * meters or feet.
     */
    override fun formatSpeed(speedKmh: Double): String? {
        return fillElevation(actions["value_altitude_current"], speedKmh)
    }

    override fun formatHeading(speedKmh: Float): String? {
        return fillSpeed(actions["value_speed_avg_interval"], speedKmh)
    }

    override fun formatPercent(speedKmh: Float): String? {
        return fillSpeed(actions["value_speed_avg_track"], speedKmh)
    }

    /**
     * BASIC mode looks the distance up in distances2 and formats it with
     * ResultHandler.formatRounded.
     */
    override fun formatMeters(meters: Double): String? {
        return fillDistance(actions["value_distance_interval"], meters, VoiceMode.BASIC)
    }

    override fun formatKilometers(kilometers: Double): String? {
        return fillDistance(actions["value_distance_track"], kilometers, VoiceMode.BASIC)
    }

    /**
     * showHours true makes formatDuration always speak an hours part, even for 0, followed by
     * minutes and never seconds.
     */
    override fun formatTimeOfDay(millis: Long): String? {
        return fillTime(millis, actions["value_time_current"], true)
    }

    /**
     * A condition is spoken only when the template version reaches its minVersion.
     */
    override fun shouldSpeak(cond: Condition): Boolean {
        return cond.minVersion <= version
    }

    companion object {

        /* Replaces placeholder fields in provided template by value, or by text defined for this value
         * in provided map.
         *
         * RETURN: resultant string value */
        private fun replaceToken(template: String?, value: String?, action: String, list: HashMap<String, String>?): String? {
            // basic checks to verify inputs
            if (template.isNullOrEmpty() || value == null || !template.contains(action)) {
                return template
            }

            // get value from list
            if (list != null && list.containsKey(value)) {
                // The value is used as a key into the map. For example, '2' in {'2':'second'}
                // replaces every occurrence of the token with 'second'; otherwise the digits
                // themselves are inserted.
                return template.replace(action, list[value]!!, false)
            }

            // no token defined, simply put there value as string
            return template.replace(action, value, false)
        }

        /** Function returns duration in generic form */
        private fun formatDuration(millis: Long, block: List<VoicePhrase>?, showHours: Boolean): String {
            // Milliseconds are truncated to whole seconds, then split into hours, minutes and
            // seconds. For example, 3725000 ms gives 3725 s, 1 hour with 125 s left, then 2
            // minutes and 5 seconds. Hours are spoken when non-zero or forced, minutes when
            // non-zero or after hours, and seconds only without hours, so this example speaks
            // hours and minutes.
            val totalSeconds  = millis/1000
            val hours = (totalSeconds/3600).toInt()
            val seconds = totalSeconds - 3600*hours
            val minutes = (seconds/60).toInt()
            val seconds2 = (seconds - (minutes*60)).toInt()
            val result = StringBuilder()
            var hoursDone = false

            // we'll show hours only if we have something, or showHours flag is true
            if (hours > 0 || showHours) {
                // Each spoken part requires block to contain a range for its unit code that covers
                // the number.
                val phrase = findUnitRange(block, "hours", hours.toDouble(), false)
                result.append(phrase!!.format(hours.toString()))
                hoursDone = true
            }
            if (minutes > 0 || hoursDone) {
                var phrase: VoicePhrase? = null
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                phrase = findUnitRange(block, "minutes", minutes.toDouble(), false)
                result.append(phrase!!.format(minutes.toString()))
            }
            // Below one second with showHours false nothing is appended, and the result is an
            // empty string.
            if (!hoursDone && seconds2 > 0) {
                var phrase: VoicePhrase? = null
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                phrase = findUnitRange(block, "seconds", seconds2.toDouble(), false)
                result.append(phrase!!.format(seconds2.toString()))
            }
            return result.toString()
        }


        /**
         * Scans every entry. For a case-insensitive unit match whose bounds include the absolute
         * value, it keeps the last matching %NDec phrase and the last matching plain phrase.
         */
        private fun findUnitRange(rangeList: List<VoicePhrase>?, unit: String, distance: Double, decimalInNumber: Boolean): VoicePhrase? {
            // if there is none, we'll say so
            if (rangeList == null || rangeList.isEmpty()) {
                return null
            }
            // iterate over all entries
            val iterator = rangeList.iterator()
            var result: VoicePhrase? = null
            var result2: VoicePhrase?
            result2 = null
            while (iterator.hasNext()) {
                val phrase = iterator.next()
                if (phrase.text.contentEquals(unit, ignoreCase = true)) {
                    // The absolute value is compared, so negative numbers use the same ranges as
                    // positive ones.
                    val distance2 = Math.abs(distance)
                    if (phrase.speed <= distance2 && phrase.distance >= distance2) {
                        if (phrase.template.contains("%NDec")) {
                            result = phrase
                        } else {
                            result2 = phrase
                        }
                    }
                }
            }

            // range with decimals is preferred for decimal numbers, or used if no other range matches
            return if (decimalInNumber && result != null || result2 == null) {
                result
            } else {
                result2
            }
        }

        /**
         * Appends each clone entry whose unit code and both bounds equal no entry in block,
         * sharing the same VoicePhrase objects. Bounds are compared exactly, so ranges 0 to 1000
         * and 0 to 999 both stay. Appended entries come last, so findUnitRange's last-match rule
         * prefers them where they overlap.
         */
        private fun addMissingRanges(block: MutableList<VoicePhrase>, clone: List<VoicePhrase>) {
            // iterate through containers
            for (i in clone.indices) {
                val phrase = clone[i]
                var j = 0
                var found = false
                while (j <block.size) {
                    val range = block[j]
                    if (!(range.text == phrase.text && range.speed == phrase.speed && range.distance == phrase.distance)) {
                        j++
                        continue
                    }
                    // same range already exists, exit iterator earlier
                    found = true
                    break
                }
                if (!found) {
                    block.add(phrase)
                }
            }
        }
    }
}
