/*
 * Turns the messages of a decoded FIT file into a Track. Record messages that have both coordinate
 * fields go to trackProcessor as points right away, and records missing one are kept in
 * pendingRecords. Course points become inserted points with a navigation maneuver, course and
 * sport messages set track.K0, and STOP events collect pause times. finalize must run after the
 * last message: it merges the pending records into points with equal times, marks the point before
 * each pause, rescales f(21) for some K0 values and refreshes the statistics. All handlers write
 * to the one track and trackProcessor created at construction.
 */
package app.device

import com.garmin.fit.CoursePoint
import com.garmin.fit.EventType
import fitlog.logRecordMessage
import app.ads.AppHelpers
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.map.util.LocusUtils
import sportmap.SportSwitchMap
import app.track2.ElmeVio
import app.trackedit.TrackSessions
import com.garmin.fit.FileIdMesg
import com.garmin.fit.DeveloperDataIdMesg
import com.garmin.fit.Mesg
import com.garmin.fit.DeviceInfoMesg
import com.garmin.fit.EventMesg
import com.garmin.fit.Sport
import com.garmin.fit.SportMesg
import com.garmin.fit.CourseMesg
import com.garmin.fit.RecordMesg
import com.garmin.fit.CoursePointMesg
import com.garmin.fit.LapMesg
import com.garmin.fit.RecordMesgListener
import com.garmin.fit.CourseMesgListener
import com.garmin.fit.CoursePointMesgListener
import com.garmin.fit.DeviceInfoMesgListener
import com.garmin.fit.EventMesgListener
import com.garmin.fit.SportMesgListener
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.DeveloperDataIdMesgListener
import com.garmin.fit.LapMesgListener

class TrackRecorder : RecordMesgListener, CourseMesgListener, CoursePointMesgListener, DeviceInfoMesgListener,
        EventMesgListener, SportMesgListener, FileIdMesgListener, DeveloperDataIdMesgListener, LapMesgListener {
    /**
     * The target track; trackProcessor is created over this same instance.
     */
    @JvmField
    val track: Track = Track().apply {
        c = 0L
    }
    val trackProcessor: ElmeVio = TrackSessions.createTrackSession(track, null)
    /**
     * Timestamps of STOP events, filled by onEvent and read only in finalize.
     */
    val pauseTimes = ArrayList<Long>()
    /**
     * Record messages missing field 0 or 1, kept so finalize can merge them by timestamp into
     * existing points.
     */
    val pendingRecords = ArrayList<Mesg>()

    override fun onMesg(msg: RecordMesg) {
        // A record missing either coordinate field cannot form a point on its own, so it is
        // deferred rather than dropped.
        if (!msg.hasField(0) || !msg.hasField(1)) {
            pendingRecords.add(msg)
            return
        }
        val pt = Location()
        // Field 253 is read only when present; a point added without it gets no time from the
        // message.
        if (msg.hasField(253)) {
            pt.Y = msg.timestampToDateTime(msg.getFieldLongValue(253)).date.time
        }
        // Both coordinates are FIT semicircles scaled to degrees by 180 / 2^31, so for example
        // 1073741824 becomes 90.0.
        pt.y(msg.getFieldIntegerValue(0).toInt() * 180.0 / 2147483648.0)
        pt.A(msg.getFieldIntegerValue(1).toInt() * 180.0 / 2147483648.0)
        applyLocationFields(pt, msg)
        trackProcessor.addPoint5(pt, false)
    }

    // The FIT SDK's MesgBroadcaster delivers each message kind through its listener interface.
    override fun onMesg(msg: CourseMesg) = onSportInfo(msg)

    override fun onMesg(msg: CoursePointMesg) = onCoursePoint(msg)

    override fun onMesg(msg: DeviceInfoMesg) = onDeviceInfo(msg)

    override fun onMesg(msg: EventMesg) = onEvent(msg)

    override fun onMesg(msg: SportMesg) = onSportType(msg)

    /**
     * FileId, DeveloperDataId and Lap messages are only logged, through the companion helpers.
     */
    override fun onMesg(msg: FileIdMesg) = checkSessionMessage(msg)

    override fun onMesg(msg: DeveloperDataIdMesg) = checkLapMessage(msg)

    override fun onMesg(msg: LapMesg) = checkSplitMessage(msg)

    fun onSportInfo(msg: CourseMesg) {
        logRecordMessage(msg)
        // A missing field 5 leaves the name empty rather than null.
        track.b = msg.getFieldStringValue(5) ?: ""
        val sportValue = msg.getFieldShortValue(4)
        // unknown values resolve to INVALID, a missing value to no sport
        val sport: Sport? = if (sportValue != null) {
            Sport.values().firstOrNull { sportValue.toInt() == it.value.toInt() } ?: Sport.INVALID
        } else {
            null
        }
        // The sport's ordinal is looked up in the SportSwitchMap table, and that index picks the
        // K0 code; for example index 3 gives 20. A missing sport gives -1, which falls to 0, as
        // does any index not listed, including 5. onSportType uses the same table, so whichever of
        // the two messages arrives last sets K0.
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

    fun onCoursePoint(msg: CoursePointMesg) {
        logRecordMessage(msg)

        // A course point without both fields 2 and 3 is dropped entirely, before any point is
        // built.
        if (!msg.hasField(2) || !msg.hasField(3)) {
            return
        }
        val point = Point()
        point.b = msg.getFieldStringValue(6) ?: ""
        if (msg.hasField(1)) {
            point.c = msg.timestampToDateTime(msg.getFieldLongValue(1)).date.time
        }
        val pos = Location()
        pos.y(msg.getFieldIntegerValue(2).toInt() * 180.0 / 2147483648.0)
        pos.A(msg.getFieldIntegerValue(3).toInt() * 180.0 / 2147483648.0)
        point.G0 = pos
        // The type is matched by value among CoursePoint.values(), and the branches below then
        // work on its enum ordinal.
        val typeValue = msg.getFieldShortValue(5)
        // unknown values resolve to the last type, a missing value to none
        var type: CoursePoint? = null
        if (typeValue != null) {
            type = CoursePoint.INVALID
            for (candidate in CoursePoint.values()) {
                if (typeValue.toInt() == candidate.value.toInt()) {
                    type = candidate
                    break
                }
            }
        }
        if (type != null) {
            val ordinal = type.ordinal
            // Ordinal 53 gets UNDEFINED. Ordinals 0 to 15 also get a label passed to point.a(5,
            // …), ordinals 16 to 25 get only a maneuver, and any other ordinal leaves the point
            // without one. For example ordinal 7 sets RIGHT with the label "Navaid, White/Green".
            if (ordinal != 53) {
                when (ordinal) {
                    0 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Flag")
                    }

                    1 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Summit")
                    }

                    2 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Dropoff")
                    }

                    3 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Drinking Water")
                    }

                    4 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Restaurant")
                    }

                    5 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Danger Area")
                    }

                    6 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.LEFT)
                        point.a(5, "Navaid, White/Red")
                    }

                    7 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.RIGHT)
                        point.a(5, "Navaid, White/Green")
                    }

                    8 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.CONTINUE_STRAIGHT)
                        point.a(5, "Navaid, White")
                    }

                    9 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Medical Facility")
                    }

                    10 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Number 4, Red")
                    }

                    11 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Number 3, Red")
                    }

                    12 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Number 2, Red")
                    }

                    13 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Number 1, Red")
                    }

                    14 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Number 0, Red")
                    }

                    15 -> {
                        LocusUtils.setNavManeuver(point, PointRteAction.PASS_PLACE)
                        point.a(5, "Civil")
                    }

                    16 -> LocusUtils.setNavManeuver(point, PointRteAction.STAY_LEFT)

                    17 -> LocusUtils.setNavManeuver(point, PointRteAction.STAY_RIGHT)

                    18 -> LocusUtils.setNavManeuver(point, PointRteAction.CONTINUE_STRAIGHT)

                    19 -> LocusUtils.setNavManeuver(point, PointRteAction.LEFT_SLIGHT)

                    20 -> LocusUtils.setNavManeuver(point, PointRteAction.LEFT_SHARP)

                    21 -> LocusUtils.setNavManeuver(point, PointRteAction.RIGHT_SLIGHT)

                    22 -> LocusUtils.setNavManeuver(point, PointRteAction.RIGHT_SHARP)

                    23 -> LocusUtils.setNavManeuver(point, PointRteAction.U_TURN)

                    24 -> LocusUtils.setNavManeuver(point, PointRteAction.UNDEFINED)

                    25 -> LocusUtils.setNavManeuver(point, PointRteAction.UNDEFINED)
                }
            } else {
                LocusUtils.setNavManeuver(point, PointRteAction.UNDEFINED)
            }
        }
        // The point is inserted whether or not a type was found.
        trackProcessor.insertPoint(point, false, false)
    }

    fun onDeviceInfo(msg: DeviceInfoMesg) {
        // Only one exact device name in field 27 tags the track; every other device info message
        // is ignored.
        if (msg.getFieldStringValue(27) == "ELEMNT BOLT") {
            AppHelpers.setTrackTag(2, track)
        }
    }

    /**
     * Must be called after all messages have been delivered, since each step uses what the
     * handlers collected. The steps run in this order so that the stats refresh comes after every
     * change to the points.
     */
    fun finalize() {
        track.let { track ->
            pendingRecords.forEach { msg ->
                if (msg !is RecordMesg)
                    return@forEach
                // A pending record fills only a point whose time equals its field 253 value
                // exactly; a record with no match is discarded.
                track.G0.find {
                    it.Y == msg.timestampToDateTime(msg.getFieldLongValue(253)).date.time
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
                    // prev is set only at index 0, so the test finds the first point later than ts
                    // and marks the point before it, provided the first point is not later than
                    // ts. For example, with times 10, 20, 30 a pause at 25 marks index 1. A pause
                    // before the first point, or at or after the last, marks nothing.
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
        // For these three K0 codes, each point's f(21) value, where present, is doubled through C;
        // for example 45 becomes 90.
        if (track.K0 == 15 || track.K0 == 18 || track.K0 == 19) {
            track.G0.forEach { pt ->
                pt.f(21)?.apply {
                    pt.C((this.toShort() * 2).toShort())
                }
            }
        }
        // Runs last, after all the point changes above.
        trackProcessor.refreshStats2()
    }

    fun onEvent(msg: EventMesg) {
        // Only STOP events count; every other event type is ignored.
        if (msg.eventType == EventType.STOP) {
            pauseTimes.add(msg.timestamp.date.time)
        }
    }

    fun onSportType(msg: SportMesg) {
        logRecordMessage(msg)
        // Same lookup as onSportInfo, but it reads field 0 instead of field 4.
        val sportValue = msg.getFieldShortValue(0)
        // unknown values resolve to INVALID, a missing value to no sport
        val sport: Sport? = if (sportValue != null) {
            Sport.values().firstOrNull { sportValue.toInt() == it.value.toInt() } ?: Sport.INVALID
        } else {
            null
        }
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
        /**
         * Copies optional record fields onto a location, both for new points and for pending
         * records merged in finalize. Field 78 is preferred over 2, and 73 over 6, each pair
         * giving one value. The other fields are set only when present, so an absent field leaves
         * the location's earlier value untouched.
         */
        fun applyLocationFields(pt: Location, msg: RecordMesg) {
            if (msg.hasField(78)) {
                pt.p(msg.getFieldFloatValue(78).toDouble())
            } else if (msg.hasField(2)) {
                pt.p(msg.getFieldFloatValue(2).toDouble())
            }

            if (msg.hasField(73)) {
                pt.I(msg.getFieldFloatValue(73))
            } else if (msg.hasField(6)) {
                pt.I(msg.getFieldFloatValue(6))
            }

            if (msg.hasField(4)) {
                pt.C(msg.getFieldShortValue(4))
            }

            if (msg.hasField(3)) {
                pt.D(msg.getFieldShortValue(3))
            }

            if (msg.hasField(7)) {
                // Field 7 is converted from integer to float before being passed to E.
                pt.E(msg.getFieldIntegerValue(7).toInt().toFloat())
            }

            if (msg.hasField(13)) {
                pt.H((msg.getFieldByteValue(13).toByte()).toFloat())
            }
        }

        @JvmStatic
        fun checkLapMessage(msg: DeveloperDataIdMesg) {

            logRecordMessage(msg)
        }

        @JvmStatic
        fun checkSessionMessage(msg: FileIdMesg) {

            logRecordMessage(msg)
        }

        @JvmStatic
        fun checkSplitMessage(msg: LapMesg) {

            logRecordMessage(msg)
        }
    }
}
