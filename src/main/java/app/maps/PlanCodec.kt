/*
 * Converts a route plan (ordered route points, the segments joining them and no-go circles) to and
 * from a compact URL-safe Base64 string. Callers fill the three public lists through the add
 * methods, which validate before appending, then call invoke() (or encode/build) to serialise.
 * invoke(input) (or decode) clears those same lists, refills them from the string and returns them
 * wrapped in a Plan. The wire form is a 4-byte byte-sum checksum, a version byte, fixed-length
 * point and segment records, a length-prefixed data section holding shared tables of strings, POI
 * ids and parameter sets, and a length-prefixed no-go section; records refer into the tables by
 * 2-byte index, with -1 for none.
 */
package app.maps

import app.bytes.asInteger
import app.bytes.asShort
import app.bytes.signle
import app.convert.ellipsize
import app.convert.toBytes
import app.flags.packBooleansToByte
import app.flags.packByteToBooleans
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logI
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import errors.AppException
import errors.DataIntegrityException
import routing.model.IndexedNogo
import routing.model.NogoPoint
import routing.model.Plan
import routing.model.PlanLookups
import routing.model.RoutingParam
import routing.model.RoutingParamIndexed
import routing.model.RoutingParamValue
import routing.model.RoutingPoint
import routing.model.RoutingSegment
import app.maps.PlanSegment as RoutingSegmentInternal
import routing.model.ValueType
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.math.roundToInt

// All variants start with the same empty lists.
class PlanCodec(@Suppress("UNUSED_PARAMETER") variant: Int) {
    /**
     * Route points in route order, filled by addPoi or by decoding; each entry becomes one 19-byte
     * point record when encoding.
     */
    val nogos = ArrayList<RoutingPoint>()
    /**
     * Segments between consecutive points; encoding requires exactly one fewer segment than there
     * are points, and decoding derives its segment count the same way.
     */
    val segments = ArrayList<RoutingSegmentInternal>()
    /**
     * No-go circles written to the no-go section; their names share the string table with points
     * and segments.
     */
    val pois = ArrayList<NogoPoint>()

    // Entries of [insertPoiSorted] with their sort keys, kept apart from the plan's typed lists.
    private val sortedValues = ArrayList<String>()
    /**
     * sortedValues, sortedPrimaries and sortedSecondaries stay the same size because
     * insertPoiSorted inserts into all three at one index.
     */
    private val sortedPrimaries = ArrayList<Double>()
    private val sortedSecondaries = ArrayList<Double>()

    /**
     * Checks a route point and appends a copy whose name and comment pass through ellipsize with
     * 200 and 300. The first failed check throws from validate, so an invalid point is never
     * appended. A point's position in nogos is its position in the encoded plan, so points must be
     * added in route order.
     */
    fun addPoi(p: RoutingPoint) {
        // Ranges are inclusive, so the poles and ±180 longitude pass.
        validate(if (p.lat in -90.0..90.0) null else "Lat must be in -90.0 .. 90.0")
        validate(if (p.lon in -180.0..180.0) null else "Lon must be in -180.0 .. 180.0")
        // A missing POI reference is allowed and is later written as -1; a present one must be
        // positive.
        p.poiReference?.let {
            validate(if (it > 0L) null else "Non positive id is impossible for POIs")
        }
        // The icon must not be blank, because encoding always stores it in the string table,
        // unlike the optional name and comment.
        validate(if (p.icon.isNotBlank()) null else "${p.icon} is invalid icon name")
        // -1 is accepted besides 0..100; the value is encoded as a 2-byte short, which holds this
        // whole range.
        validate(
            if (p.extraRouteType == -1 || p.extraRouteType in 0..100) {
                null
            } else {
                "${p.extraRouteType} is not valid route type. Expected values are in -1 .. 100"
            }
        )

        nogos.add(
            p.copy(
                name = p.name?.ellipsize(200),
                comment = p.comment?.ellipsize(300),
            )
        )
    }

    /**
     * Validates a no-go circle and appends it to pois with its name passed through ellipsize with
     * 200. The radius must be positive; encoding writes it as a 4-byte integer.
     */
    fun addNogo(p: NogoPoint) {
        validate(if (p.lat in -90.0..90.0) null else "Lat must be in -90.0 .. 90.0")
        validate(if (p.lon in -180.0..180.0) null else "Lon must be in -180.0 .. 180.0")
        validate(
            if (p.radius > 0) null else "Radius (${p.radius}) is impossible for a nogo point."
        )

        pois.add(p.copy(name = p.name?.ellipsize(200)))
    }

    /** Adds a route point, as the plan builders call it (see [addPoi]). */
    fun addPoint(p: RoutingPoint) = addPoi(p)

    /** Adds a no-go point, as the plan builders call it (see [addNogo]). */
    fun addNoGo(p: NogoPoint) = addNogo(p)

    /** Adds the segment to the next point with its routing profile (see [addSegment]). */
    fun setProfile(s: RoutingSegment) = addSegment(s)

    /** The plan encoded in [input] (see [invoke]). */
    fun decode(input: String): Plan? = invoke(input)

    /** The added points, segments and no-go points encoded as a plan string (see [invoke]). */
    fun encode(): String = invoke()

    /** Same as [encode]. */
    fun build(): String = invoke()

    /**
     * Validates and appends the segment leading to the next point. The params array becomes a set
     * first, so duplicate params collapse and equal parameter lists from different segments
     * compare equal, which lets encoding share one parameter-set table entry between them.
     */
    fun addSegment(s: RoutingSegment) {
        val internal = RoutingSegmentInternal(s.profile, s.params.toSet(), s.alternativeId, s.isLink)
        // A profile must be 3 to 70 characters long; a blank one gets its own message before the
        // length check.
        validate(
            if (s.profile.isBlank()) {
                "Bad profile: Empty."
            } else if (s.profile.length in 3..70) {
                null
            } else {
                "Bad profile: Length (${s.profile.length}). 3 .. 70 expected"
            }
        )
        // The checks run on the set held by internal, so a duplicated param is checked once.
        for ((key, value) in internal.params) {
            validate(if (key.isNotBlank()) null else "Blank key!")
            // ENUMERATION needs non-blank text because encoding stores that text in the string
            // table; BOOLEAN and FLOAT need their value present because encoding writes it
            // directly.
            when (value.type) {
                ValueType.ENUMERATION -> {
                    validate(if ((value.stringValue ?: "").isNotBlank()) null else "Blank value!")
                }

                ValueType.BOOLEAN ->
                    if (value.boolValue == null) validate("Expected non null Boolean")

                ValueType.FLOAT ->
                    if (value.floatValue == null) validate("Expected non null Float")
            }
        }

        segments.add(internal)
    }

    /**
     * Parses a plan string into nogos, segments and pois and returns a Plan built from those
     * lists. Malformed Base64 and checksum mismatches throw DataIntegrityException. A wrong
     * version fails require. A section whose declared length differs from what its records use
     * throws AppException with a numbered message. Offsets past the end fail inside copyOfRange.
     */
    @OptIn(ExperimentalEncodingApi::class)
    operator fun invoke(input: String): Plan? {
        // Clearing first means a decode discards anything added before, and a failed decode leaves
        // the lists empty or partly filled.
        nogos.clear()
        segments.clear()
        pois.clear()

        // decode data
        val data = try {
            // Undoes the URL-safe alphabet and restores the padding that encoding strips. An input
            // of 10 characters gets (4 - 10 % 4) % 4 = 2 '=' signs, while a length that is already
            // a multiple of 4 gets none thanks to the outer % 4.
            var fixed = input
                .replace('-', '+')
                .replace('_', '/')
            fixed += "=".repeat((4 - fixed.length % 4) % 4)
            Base64.decode(fixed)
        } catch (e: Exception) {
            throw DataIntegrityException()
        }

        // split into sections
        if (data.size < 4) throw DataIntegrityException()
        // The first 4 bytes hold the checksum; everything after them is what it covers.
        val checkLengthBytes = data.copyOfRange(0, 4)
        val contentBytes = data.copyOfRange(4, data.size)

        // verify checksum
        val lengthOriginal = checkLengthBytes.asInteger()
        // The checksum is the plain sum of all content bytes read as unsigned 0..255, so bytes
        // 0x01 and 0xFF add up to 256.
        var lengthRemains = 0
        for (byte in contentBytes) {
            lengthRemains += byte.toInt() and 0xff
        }
        if (lengthOriginal != lengthRemains) throw DataIntegrityException()

        // read version byte
        val versionCode = contentBytes.copyOfRange(0, 1).signle().toInt()
        require(versionCode == 1)

        // read counters
        val pointsCount = contentBytes.copyOfRange(1, 3).asShort()
        val pointBytesLength = contentBytes.copyOfRange(3, 4).signle()

        // With 3 points of 19 bytes, pointsEnd is 4 + 3 * 19 = 61.
        val pointsEnd = 4 + pointsCount * pointBytesLength
        val pointBytes = contentBytes.copyOfRange(4, pointsEnd)

        // Segments are not counted in the stream; their number is always one less than the points.
        val segmentsCount = pointsCount - 1
        // One byte after the points holds the segment record length, so segmentsStart is pointsEnd
        // + 1, which is 62 in the example.
        val segmentsStart = pointsCount * pointBytesLength + 5
        val segmentBytesLength = contentBytes.copyOfRange(pointsEnd, segmentsStart).signle()

        // Continuing the example, 2 segments of 6 bytes end at 2 * 6 + 62 = 74.
        val segmentsEnd = segmentsCount * segmentBytesLength + segmentsStart
        val segmentBytes = contentBytes.copyOfRange(segmentsStart, segmentsEnd)

        // read data and nogos sections, each prefixed by its length
        var pointer = segmentsEnd + Int.SIZE_BYTES
        val dataEnd = contentBytes.copyOfRange(segmentsEnd, pointer).asInteger() + pointer
        val dataBytes = contentBytes.copyOfRange(pointer, dataEnd)

        pointer = dataEnd + Int.SIZE_BYTES
        val nogosEnd = contentBytes.copyOfRange(dataEnd, pointer).asInteger() + pointer
        val nogoBytes = contentBytes.copyOfRange(pointer, nogosEnd)

        // The no-go section must end exactly at the end of the content, so trailing bytes are
        // rejected.
        if (nogosEnd != contentBytes.size) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 210")
        }

        // The data section always holds three 2-byte counts (strings, POI references, parameter
        // sets), so it has at least 6 bytes even when every table is empty.
        require(dataBytes.size >= 6)

        // read all strings
        pointer = 0
        // String table: a 2-byte count, then each string as a 2-byte byte length followed by its
        // UTF-8 bytes. A string's position in this table is the index that point, segment and
        // no-go records use.
        val stringsCount = dataBytes.copyOfRange(pointer, pointer +
                Short.SIZE_BYTES).asShort().toInt().also {
            pointer += Short.SIZE_BYTES
        }

        val allStrings = ArrayList<String>()
        repeat(stringsCount) {
            val length = dataBytes.copyOfRange(pointer, pointer +
                    Short.SIZE_BYTES).asShort().toInt().also {
                pointer += Short.SIZE_BYTES
            }

            // decodeToString reads UTF-8, matching the encoder's toByteArray(Charsets.UTF_8).
            val string = dataBytes.copyOfRange(pointer, pointer + length).decodeToString().also {
                pointer += length
            }

            allStrings.add(string)
        }

        // read all poi references
        val poiReferencesCount = dataBytes.copyOfRange(pointer, pointer +
                Short.SIZE_BYTES).asShort().toInt().also {
            pointer += Short.SIZE_BYTES
        }

        // POI reference table: a 2-byte count followed by that many 8-byte ids.
        val allPoiReferences = ArrayList<Long>()
        repeat(poiReferencesCount) {
            val poiRefBytes = dataBytes.copyOfRange(pointer, pointer +
                    Long.SIZE_BYTES).also {
                pointer += Long.SIZE_BYTES
            }
            // copyOfRange already throws when fewer than 8 bytes remain, so this only pins the
            // width.
            require(poiRefBytes.size == 8)

            // big-endian long
            var poiRef = 0L
            // Builds the id with the most significant byte first. Masking with 0xff stops a
            // negative byte from setting all higher bits through sign extension. Bytes 00 00 00 00
            // 00 00 01 02 give 0x0102 = 258.
            for (i in 0 until 8) {
                poiRef = poiRef or ((poiRefBytes[i].toLong() and 0xffL) shl (56 - i * 8))
            }

            allPoiReferences.add(poiRef)
        }

        // read all params
        val paramCount = dataBytes.copyOfRange(pointer, pointer +
                Short.SIZE_BYTES).asShort().toInt().also {
            pointer += Short.SIZE_BYTES
        }

        // Parameter-set table: a 2-byte count, then for each set a 1-byte parameter count, and for
        // each parameter a 2-byte key string index, a 1-byte type and a value whose width depends
        // on the type.
        val paramSets = ArrayList<Set<RoutingParamIndexed>>()
        repeat(paramCount) {
            // LinkedHashSet keeps the parameters in stream order.
            val set = LinkedHashSet<RoutingParamIndexed>()

            // params
            val paramsInSetCount = dataBytes.copyOfRange(pointer, pointer +
                    Byte.SIZE_BYTES).signle().toInt().also {
                pointer += Byte.SIZE_BYTES
            }
            repeat(paramsInSetCount) {
                // key
                val key = dataBytes.copyOfRange(pointer, pointer +
                        Short.SIZE_BYTES).asShort().also {
                    pointer += Short.SIZE_BYTES
                }

                // The key index must point into the string table read above, or the list access
                // throws.
                val keyValue = allStrings[key.toInt()]

                // value
                val type = dataBytes.copyOfRange(pointer, pointer +
                        Byte.SIZE_BYTES).signle().toInt().also {
                    pointer += Byte.SIZE_BYTES
                }

                // Type 0 is a boolean in one byte, 1 a double in 8 bytes and 2 an enumeration
                // stored as a 2-byte string index; any other type stops decoding.
                val rpIndexed = when (type) {
                    0 -> {
                        val value = dataBytes.copyOfRange(pointer, pointer +
                                Byte.SIZE_BYTES).also {
                            pointer += Byte.SIZE_BYTES
                        }
                        require(value.size == 1)

                        val flag = value[0]
                        // Only 0 and 1 are accepted as boolean bytes.
                        require(flag.toInt() == 1 || flag.toInt() == 0)

                        RoutingParamIndexed(
                            keyIndex = key,
                            stringValueIndex = null,
                            param = RoutingParam(
                                key = keyValue,
                                value = RoutingParamValue(
                                    type = ValueType.BOOLEAN,
                                    boolValue = flag.toInt() == 1,
                                    floatValue = null,
                                    enumValue = null,
                                ),
                            ),
                        )
                    }

                    1 -> {
                        val value = dataBytes.copyOfRange(pointer, pointer +
                                Long.SIZE_BYTES).also {
                            pointer += Long.SIZE_BYTES
                        }
                        require(value.size == 8)

                        // big-endian bits of the double
                        var bits = 0L
                        // Uses the same most-significant-byte-first assembly as the POI ids;
                        // Double.fromBits turns the raw IEEE 754 bits back into the number.
                        for (i in 0 until 8) {
                            bits = bits or ((value[i].toLong() and 0xffL) shl (56 - i * 8))
                        }

                        RoutingParamIndexed(
                            keyIndex = key,
                            stringValueIndex = null,
                            param = RoutingParam(
                                key = keyValue,
                                value = RoutingParamValue(
                                    type = ValueType.FLOAT,
                                    boolValue = null,
                                    floatValue = Double.fromBits(bits),
                                    enumValue = null,
                                ),
                            ),
                        )
                    }

                    2 -> {
                        val value = dataBytes.copyOfRange(pointer, pointer +
                                Short.SIZE_BYTES).asShort().also {
                            pointer += Short.SIZE_BYTES
                        }

                        // The enumeration keeps its string index alongside the resolved text.
                        RoutingParamIndexed(
                            keyIndex = key,
                            stringValueIndex = value,
                            param = RoutingParam(
                                key = keyValue,
                                value = RoutingParamValue(
                                    type = ValueType.ENUMERATION,
                                    boolValue = null,
                                    floatValue = null,
                                    enumValue = allStrings[value.toInt()],
                                ),
                            ),
                        )
                    }

                    else -> throw AppException("INTERNAL_ERROR", "Internal data reading error 300")
                }

                set.add(rpIndexed)
            }

            paramSets.add(set)
        }

        // The three tables must use up every byte of the data section.
        if (pointer != dataBytes.size) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 310")
        }

        // nogos
        val allNogos = ArrayList<IndexedNogo>()
        allNogos.clear()

        pointer = 0
        // No-go section: a 2-byte count, then 14-byte records of name index, lon, lat and radius.
        val nogosCount = nogoBytes.copyOfRange(pointer, pointer + Short.SIZE_BYTES).asShort().toInt().also {
            pointer += Short.SIZE_BYTES
        }
        repeat(nogosCount) {
            // The name stays an index here and is resolved only after the points and segments, in
            // the loop that fills pois.
            val name = nogoBytes.copyOfRange(pointer, pointer + Short.SIZE_BYTES).asShort().also {
                pointer += Short.SIZE_BYTES
            }
            // Coordinates are stored as millionths of a degree in 4-byte integers, so 13404954
            // decodes to 13.404954.
            val lon = (nogoBytes.copyOfRange(pointer, pointer + Int.SIZE_BYTES).also {
                pointer += Int.SIZE_BYTES
            }.asInteger().toDouble().plus(0.0)).div(1e6)
            val lat = (nogoBytes.copyOfRange(pointer, pointer + Int.SIZE_BYTES).also {
                pointer += Int.SIZE_BYTES
            }.asInteger().toDouble().plus(0.0)).div(1e6)
            val radius = nogoBytes.copyOfRange(pointer, pointer + Int.SIZE_BYTES).also {
                pointer += Int.SIZE_BYTES
            }.asInteger()

            // The empty name is a placeholder, replaced when pois is filled below.
            allNogos.add(IndexedNogo(name, NogoPoint("", lon, lat, radius)))
        }

        if (pointer != nogoBytes.size) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 320")
        }

        // create points
        var pointStart = 0
        // Each record spans pointBytesLength bytes, but only its first 19 are read, so the offsets
        // below need records of at least 19 bytes.
        repeat(pointsCount.toInt()) {
            val pointEnd = pointStart + pointBytesLength
            val part = pointBytes.copyOfRange(pointStart, pointEnd)

            val lon = (part.copyOfRange(0, 4)
                .asInteger()
                .toDouble()
                .plus(0.0))
                .div(1e6)
            val lat = (part.copyOfRange(4, 8)
                .asInteger()
                .toDouble()
                .plus(0.0))
                .div(1e6)
            // Name, comment and POI reference are 2-byte indexes where -1 means absent; a missing
            // icon falls back to z-ico02.png.
            val name = part.copyOfRange(8, 10)
                .asShort()
                .let { if (it.toInt() == -1) null else allStrings[it.toInt()] }
            val comment = part.copyOfRange(10, 12)
                .asShort()
                .let { if (it.toInt() == -1) null else allStrings[it.toInt()] }
            val poiReference = part.copyOfRange(12, 14)
                .asShort()
                .let { if (it.toInt() == -1) null else allPoiReferences[it.toInt()] }
            // flags[0] to flags[4] carry active, nameUserDefined, viaPoint, viaPointNotify and
            // whether a lone point is the start; the other bits are not read.
            val flags = packByteToBooleans(part.copyOfRange(14, 15).signle())
            val icon = part.copyOfRange(15, 17)
                .asShort()
                .let { if (it.toInt() == -1) null else allStrings[it.toInt()] } ?: "z-ico02.png"
            // Read as a signed short, so a route type of -1 survives the round trip.
            val extraRouteType = part.copyOfRange(17, 19)
                .asShort()
                .toInt()

            val p = RoutingPoint(
                lon = lon,
                lat = lat,
                name = name,
                comment = comment,
                poiReference = poiReference,
                active = flags[0],
                nameUserDefined = flags[1],
                viaPoint = flags[2],
                viaPointNotify = flags[3],
                positionIfSingle = if (flags[4]) "START" else "END",
                icon = icon,
                extraRouteType = extraRouteType,
            )

            // Decoded points go into nogos in stream order, which is route order.
            nogos.add(p)
            pointStart = pointEnd
        }

        if (pointStart != pointBytes.size) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 360")
        }

        // add segments
        var segmentStart = 0
        // Segment record: a 2-byte profile string index, a 2-byte parameter-set index, a 1-byte
        // alternative id and a flag byte whose first bit is isLink. Profile and parameter set are
        // both required, so -1 in either stops decoding.
        repeat(segmentsCount) {
            val segmentEnd = segmentStart + segmentBytesLength
            val part = segmentBytes.copyOfRange(segmentStart, segmentEnd)

            val profileIndex = part.copyOfRange(0, 2)
                .asShort()
                .let {
                    if (it.toInt() == -1) {
                        throw AppException("INTERNAL_ERROR", "Internal data reading error 380")
                    } else {
                        it
                    }
                }
            val profile = allStrings[profileIndex.toInt()]

            val params = part.copyOfRange(2, 4)
                .asShort()
                .let {
                    if (it.toInt() == -1) {
                        throw AppException("INTERNAL_ERROR", "Internal data reading error 390")
                    } else {
                        it
                    }
                }
                .let { idx ->
                    paramSets[idx.toInt()].let {
                        // The indexed wrappers are reduced back to plain RoutingParam values and
                        // collected into a set, like the one addSegment builds.
                        it.map { param ->
                            RoutingParam(
                                key = param.param.key,
                                value = param.param.value,
                            )
                        }
                    }.toSet()
                }

            val alternative = part.copyOfRange(4, 5)
                .signle()

            val isLink = part
                .copyOfRange(5, 6)
                .signle()
                .let { packByteToBooleans(it)[0] }

            val s = RoutingSegmentInternal(
                profile = profile,
                params = params,
                alternativeId = alternative,
                isLink = isLink,
            )

            segments.add(s)
            segmentStart = segmentEnd
        }

        if (segmentStart != segmentBytes.size) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 370")
        }

        // No-go names are resolved now that the string table is read; an index of -1 leaves the
        // name null.
        allNogos.forEach {
            val point = NogoPoint(
                if (it.nameIndex != (-1).toShort()) allStrings[it.nameIndex.toInt()] else null,
                it.nogo.lon,
                it.nogo.lat,
                it.nogo.radius,
            )

            pois.add(point)
        }

        // wrap segments
        val points = segments.map {
            RoutingSegment(
                profile = it.profile,
                params = it.params.toTypedArray(),
                alternativeId = it.alternativeId,
                isLink = it.isLink,
            )
        }

        Logger.i { "Decoded plan of ${nogos.size} points, ${points.size} segments, ${pois.size} nogos." }

        return Plan(nogos, points, pois)
    }

    /**
     * Serialises nogos, segments and pois into the string that invoke(input) reads. It checks the
     * point and segment counts first. It then builds deduplicated tables of strings and parameter
     * sets plus a POI id table, and writes the data and no-go sections. Next come the header with
     * 19-byte point and 6-byte segment records, and finally the byte-sum checksum before Base64.
     * The lists are not cleared, so the codec can be encoded again or extended.
     */
    @OptIn(ExperimentalEncodingApi::class)
    operator fun invoke(): String {
        // Three points need exactly two segments, and a single point needs none.
        validate(
            if (nogos.size == 0 && segments.size > 0) {
                "At least one point is needed. The number of segments must be points - 1."
            } else if (nogos.size == 0) {
                "At least one point is needed."
            } else if (nogos.size >= 1 && segments.size != nogos.size - 1) {
                "The number of segments must be points - 1."
            } else {
                null
            }
        )

        // log basic statistics
        Logger.i { "Encoding plan of ${nogos.size} points, ${segments.size} segments, ${pois.size} nogos." }

        // indexed tables and data buffer
        val strings = ArrayList<String>()
        val poiReferences = ArrayList<Long>()
        val paramsToSet = ArrayList<Set<RoutingParamIndexed>>()
        val bytes = ArrayList<Byte>()

        // collect all strings
        val allStrings = buildSet<String> {
            // buildSet keeps first-seen order and drops duplicates, so each distinct text is
            // stored once and its index is its position in that order.
            for (point in nogos) {
                point.name?.let(this::add)
                point.comment?.let(this::add)
                // The icon is always added, unlike name and comment, because every point record
                // carries an icon index.
                add(point.icon)
            }
            for (segment in segments) {
                add(segment.profile)
                for ((key, value) in segment.params) {
                    add(key)
                    when (value.type) {
                        ValueType.FLOAT -> {
                        }

                        // Enumeration texts share the table with keys and names; a missing text
                        // stops encoding.
                        ValueType.ENUMERATION -> {
                            add(
                                value.stringValue
                                    ?: throw AppException("INTERNAL_ERROR", "Internal data reading error 400")
                            )
                        }

                        ValueType.BOOLEAN -> {
                        }
                    }
                }
            }
            for (point in pois) {
                point.name?.let(this::add)
            }
        }

        // create strings collection
        val stringsToIndexes = LinkedHashMap<String, Short>()
        // Each string's index is its table position stored as a 2-byte short, the same positions
        // the decoder rebuilds.
        for (aString in allStrings) {
            strings.add(aString)
            stringsToIndexes[aString] = (strings.size - 1).toShort()
        }

        // create poi references collection
        val poiReferencesToIndexes = LinkedHashMap<Long, Short>()
        // The POI id table is not deduplicated. A repeated id is appended again and the map keeps
        // its last position, which holds the same value, so the decoder resolves it to the same
        // id.
        for (point in nogos) {
            point.poiReference?.let { poiReference ->
                poiReferences.add(poiReference)
                poiReferencesToIndexes[poiReference] = (poiReferences.size - 1).toShort()
            }
        }

        // collect all params sets
        val paramsSets = buildSet {
            for (segment in segments) {
                add(segment.params)
            }
        }

        // collect all params segments
        val paramsSetsToIndexes = LinkedHashMap<Set<RoutingParam>, Short>()
        for (paramsSet in paramsSets) {
            // Pairs each parameter with the string index of its key and, for enumerations, of its
            // text. Both were collected above, so a failed lookup means the tables are out of
            // step.
            val set = buildSet {
                for (param in paramsSet) {
                    add(
                        RoutingParamIndexed(
                            stringsToIndexes[param.key]
                                ?: throw AppException("INTERNAL_ERROR", "Internal error for key 100"),
                            if (param.value.type == ValueType.ENUMERATION) {
                                stringsToIndexes[param.value.stringValue]
                                    ?: throw AppException("INTERNAL_ERROR", "Internal error for value 110")
                            } else {
                                null
                            },
                            param,
                        )
                    )
                }
            }
            paramsToSet.add(set)
            // The map is keyed by the plain parameter set so that segment records can look up
            // their set index.
            paramsSetsToIndexes[paramsSet] = (paramsToSet.size - 1).toShort()
        }

        // clear temp containers
        bytes.clear()

        // write all strings
        bytes.addAll(strings.size.toShort().toBytes().asList())
        // Each string is written as its UTF-8 byte length in 2 bytes, then its bytes; the length
        // counts bytes, not characters, so a two-byte character adds 2.
        for (s in strings) {
            val b = s.toByteArray(Charsets.UTF_8)
            bytes.addAll(b.size.toShort().toBytes().asList())
            bytes.addAll(b.asList())
        }

        // write all poi references as big-endian longs
        bytes.addAll(poiReferences.size.toShort().toBytes().asList())
        // Writes each id most significant byte first, the order in which the decoder reassembles
        // it.
        poiReferences.forEach {
            val b = ByteArray(8)
            for (i in 0 until 8) {
                b[i] = (it shr (56 - i * 8) and 0xffL).toByte()
            }
            bytes.addAll(b.asList())
        }

        // write all params
        bytes.addAll(paramsToSet.size.toShort().toBytes().asList())
        // Each set is written as one byte holding its parameter count, then for each parameter its
        // key index, type code and value.
        paramsToSet.forEach { params ->
            bytes.addAll(byteArrayOf(params.size.toByte()).asList())
            params.forEach { indexed ->
                val key = indexed.keyIndex
                val param = indexed.param

                bytes.addAll(key.toBytes().asList())
                // The decoder reads this byte as 0 for boolean, 1 for float and 2 for enumeration.
                bytes.addAll(byteArrayOf(param.value.type.code).asList())

                when (param.value.type) {
                    ValueType.FLOAT -> {
                        val longValue = param.value.floatValue
                            ?: throw AppException("INTERNAL_ERROR", "Internal data reading error 420")
                        // The double's raw IEEE 754 bits are written as 8 bytes, so the value
                        // round-trips exactly.
                        val value = longValue.toBits()
                        val b = ByteArray(8)
                        for (i in 0 until 8) {
                            b[i] = (value shr (56 - i * 8) and 0xffL).toByte()
                        }
                        bytes.addAll(b.asList())
                    }

                    ValueType.ENUMERATION -> {
                        val valueIndex = indexed.stringValueIndex
                            ?: throw AppException("INTERNAL_ERROR", "Missing value 120")
                        bytes.addAll(valueIndex.toBytes().asList())
                    }

                    ValueType.BOOLEAN -> {
                        val boolValue = param.value.boolValue
                            ?: throw AppException("INTERNAL_ERROR", "Internal data reading error 410")
                        // Booleans take one byte, 1 or 0, the only two values the decoder accepts.
                        bytes.addAll(listOf(if (boolValue) 1.toByte() else 0.toByte()))
                    }
                }
            }
        }

        // Even empty tables produce three 2-byte counts, so the data section has at least 6 bytes,
        // the same minimum the decoder requires.
        if (bytes.size < 6) {
            throw AppException("INTERNAL_ERROR", "Internal data reading error 200")
        }

        // These lists are done; later steps use the index maps built alongside them.
        strings.clear()
        poiReferences.clear()
        paramsToSet.clear()

        // Nogos
        val data = bytes.toByteArray()
        val nogoPoints = ArrayList<IndexedNogo>()
        val nogoBytes = ArrayList<Byte>()

        for (point in pois) {
            // A named circle refers to its name in the string table, and an unnamed one gets -1,
            // which the decoder turns back into null.
            val index: Short = if (point.name != null) {
                val nameIndex = stringsToIndexes[point.name]
                    ?: throw AppException("INTERNAL_ERROR", "Internal data reading error 150")
                nameIndex
            } else {
                -1
            }

            nogoPoints.add(
                IndexedNogo(
                    index,
                    point,
                )
            )
            // Records are sorted by IndexedNogo's own ordering, so the no-go section's order need
            // not match the order of pois.
            nogoPoints.sort()
        }
        nogoBytes.clear()
        nogoBytes.addAll(nogoPoints.size.toShort().toBytes().asList())
        for (n in nogoPoints) {
            val nameIndex = n.nameIndex
            val point = n.nogo
            nogoBytes.addAll(nameIndex.toBytes().asList())
            // Longitude comes before latitude, each rounded to millionths of a degree, so
            // 13.4049544 becomes 13404954.
            nogoBytes.addAll(point.lon.minus(0.0).times(1e6).roundToInt().toBytes().asList())
            nogoBytes.addAll(point.lat.minus(0.0).times(1e6).roundToInt().toBytes().asList())
            nogoBytes.addAll(point.radius.toBytes().asList())
        }
        nogoPoints.clear()

        // all nogos
        val allNogos = nogoBytes.toByteArray()

        // write byte stream
        val output = ArrayList<Byte>()

        // Index maps that the point and segment writers below use to turn values into table
        // positions.
        val lookup = PlanLookups(
            stringIndexes = stringsToIndexes,
            poiIndexes = poiReferencesToIndexes,
            setIndexes = paramsSetsToIndexes,
        )

        // version code
        output.addAll(byteArrayOf(1).asList())

        // points count
        output.addAll(nogos.size.toShort().toBytes().asList())

        // point record length
        output.addAll(byteArrayOf(19).asList())

        // points
        for (point in nogos) {
            // Point record of 19 bytes: lon and lat (4 each), name, comment and POI indexes (2
            // each), a flag byte, the icon index (2) and the route type (2).
            val local = buildList<Byte> {
                // lon / lat
                addAll(point.lon.minus(0.0).times(1E6).roundToInt().toBytes().asList())
                addAll(point.lat.minus(0.0).times(1E6).roundToInt().toBytes().asList())

                // name and comment
                addAll(lookup.stringIndex(point.name).toBytes().asList())
                addAll(lookup.stringIndex(point.comment).toBytes().asList())

                // poi reference
                addAll(
                    (point.poiReference
                        ?.let {
                            // A POI reference must be in the table built above; an absent one is
                            // written as -1.
                            lookup.poiIndexes[it]
                                ?: throw AppException("INTERNAL_ERROR", "Internal error L 340")
                        }
                        ?: (-1).toShort())
                        .toBytes()
                        .asList()
                )

                // flags
                val flags = buildList<Boolean> {
                    add(point.active)
                    add(point.nameUserDefined)
                    add(point.viaPoint)
                    add(point.viaPointNotify)
                    // Any positionIfSingle other than START encodes as false and decodes as END.
                    add(point.positionIfSingle == "START")
                    // Three unused bits bring the list to the 8 booleans checked before packing.
                    repeat(3) { add(false) }
                }
                require(flags.size == 8)
                addAll(byteArrayOf(packBooleansToByte(flags)).asList())

                // icon index
                addAll(lookup.stringIndex(point.icon).toBytes().asList())

                // extra route type
                addAll(point.extraRouteType.toShort().toBytes().asList())
            }.also {
                require(it.size == 19)
            }

            output.addAll(local)
        }

        // segment record length
        output.addAll(byteArrayOf(6).asList())

        // segments
        for (segment in segments) {
            // Segment record of 6 bytes: profile index (2), parameter-set index (2), alternative
            // id (1) and a flag byte with isLink first.
            val local = buildList<Byte> {
                // profile & params
                addAll(lookup.stringIndex(segment.profile).toBytes().asList())
                addAll(
                    (lookup.setIndexes[segment.params]
                        ?: throw AppException("INTERNAL_ERROR", "Internal error P 350"))
                        .toBytes().asList()
                )

                // alternative
                addAll(byteArrayOf(segment.alternativeId).asList())

                // flags
                val flags = buildList<Boolean> {
                    add(segment.isLink)
                    repeat(7) { add(false) }
                }
                require(flags.size == 8)
                addAll(byteArrayOf(packBooleansToByte(flags)).asList())
            }.also {
                require(it.size == 6)
            }

            output.addAll(local)
        }

        // header, data length, data, nogos length, nogos
        val finalBytes = output.toByteArray() + data.size.toBytes() + data +
                allNogos.size.toBytes() + allNogos
        // Sums every byte after the checksum as unsigned values, the same sum the decoder compares
        // against.
        var total = 0
        for (byte in finalBytes) {
            total += byte.toInt() and 0xff
        }

        // prepend checksum
        val finalBytes2 = total.toBytes() + finalBytes
        // The decoder reverses the URL-safe alphabet and the stripped padding before calling
        // Base64.decode.
        val encodedString = Base64.encode(finalBytes2)
            .replace('+', '-')
            .replace('/', '_')
            .replace("=", "")

        return encodedString
    }

    /**
     * Inserts [value] so that entries stay ordered by [primary] and then by [secondary].
     */
    fun insertPoiSorted(primary: Double, secondary: Double, value: String) {
        // The three lists are searched and filled together, which keeps them the same size.
        val values = sortedValues
        val secondaries = sortedSecondaries
        val primaries = sortedPrimaries

        // find the right position
        var index = 0
        // Scans linearly to the first entry that sorts after the new one. Ties on both keys go
        // after existing entries, so equal entries keep insertion order. With primaries [1, 2, 2]
        // and secondaries [5, 3, 7], inserting (2, 4) stops at index 2.
        while (index < values.size) {
            val p = primaries[index]
            val s = secondaries[index]
            if (primary < p || (p == primary && secondary < s)) {
                break
            }
            index++
        }

        values.add(index, value)
        primaries.add(index, primary)
        secondaries.add(index, secondary)
    }

    companion object {
        /**
         * Logs and throws [error] when it is not null.
         */
        @JvmStatic
        fun validate(error: String?) {
            // Logs the message under a tag built from LogCategory.CORE and ENCODE, using
            // LoggerDefault when Logger.instance is null. It then throws the message as
            // AppException with code INTERNAL_ERROR.
            if (error != null) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "ENCODE"), error, null)
                throw AppException("INTERNAL_ERROR", error)
            }
        }
    }
}
