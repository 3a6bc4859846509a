/*
 * Turns one sentence, already split into an array of field strings, into a typed message object;
 * each instance handles exactly one sentence kind, chosen by parserType. A caller first asks
 * matches whether the leading fields name that kind, then calls parse with the same array plus the
 * message this parser produced last. Only the GSA branch reads that previous message, to carry
 * satellite PRNs forward; every other branch just checks its type. Numeric fields go through
 * LooseValueParser with a per-field fallback of 0, zero or NaN. Fields are read at fixed indices,
 * so an array that is too short throws ArrayIndexOutOfBoundsException, and the LOG TLT3 time and
 * date can throw from substring, toInt or the date format.
 */
package app.nmea.parser

import app.collections.IntList
import app.convert.LooseValueParser
import app.alarmstate.GnssConstellation
import app.nmea.GgaMessage
import app.nmea.GsaSentence
import app.nmea.GsvSentence
import app.nmea.GstMessage
import app.nmea.NmeaMessage
import app.nmea.SatelliteInfo2
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import nmea.NmeaGeinsMessage
import nmea.NmeaLogLoc2Message
import nmea.NmeaLogLoc3Message
import nmea.NmeaLogTlt3Message
import nmea.NmeaMessagePsic
import nmea.NmeaMessageToknavInsNavi
import nmea.NmeaMessageWpl
import nmea.NmeaToknavLogInsNaviMessage
import nmea2.NmeaUtils
import util.ThrowHelpers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * An NMEA 0183 sentence parser.
 *
 * @param keyLength  The value for the base handler, depends on the sentence type.
 * @param parserType The type of the parser for use with [parse].
 */
class NmeaSentenceParser(
    keyLength: Int,
    val parserType: Int
) : NmeaSentenceHandler(keyLength) {

    /**
     * Create a parser with [keyLength]
     * automatically set based on the given [parserType].
     */
    constructor(parserType: Int) : this(
        when (parserType) {
            // keyLength is picked from parserType: GSA gets 18, GST gets 9, and every other type,
            // WPL and the proprietary kinds included, gets 14; the value is passed to
            // NmeaSentenceHandler unchanged.
            TYPE_GSA -> 18
            TYPE_GST -> 9
            else -> 14
        },
        parserType
    )

    override fun matches(values: Array<String>): Boolean {
        // Any parserType outside the companion constants falls to the WPL test in the else branch;
        // values must hold at least one element.
        return when (parserType) {
            // Standard sentences are recognised only by a prefix on values[0], so a header such as
            // "GGAX" also passes, while the proprietary kinds below need an exact match.
            TYPE_GGA -> values[0].startsWith("GGA")
            TYPE_GSA -> values[0].startsWith("GSA")
            TYPE_GST -> values[0].startsWith("GST")
            TYPE_GSV -> values[0].startsWith("GSV")
            TYPE_GEINS -> values[0] == "GEINS"
            // values[1] is read only after values[0] equals "LOG", because && stops early; a
            // one-field array holding just "LOG" would still index past its end.
            TYPE_LOG_LOC_2 -> values[0] == "LOG" && values[1] == "LOC2"
            TYPE_LOG_LOC_3 -> values[0] == "LOG" && values[1] == "LOC3"
            TYPE_LOG_TLT_3 -> values[0] == "LOG" && values[1] == "TLT3"
            TYPE_TCM_LOG_2 -> values[0] == "PSIC" && values[1] == "TCM"
            TYPE_TOKNAV_INS_NAVI -> values[0] == "INS.NAVI"
            // "INS.NAVI" alone matches TYPE_TOKNAV_INS_NAVI, while "LOG" followed by "INS.NAVI"
            // matches this type, so the two never accept the same array.
            TYPE_TOKNAV_LOG_INS_NAVI -> values[0] == "LOG" && values[1] == "INS.NAVI"
            else -> values[0].startsWith("WPL")
        }
    }

    /**
     * parse does not call matches itself; it reads fields at fixed positions for parserType, so
     * the caller must pass only arrays that matches accepted and that are long enough for the
     * branch. ParseException is declared for the LOG TLT3 date.
     */
    @Throws(ParseException::class)
    override fun parse(values: Array<String>, prevParsed: NmeaMessage?): NmeaMessage? {
        // Each branch first casts prevParsed to its own message type: a message from a different
        // parser type throws ClassCastException, while null always passes.
        when (parserType) {
            // GGA layout: 1 time (parsed with the current Date as reference), 2/3 latitude with
            // hemisphere, 4/5 longitude with hemisphere, 6 quality, 7 satellites, 8 HDOP, 9
            // altitude, 11 geoid separation, 13 DGPS age, 14 station ID. Fields 10 and 12, the
            // unit fields of the standard, are not read, and the array needs at least 15 entries.
            TYPE_GGA -> {
                // This cast only checks the type of prevParsed; GGA builds its message from values
                // alone.
                prevParsed as GgaMessage?
                // time
                val time = NmeaUtils.parseUtcTimeMillis(values[1], Date())
                // location
                val longitude = NmeaUtils.parseLongitude(values[4], values[5])
                val latitude = NmeaUtils.parseLatitude(values[2], values[3])
                // fix quality
                val gpsQuality = LooseValueParser.parseIntOr(0, values[6])
                val satsInUse = LooseValueParser.parseIntOr(0, values[7])
                // Float readings fall back to NaN and counts fall back to 0, so a missing HDOP
                // stays distinguishable from a real 0.0.
                val hdop = LooseValueParser.parseFloatOrNaN(values[8])
                // altitude
                val altitude = LooseValueParser.parseDoubleOrNaN(values[9])
                val geoidSeparation = LooseValueParser.parseFloatOrNaN(values[11])
                // ...and other readings
                val ageOfDgpsData = LooseValueParser.parseFloatOrNaN(values[13])
                val dgpsStationId = LooseValueParser.parseIntOr(0, values[14])

                // create message
                return GgaMessage(
                    time,
                    longitude,
                    latitude,
                    gpsQuality,
                    satsInUse,
                    hdop,
                    altitude,
                    geoidSeparation,
                    ageOfDgpsData,
                    dgpsStationId
                )
            }

            // GSA returns null when constellationOf cannot map values[0]. Otherwise it merges this
            // sentence's PRNs into those of the previous GSA for the same constellation, so
            // consecutive GSA sentences for one constellation build one growing list.
            TYPE_GSA -> {
                // The cast also smart-casts prevParsed, so its constellation and satellitePrns can
                // be read below.
                prevParsed as GsaSentence?
                // get constellation data from sentence
                var constellation: GnssConstellation? = constellationOf(values[0])

                // check for GSA message
                if (constellation != null) {
                    // check additional data available only in newer NMEA sentences
                    // - more values and the last value is single character
                    var hasSystemId = values.size > 18 && values.last().length == 1
                    // - value contains a digit
                    hasSystemId = hasSystemId && values.last().matches(".*[0-9].*".toRegex())

                    // check if was detected more
                    if (hasSystemId) {
                        // override GNSS constellation if defined in sentence.
                        val sysId = LooseValueParser.parseInteger(values.last())
                        // A single-digit system ID at the end replaces the constellation taken
                        // from values[0]. 1..4 map to the listed systems and 5 to QZSS; any other
                        // digit keeps the constellation from values[0].
                        constellation = when (sysId) {
                            // The system ID is used only when there are more than 18 fields and
                            // the last field is a single character containing a digit: a 19-field
                            // sentence ending in "3" becomes GALILEO, while an 18-field sentence
                            // never qualifies.
                            1 -> GnssConstellation.NAVSTAR
                            2 -> GnssConstellation.GLONASS
                            3 -> GnssConstellation.GALILEO
                            4 -> GnssConstellation.BEIDOU
                            5 -> GnssConstellation.QZSS
                            else -> constellation
                        }
                    }

                    // we have to add data only if there's a message for the same constellation
                    val satellites: IntList
                    // The comparison uses the constellation after any system ID override, so
                    // sentences whose system IDs differ do not share PRNs; a previous message that
                    // is missing or for another constellation starts a fresh empty IntList.
                    if (prevParsed != null && prevParsed.constellation == constellation) {
                        // if there was a message before, use PRNs from it
                        satellites = prevParsed.satellitePrns
                    } else {
                        // if there wasn't, start from zero
                        satellites = IntList(null)
                    }

                    // count of values to process ("-4" is for data from beginning of GSA message)
                    // if newer NMEA protocol then we get one value more at the end that has
                    // to be ignored as already checked above
                    val valuesToProcess = values.size - if (hasSystemId) 1 else 0

                    // read valid PRNs
                    for (i in 3..(valuesToProcess - 4)) {
                        // get value
                        val prn = LooseValueParser.parseIntOr(0, values[i])
                        // add only valid PRN that is not in the list yet
                        if ((prn > 0) && !satellites.contains(prn)) {
                            // add PRN
                            satellites.add(prn)
                        }
                    }

                    // read other params
                    val forceMode = values[1] == "A"
                    // Positions are counted from valuesToProcess, which drops the system ID. Both
                    // 18 fields and 19 fields with a system ID give 18, so PRNs come from indices
                    // 3..14 (twelve slots), PDOP from 15, HDOP from 16 and VDOP from 17. PRN
                    // values of 0 or less, and PRNs already in the list, are skipped.
                    val fixType = LooseValueParser.parseIntOr(0, values[2])
                    val pdop = LooseValueParser.parseFloatOrNaN(values[valuesToProcess - 3])
                    val hdop = LooseValueParser.parseFloatOrNaN(values[valuesToProcess - 2])
                    val vdop = LooseValueParser.parseFloatOrNaN(values[valuesToProcess - 1])

                    // create message
                    return GsaSentence().also { gsa ->
                        gsa.constellation = constellation
                        // autoMode is true only for the exact string "A"; "M", lowercase or empty
                        // give false.
                        gsa.autoMode = forceMode
                        gsa.fixType = fixType
                        // satellitePrns holds the merged list, so it includes PRNs from earlier
                        // same-constellation sentences, not just this one.
                        gsa.satellitePrns = satellites
                        gsa.pdop = pdop
                        gsa.hdop = hdop
                        gsa.vdop = vdop
                    }
                }

                // An unmapped header yields null rather than an exception, so callers must handle
                // a null result for GSA, and likewise for GSV.
                return null
            }

            // GST reads fields 1..8 in order: time, RMS, error ellipse major, minor and
            // orientation, then latitude, longitude and altitude errors, so at least nine entries
            // are needed.
            TYPE_GST -> {
                prevParsed as GstMessage?
                val time = NmeaUtils.parseUtcTimeMillis(values[1], Date())
                val rmsValue = LooseValueParser.parseFloatOrNaN(values[2])
                val majorErrEllipse = LooseValueParser.parseFloatOrNaN(values[3])
                val minorErrEllipse = LooseValueParser.parseFloatOrNaN(values[4])
                val errEllipseOrientation = LooseValueParser.parseFloatOrNaN(values[5])
                val latitudeError = LooseValueParser.parseFloatOrNaN(values[6])
                val longitudeError = LooseValueParser.parseFloatOrNaN(values[7])
                val altitudeError = LooseValueParser.parseFloatOrNaN(values[8])
                return GstMessage(
                    time,
                    rmsValue,
                    majorErrEllipse,
                    minorErrEllipse,
                    errEllipseOrientation,
                    latitudeError,
                    longitudeError,
                    altitudeError
                )
            }

            // GSV header fields 1..3 give total messages, message number and satellites in view;
            // each later group of four holds PRN, elevation, azimuth and SNR. Unlike GSA, nothing
            // is merged with prevParsed, so each message carries only its own satellites.
            TYPE_GSV -> {
                prevParsed as GsvSentence?
                // get constellation data from sentence
                val constellation = constellationOf(values[0])
                if (constellation != null) {
                    // get basic information
                    val totalMessages = LooseValueParser.parseIntOr(0, values[1])
                    val messageNumber = LooseValueParser.parseIntOr(0, values[2])
                    val satsInView = LooseValueParser.parseIntOr(0, values[3])

                    // examine satellite blocks (max 4 satellites per sentence)
                    val satellites = ArrayList<SatelliteInfo2>()
                    // Blocks start at index 4, only whole groups of four count, and at most four
                    // are read: 20 fields give 4 blocks, 21 (with a trailing system ID) still give
                    // 4, 18 give 3 with the last two fields ignored, and fewer than 8 give none.
                    val satCount = Math.min((values.size - 4) / 4, 4)

                    for (i in 0 until satCount) {
                        // sInd is the first index of block i: 4, 8, 12 or 16.
                        val sInd = (i * 4) + 4
                        // The try wraps a single block, so a failure in one satellite is logged
                        // with the whole sentence and the loop goes on with the next block.
                        try {
                            // extract values
                            if (!values[sInd + 0].isEmpty()) {
                                // Reached only when the PRN field is non-empty; a blank PRN skips
                                // the whole block even if its elevation or SNR are filled.
                                val prn = LooseValueParser.parseIntOr(0, values[sInd + 0])
                                // Elevation and azimuth fall back to zero rather than NaN, so a
                                // missing angle reads as 0.
                                val elevate = LooseValueParser.parseFloatOrZero(values[sInd + 1])
                                val azimuth = LooseValueParser.parseFloatOrZero(values[sInd + 2])
                                val snr = LooseValueParser.parseIntOr(0, values[sInd + 3])

                                // set data and add satellite to the list
                                satellites.add(SatelliteInfo2(elevate, azimuth, prn, snr))
                            }
                        } catch (e: Exception) {
                            val category = LogCategory.f
                            if (category.b.a <= 5) {
                                val logger: ILogger = Logger.a ?: LoggerDefault.a
                                logger.c(
                                    Logger.a(category, null),
                                    "wrong data (${values.joinToString()})", e
                                )
                            }
                        }
                    }

                    // create complete GSV message
                    return GsvSentence().also { gsv ->
                        gsv.constellation = constellation
                        gsv.totalMessages = totalMessages
                        gsv.messageNumber = messageNumber
                        gsv.satsInView = satsInView
                        // The list may be empty, for example when every PRN field is blank, and
                        // the message is still returned.
                        gsv.satellites = satellites
                    }
                }

                return null
            }

            // GEINS needs at least five fields, for time and position; every later field is
            // optional and read through getOrNull. Latitude, longitude and altitude are read as
            // plain numbers with no hemisphere fields.
            TYPE_GEINS -> {
                prevParsed as NmeaGeinsMessage?

                if (values.size < 5) return null

                // Field 20 becomes null when it is absent or blank. Otherwise it is parsed with
                // Integer.MIN_VALUE as the fallback, and that value is mapped back to null, so any
                // other integer passes through unchanged.
                val geinsMode: Int? = values.getOrNull(20)?.let {
                    if (it.isBlank()) null else it
                }?.let {
                    LooseValueParser.parseIntOr(Integer.MIN_VALUE, it)
                }?.let {
                    if (it == Integer.MIN_VALUE) null else it
                }
                // Field 21 is also null when absent or blank, but a present, non-blank field goes
                // through parseFloatOrZero, so it can end up 0 rather than null.
                var gpsLeapSeconds: Float? = values.getOrNull(21)?.let {
                    if (it.isBlank()) null else it
                }?.let { LooseValueParser.parseFloatOrZero(it) }

                val time = NmeaUtils.parseUtcTimeMillis(values[1], Date())
                val latitude = LooseValueParser.parseDoubleOrZero(values[2])
                val longitude = LooseValueParser.parseDoubleOrZero(values[3])
                val altitude = LooseValueParser.parseDoubleOrZero(values[4])
                // Roll, pitch and heading (fields 8..10) default to 0 when the array is too short
                // for them.
                val roll = values.getOrNull(8)?.let { LooseValueParser.parseFloatOrZero(it) } ?: 0f
                val pitch = values.getOrNull(9)?.let { LooseValueParser.parseFloatOrZero(it) } ?: 0f
                val heading = values.getOrNull(10)?.let { LooseValueParser.parseFloatOrZero(it) } ?: 0f

                // rawFields keeps every field as a new list, so fields with no typed property
                // remain available to consumers.
                return NmeaGeinsMessage(
                    time = time,
                    latitude = latitude,
                    longitude = longitude,
                    altitude = altitude,
                    rollAngle = roll, pitchAngle = pitch, headingAngle = heading,
                    statusBits = geinsMode, l1Height = gpsLeapSeconds,
                    rawFields = values.toList()
                )
            }

            // LOG LOC2 comes in two lengths. With 13 fields, index 3 is the locator serial and
            // every later field sits one place further right; with 12 fields the serial is empty.
            TYPE_LOG_LOC_2 -> {
                prevParsed as NmeaLogLoc2Message?
                return when (values.size) {
                    // Distance and vector offset are divided by 1000 unless NaN, so "2500" becomes
                    // 2.5; measured current is kept as read.
                    12 -> NmeaLogLoc2Message(
                        logNumber = LooseValueParser.parseLongOrZero(values[2]),
                        locatorSerialNum = "",
                        locatorFrequency = LooseValueParser.parseIntOr(0, values[3]),
                        measuredDistance = LooseValueParser.parseFloatOrNaN(values[4])
                        .let { if (it.isNaN()) it else it.div(1000f) },
                        measuredCurrent = LooseValueParser.parseFloatOrNaN(values[5]),
                        vectorOffset = LooseValueParser.parseFloatOrZero(values[6])
                        .let { if (it.isNaN()) it else it.div(1000f) },
                        locateView = LooseValueParser.parseIntOr(0, values[7]),
                        signalDirection = LooseValueParser.parseIntOr(0, values[8]),
                        locateMode = LooseValueParser.parseIntOr(0, values[9]),
                        gain = LooseValueParser.parseIntOr(0, values[10]),
                        distanceFromLastLog = LooseValueParser.parseFloatOrZero(values[11])
                    )

                    13 -> NmeaLogLoc2Message(
                        logNumber = LooseValueParser.parseLongOrZero(values[2]),
                        locatorSerialNum = values[3],
                        locatorFrequency = LooseValueParser.parseIntOr(0, values[4]),
                        measuredDistance = LooseValueParser.parseFloatOrNaN(values[5])
                        .let { if (it.isNaN()) it else it.div(1000f) },
                        measuredCurrent = LooseValueParser.parseFloatOrNaN(values[6]),
                        vectorOffset = LooseValueParser.parseFloatOrZero(values[7])
                        .let { if (it.isNaN()) it else it.div(1000f) },
                        locateView = LooseValueParser.parseIntOr(0, values[8]),
                        signalDirection = LooseValueParser.parseIntOr(0, values[9]),
                        locateMode = LooseValueParser.parseIntOr(0, values[10]),
                        gain = LooseValueParser.parseIntOr(0, values[11]),
                        distanceFromLastLog = LooseValueParser.parseFloatOrZero(values[12])
                    )

                    else -> {
                        // Any other field count is passed to ThrowHelpers.illegalArgument together
                        // with all fields joined into one string.
                        ThrowHelpers.illegalArgument("Invalid LogLoc2 message parameters: " + values.joinToString())
                        null
                    }
                }
            }

            // LOG LOC3 has one fixed layout of at least 15 fields, and the count is not checked.
            // Signal direction comes before locate view here, the reverse of LOC2. Measured
            // current is multiplied by 1000 unless NaN, so 0.25 becomes 250, while distance and
            // offset are kept as read.
            TYPE_LOG_LOC_3 -> {
                prevParsed as NmeaLogLoc3Message?
                return NmeaLogLoc3Message(
                    logNumber = LooseValueParser.parseLongOrZero(values[2]),
                    locatorSerialNum = values[3],
                    locatorFrequency = LooseValueParser.parseIntOr(0, values[4]),
                    measuredDistance = LooseValueParser.parseFloatOrNaN(values[5]),
                    measuredCurrent = LooseValueParser.parseFloatOrNaN(values[6])
                        .let { if (it.isNaN()) it else it.times(1000f) },
                    signalDirection = LooseValueParser.parseIntOr(0, values[7]),
                    locateView = LooseValueParser.parseIntOr(0, values[8]),
                    locateMode = LooseValueParser.parseIntOr(0, values[9]),
                    gain = LooseValueParser.parseIntOr(0, values[10]),
                    vectorOffset = LooseValueParser.parseFloatOrZero(values[11]),
                    vectorSeparation = LooseValueParser.parseFloatOrZero(values[12]),
                    compassAngle = LooseValueParser.parseFloatOrZero(values[13]),
                    distanceFromLastLog = LooseValueParser.parseFloatOrZero(values[14])
                )
            }

            // LOG TLT3 builds its timestamp from two fields: values[4] as hhmmss.ss and values[5]
            // as ddMMyy.
            TYPE_LOG_TLT_3 -> {
                prevParsed as NmeaLogTlt3Message?
                // needed values
                val logNumber = LooseValueParser.parseLongOrZero(values[2])
                val serial = values[3]
                // time
                val timeValue: String
                val dateValue: String
                timeValue = values[4]
                dateValue = values[5]
                val hours = timeValue.substring(0, 2).toInt()
                val mins = timeValue.substring(2, 4).toInt()
                val secs = timeValue.substring(4, 6).toInt()
                // Hundredths at positions 7..8 are scaled to milliseconds, skipping the separator
                // at 6: "123456.78" gives 12:34:56 and 780 ms. A time shorter than nine
                // characters, or one with non-digits in those positions, throws from substring or
                // toInt.
                val msec = timeValue.substring(7, 9).toInt() * 10

                // read date
                val dateFormat = SimpleDateFormat("ddMMyy", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                // parse throws ParseException when the date text does not fit ddMMyy; that is the
                // exception the @Throws on this method declares.
                val date = dateFormat.parse(dateValue)

                // The Calendar and SimpleDateFormat both use UTC, so this time is built in UTC.
                // The other types build their time with
                // NmeaUtils.parseUtcTimeMillis.
                val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // The parsed date is midnight UTC of that day; the four set calls below replace
                // only the time of day, so the result is that date plus the time from values[4].
                cal.time = date

                // set time to calendar
                cal.set(Calendar.HOUR_OF_DAY, hours)
                cal.set(Calendar.MINUTE, mins)
                cal.set(Calendar.SECOND, secs)
                cal.set(Calendar.MILLISECOND, msec)

                val time = cal.timeInMillis
                val longitude = NmeaUtils.parseLongitude(values[8], values[9])
                val latitude = NmeaUtils.parseLatitude(values[6], values[7])
                // toShort keeps only the low 16 bits, so a count above 32767 wraps.
                val satsInUse = LooseValueParser.parseIntOr(0, values[10]).toShort()
                // Layout after the time: 6/7 latitude with hemisphere, 8/9 longitude with
                // hemisphere, then counts, DOPs, altitude and four further floats through index
                // 19, so at least 20 entries are needed.
                val satsInView = LooseValueParser.parseIntOr(0, values[11]).toShort()
                val pdop = LooseValueParser.parseFloatOrNaN(values[12])
                val hdop = LooseValueParser.parseFloatOrNaN(values[13])
                val vdop = LooseValueParser.parseFloatOrNaN(values[14])
                val altitude = LooseValueParser.parseDoubleOrNaN(values[15])

                val avgSnr = LooseValueParser.parseFloatOrNaN(values[16])
                val timeRms = LooseValueParser.parseFloatOrNaN(values[17])
                val altitudeRms = LooseValueParser.parseFloatOrNaN(values[18])
                val rmsValue = LooseValueParser.parseFloatOrNaN(values[19])

                // create message
                return NmeaLogTlt3Message(
                    logNumber = logNumber,
                    locatorSerialNum = serial,
                    time = time,
                    altitude = altitude,
                    latitude = latitude,
                    longitude = longitude,
                    gpsQuality = satsInUse,
                    satsInUse = satsInView,
                    pdop = pdop,
                    hdop = hdop,
                    vdop = vdop,
                    geoidOffset = avgSnr,
                    sigmaLat = timeRms,
                    sigmaLon = altitudeRms,
                    sigmaAlt = rmsValue
                )
            }


            // In PSIC TCM, values[0] and values[1] hold the two keys, so the data starts with time
            // at index 2. Position, the three angles and the magnetometer and accelerometer axes
            // follow at 3..14, and four integer fields at 15..18, so 19 entries are needed. Float
            // fields fall back to zero rather than NaN.
            TYPE_TCM_LOG_2 -> {
                prevParsed as NmeaMessagePsic?
                // time
                val time = NmeaUtils.parseUtcTimeMillis(values[2], Date())
                // location
                val latitude = LooseValueParser.parseDoubleOrZero(values[3])
                val longitude = LooseValueParser.parseDoubleOrZero(values[4])
                val altitude = LooseValueParser.parseDoubleOrZero(values[5])
                // angles
                val roll = LooseValueParser.parseFloatOrZero(values[6])
                val pitch = LooseValueParser.parseFloatOrZero(values[7])
                val heading = LooseValueParser.parseFloatOrZero(values[8])
                // magnetometer
                val xAxis = LooseValueParser.parseFloatOrZero(values[9])
                val yAxis = LooseValueParser.parseFloatOrZero(values[10])
                val zAxis = LooseValueParser.parseFloatOrZero(values[11])
                // accelerometer
                val xaAxis = LooseValueParser.parseFloatOrZero(values[12])
                val yaAxis = LooseValueParser.parseFloatOrZero(values[13])
                val zaAxis = LooseValueParser.parseFloatOrZero(values[14])
                val mode = LooseValueParser.parseIntOr(0, values[15])
                val source = LooseValueParser.parseIntOr(0, values[16])
                val magneticsQuality = LooseValueParser.parseIntOr(0, values[17])
                val inclinationQuality = LooseValueParser.parseIntOr(0, values[18])

                // Arguments are positional, so their order must follow the NmeaMessagePsic
                // constructor exactly.
                return NmeaMessagePsic(
                    time,
                    latitude,
                    longitude,
                    altitude,
                    roll,
                    pitch,
                    heading,
                    xAxis,
                    yAxis,
                    zAxis,
                    xaAxis,
                    yaAxis,
                    zaAxis,
                    mode,
                    source,
                    magneticsQuality,
                    inclinationQuality
                )
            }

            // INS.NAVI has its key only in values[0], so time is at 1, and the 18 readings that
            // follow end with the used-satellite count at 19, needing 20 entries. Float readings
            // fall back to zero.
            TYPE_TOKNAV_INS_NAVI -> {
                prevParsed as NmeaMessageToknavInsNavi?
                // time
                val time = NmeaUtils.parseUtcTimeMillis(values[1], Date())
                // location
                val latitude = LooseValueParser.parseDoubleOrZero(values[2])
                val longitude = LooseValueParser.parseDoubleOrZero(values[3])
                val altitude = LooseValueParser.parseDoubleOrZero(values[4])
                // angles
                val rollAngle = LooseValueParser.parseFloatOrZero(values[5])
                val pitchAngle = LooseValueParser.parseFloatOrZero(values[6])
                val longitudinalSlope = LooseValueParser.parseFloatOrZero(values[7])
                val heading = LooseValueParser.parseFloatOrZero(values[8])
                // speed and velocity
                val speedOverGround = LooseValueParser.parseFloatOrZero(values[9])
                val velocityNorth = LooseValueParser.parseFloatOrZero(values[10])
                val velocityEast = LooseValueParser.parseFloatOrZero(values[11])
                val velocityDown = LooseValueParser.parseFloatOrZero(values[12])
                // acceleration
                val accelerationLateral = LooseValueParser.parseFloatOrZero(values[13])
                val accelerationNormal = LooseValueParser.parseFloatOrZero(values[14])
                val accelerationLongitudinal = LooseValueParser.parseFloatOrZero(values[15])
                // rates
                val yawRate = LooseValueParser.parseFloatOrZero(values[16])
                val pitchRate = LooseValueParser.parseFloatOrZero(values[17])
                val rollRate = LooseValueParser.parseFloatOrZero(values[18])
                val numberOfUsedSatellites = LooseValueParser.parseIntOr(0, values[19])

                // Positional arguments again: reordering the vals above is harmless, but
                // reordering this list changes which property receives which reading.
                return NmeaMessageToknavInsNavi(
                    time,
                    latitude,
                    longitude,
                    altitude,
                    rollAngle,
                    pitchAngle,
                    longitudinalSlope,
                    heading,
                    speedOverGround,
                    velocityNorth,
                    velocityEast,
                    velocityDown,
                    accelerationLateral,
                    accelerationNormal,
                    accelerationLongitudinal,
                    yawRate,
                    pitchRate,
                    rollRate,
                    numberOfUsedSatellites
                )
            }

            // Fields 2 and 4 are passed on as raw strings without parsing, and field 3 is not
            // read, so at least five fields are needed.
            TYPE_TOKNAV_LOG_INS_NAVI -> {
                prevParsed as NmeaToknavLogInsNaviMessage?
                return NmeaToknavLogInsNaviMessage(values[2], values[4])
            }

            else -> {
                // WPL handles every parserType not listed above: latitude with hemisphere at 1/2,
                // longitude with hemisphere at 3/4, and an optional name at 5.
                prevParsed as NmeaMessageWpl?
                // name
                var name = ""
                // The size check already guarantees that index 5 exists, so the getOrNull inside
                // never yields null; when there is no name field, the name stays the empty string.
                if (values.size > 5) {
                    values.getOrNull(5)?.let {
                        name = it
                    }
                }
                // location
                val longitude = NmeaUtils.parseLongitude(values[3], values[4])
                val latitude = NmeaUtils.parseLatitude(values[1], values[2])

                return NmeaMessageWpl(longitude, latitude, name)
            }
        }
    }

    /**
     * Types 0..10 select a branch in matches, in parse and in the secondary constructor; any other
     * int, negative ones included, means WPL.
     */
    companion object {

        // types of the parser, any other value parses WPL sentences
        const val TYPE_GGA = 0
        const val TYPE_GSA = 1
        const val TYPE_GST = 2
        const val TYPE_GSV = 3
        const val TYPE_GEINS = 4
        const val TYPE_LOG_LOC_2 = 5
        const val TYPE_LOG_LOC_3 = 6
        const val TYPE_LOG_TLT_3 = 7
        const val TYPE_TCM_LOG_2 = 8
        const val TYPE_TOKNAV_INS_NAVI = 9
        const val TYPE_TOKNAV_LOG_INS_NAVI = 10
    }
}
