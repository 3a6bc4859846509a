package app.device

import coursepoint.CoursePointCodes
import enums.UnboxedEnums
import fitlog.logRecordMessage
import helpers.AppHelpers
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction as d_2
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.map.util.LocusUtils
import sportmap.SportSwitchMap
import app.track2.ElmeVio
import app.trackedit.TrackSessions
import app.protocol.a1_2
import app.protocol.b0_2
import app.protocol.d2_2
import app.protocol.f0_2
import app.protocol.m0_2
import app.protocol.r3_2
import app.protocol.s3_2
import app.protocol.w_2
import app.protocol.x2_2
import app.protocol.x_2
import app.protocol.y1_2
import app.protocol.y2_2

/**
 * Builds one Track from decoded messages. Records that lack a position are held back and merged in
 * finalize().
 */
class TrackRecorder : y2_2 {
    @JvmField
    val track: Track = Track().apply {
        c = 0L
    }
    val trackProcessor: ElmeVio = TrackSessions.createTrackSession(track, null)
    val pauseTimes = ArrayList<Long>()
    val pendingRecords = ArrayList<d2_2>()

    override fun a(msg: x2_2) {
        // A record without both fields 0 and 1 cannot become a point. It is kept so finalize() can
        // copy its other fields onto a point with the same time.
        if (!msg.p(0) || !msg.p(1)) {
            pendingRecords.add(msg)
            return
        }
        val pt = Location()
        if (msg.p(253)) {
            app.calibration.ui.Y = msg.r(msg.l(253)).a().getTime()
        }
        // This converts the signed 32-bit value to degrees as value * 180 / 2^31. For example,
        // 1073741824 gives 90.0 and Int.MIN_VALUE gives -180.0.
        pt.y(msg.k(0).toInt() * 180.0 / 2147483648.0)
        app.calibration.ui.A(msg.k(1).toInt() * 180.0 / 2147483648.0)
        applyLocationFields(pt, msg)
        trackProcessor.addPoint(pt, false)
    }

    fun onSportInfo(msg: w_2) {
        logRecordMessage(msg)
        track.b = msg.n(5)!!
        val sportValue = msg.m(4)
        // unknown values resolve to INVALID, a missing value to no sport
        val sport: r3_2? = if (sportValue != null) {
            r3_2.values().firstOrNull { sportValue.toInt() == it.a.toInt() } ?: r3_2.INVALID
        } else {
            null
        }
        // A missing sport maps to -1 and falls to 0, as does any switch value not listed,
        // including 5.
        track.K0 = when (if (sport == null) -1 else SportSwitchMap.`$SwitchMap$z90$r3_2`[sport.ordinal]) {
            1 -> 2

            2 -> 1

            3 -> 20

            4 -> 12

            6 -> 33

            7 -> 15

            8 -> 24

            9 -> 17

            10 -> 6

            11 -> 13

            12 -> 18

            13 -> 5

            14 -> 26

            15 -> 36

            16 -> 37

            17 -> 3

            18 -> 4

            19 -> 30

            20 -> 19

            else -> 0
        }
    }

    fun onCoursePoint(msg: x_2) {
        logRecordMessage(msg)

        // Course points without both fields 2 and 3 are dropped, not queued like records.
        if (!msg.p(2) || !msg.p(3)) {
            return
        }
        val point = Point()
        point.b = msg.n(6) ?: ""
        if (msg.p(1)) {
            point.c = msg.r(msg.l(1)).a().getTime()
        }
        val pos = Location()
        pos.y(msg.k(2).toInt() * 180.0 / 2147483648.0)
        pos.A(msg.k(3).toInt() * 180.0 / 2147483648.0)
        point.G0 = pos
        val typeValue = msg.m(5)
        // unknown values resolve to the last type, a missing value to none
        var type = 0
        if (typeValue != null) {
            // 54 is the result when a value is present but no code matches. Type 0 means no value
            // was present and leaves the maneuver unset.
            type = 54
            for (candidate in UnboxedEnums.values(54)) {
                if (typeValue.toInt() == CoursePointCodes.getCode(candidate).toInt()) {
                    type = candidate
                    break
                }
            }
        }
        if (type != 0) {
            val ordinal = UnboxedEnums.ordinal(type)
            // Ordinal 53 gets UNDEFINED. Any other ordinal above 25 matches no branch and leaves
            // the maneuver unset.
            if (ordinal != 53) {
                when (ordinal) {
                    0 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Flag")
                    }

                    1 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Summit")
                    }

                    2 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Dropoff")
                    }

                    3 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Drinking Water")
                    }

                    4 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Restaurant")
                    }

                    5 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Danger Area")
                    }

                    6 -> {
                        LocusUtils.setNavManeuver(point, d_2.LEFT)
                        point.a(5, "Navaid, White/Red")
                    }

                    7 -> {
                        LocusUtils.setNavManeuver(point, d_2.RIGHT)
                        point.a(5, "Navaid, White/Green")
                    }

                    8 -> {
                        LocusUtils.setNavManeuver(point, d_2.CONTINUE_STRAIGHT)
                        point.a(5, "Navaid, White")
                    }

                    9 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Medical Facility")
                    }

                    10 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Number 4, Red")
                    }

                    11 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Number 3, Red")
                    }

                    12 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Number 2, Red")
                    }

                    13 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Number 1, Red")
                    }

                    14 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Number 0, Red")
                    }

                    15 -> {
                        LocusUtils.setNavManeuver(point, d_2.PASS_PLACE)
                        point.a(5, "Civil")
                    }

                    16 -> LocusUtils.setNavManeuver(point, d_2.STAY_LEFT)

                    17 -> LocusUtils.setNavManeuver(point, d_2.STAY_RIGHT)

                    18 -> LocusUtils.setNavManeuver(point, d_2.CONTINUE_STRAIGHT)

                    19 -> LocusUtils.setNavManeuver(point, d_2.LEFT_SLIGHT)

                    20 -> LocusUtils.setNavManeuver(point, d_2.LEFT_SHARP)

                    21 -> LocusUtils.setNavManeuver(point, d_2.RIGHT_SLIGHT)

                    22 -> LocusUtils.setNavManeuver(point, d_2.RIGHT_SHARP)

                    23 -> LocusUtils.setNavManeuver(point, d_2.U_TURN)

                    24 -> LocusUtils.setNavManeuver(point, d_2.UNDEFINED)

                    25 -> LocusUtils.setNavManeuver(point, d_2.UNDEFINED)
                }
            } else {
                LocusUtils.setNavManeuver(point, d_2.UNDEFINED)
            }
        }
        trackProcessor.insertPoint(point, false, false)
    }

    fun onDeviceInfo(msg: f0_2) {
        if (msg.n(27) == "ELEMNT BOLT") {
            AppHelpers.setTrackTag(2, track)
        }
    }

    /**
     * Must run after all messages. Pending records are merged first, then pause times mark points,
     * and stats are refreshed last so they see both.
     */
    fun finalize() {
        track.let { track ->
            pendingRecords.forEach { msg ->
                if (msg !is x2_2)
                    return@forEach
                track.G0.find {
                    // Only a point with exactly the same time gets the fields. Pending records
                    // with no match are ignored.
                    it.Y == msg.r(msg.l(253)).a().time
                }?.also { location ->
                    applyLocationFields(location, msg)
                }
            }
        }
        pauseTimes.let { it ->

            if (it.size >= 1) {
                it.forEach {
                    val ts = it
                    var prev: Location? = null
                    for ((k, curr) in track.G0.withIndex()) {
                        if (k == 0) {
                            prev = curr
                        } else if (prev!!.Y <= ts && curr.Y > ts) {
                            trackProcessor.markPoint(k - 1)
                            break
                        }
                    }
                }
            }
        }
        // For these three track types, field 21 is doubled as a Short before stats are computed.
        // For example, 45 becomes 90.
        if (track.K0 == 15 || track.K0 == 18 || track.K0 == 19) {
            track.G0.forEach { pt ->
                pt.f(21)?.apply {
                    app.calibration.ui.C((this.toShort() * 2).toShort())
                }
            }
        }
        trackProcessor.refreshStats()
    }

    fun onEvent(msg: m0_2) {
        // Only event type 2 records a pause time, which finalize() later uses to mark points.
        if (msg.eventType == 2) {
            pauseTimes.add(msg.a().a().time)
        }
    }

    fun onSportType(msg: s3_2) {
        logRecordMessage(msg)
        val sportValue = msg.m(0)
        // unknown values resolve to INVALID, a missing value to no sport
        val sport: r3_2? = if (sportValue != null) {
            r3_2.values().firstOrNull { sportValue.toInt() == it.a.toInt() } ?: r3_2.INVALID
        } else {
            null
        }
        // Same mapping as onSportInfo. Both tables must change together.
        track.K0 = when (if (sport == null) -1 else SportSwitchMap.`$SwitchMap$z90$r3_2`[sport.ordinal]) {
            1 -> 2

            2 -> 1

            3 -> 20

            4 -> 12

            6 -> 33

            7 -> 15

            8 -> 24

            9 -> 17

            10 -> 6

            11 -> 13

            12 -> 18

            13 -> 5

            14 -> 26

            15 -> 36

            16 -> 37

            17 -> 3

            18 -> 4

            19 -> 30

            20 -> 19

            else -> 0
        }
    }

    companion object {
        fun applyLocationFields(pt: Location, msg: x2_2) {
            // Field 78 takes precedence over 2, and 73 over 6, when both are present.
            if (msg.p(78)) {
                pt.p(msg.j(78).toDouble())
            } else if (msg.p(2)) {
                pt.p(msg.j(2).toDouble())
            }

            if (msg.p(73)) {
                app.calibration.ui.I(msg.j(73))
            } else if (msg.p(6)) {
                app.calibration.ui.I(msg.j(6))
            }

            if (msg.p(4)) {
                app.calibration.ui.C(msg.m(4))
            }

            if (msg.p(3)) {
                app.calibration.ui.D(msg.m(3))
            }

            if (msg.p(7)) {
                app.calibration.ui.E(msg.k(7).toInt().toFloat())
            }

            if (msg.p(13)) {
                app.calibration.ui.H((msg.i(13).toByte()).toFloat())
            }
        }

        /**
         * Lap, session and split messages are only logged and never change the track.
         */
        @JvmStatic
        fun checkLapMessage(msg: b0_2) {

            logRecordMessage(msg)
        }

        @JvmStatic
        fun checkSessionMessage(msg: a1_2) {

            logRecordMessage(msg)
        }

        @JvmStatic
        fun checkSplitMessage(msg: y1_2) {

            logRecordMessage(msg)
        }
    }
}
