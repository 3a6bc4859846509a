/*
 * Converts route data into Android for Cars navigation models: a distance becomes a Distance in
 * the user's length unit, a route point becomes a Step with a maneuver type, icon and optional
 * roundabout exit, and remaining time plus distance becomes a TravelEstimate. createTravelEstimate
 * reuses toDistance, so estimates and distances share units and rounding. createStep reads the
 * point's maneuver twice, once for the type and once for the icon, and returns null when the first
 * lookup has no case.
 */
package app.auto

import androidx.car.app.model.CarIcon
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.core.graphics.drawable.IconCompat
import app.context.AppContextHolder
import app.context.FormatUtils
import app.layout.compose.ErrorReporter
import app.map.util.LocusUtils
import kotlin.math.roundToLong
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import java.util.TimeZone

object CarNavigationUtils {
    /**
     * Takes both the unit label and the converted number from FormatUtils.lengthUnits, so the unit
     * follows the app's length setting. For example, a label of "m" with a converted value of
     * 152.6 gives Distance 153 in meters, while a "km" value of 1.25 keeps its decimals.
     */
    fun toDistance(d: Double): Distance {
        val label = FormatUtils.lengthUnits.formatUnit(d)
        val pd = FormatUtils.lengthUnits.toValue(d)
        // small units are shown as whole numbers
        val value = if (label == "m" || label == "ft" || label == "yd") pd.roundToLong().toDouble() else pd
        // Any label other than m, km, ft or yd is sent as miles, so a new unit label in
        // FormatUtils would appear as miles.
        val unit = if (label == "m") {
            Distance.UNIT_METERS
        } else if (label == "km") {
            Distance.UNIT_KILOMETERS
        } else if (label == "ft") {
            Distance.UNIT_FEET
        } else if (label == "yd") {
            Distance.UNIT_YARDS
        } else {
            Distance.UNIT_MILES
        }
        return Distance.create(value, unit)
    }

    /**
     * The point's name becomes the step's cue text, and the road is set only when roadName is
     * non-null.
     */
    fun createStep(roadName: String?, point: Point): Step? {
        val step = Step.Builder(point.name)
        // The value 36 is only a placeholder, because every branch that does not return overwrites
        // it.
        var type = 36
        var roundaboutNumber = 0
        // Cases are keyed on the ordinal of LocusUtils.getNavManeuver's result, so reordering that
        // enum's entries would change every mapping in both tables.
        when (LocusUtils.getNavManeuver(point).ordinal) {
            2, 12 -> {
                type = 36
            }

            24 -> {
                type = 0
            }

            // Ordinals 28 to 35 share type 34 and differ only in exit number 1 to 8, matching the
            // roundabout_1 to roundabout_8 icons chosen below.
            28 -> {
                type = 34
                roundaboutNumber = 1
            }

            29 -> {
                type = 34
                roundaboutNumber = 2
            }

            30 -> {
                type = 34
                roundaboutNumber = 3
            }

            31 -> {
                type = 34
                roundaboutNumber = 4
            }

            32 -> {
                type = 34
                roundaboutNumber = 5
            }

            33 -> {
                type = 34
                roundaboutNumber = 6
            }

            34 -> {
                type = 34
                roundaboutNumber = 7
            }

            35 -> {
                type = 34
                roundaboutNumber = 8
            }


            13, 14 -> {
                type = 11
            }

            15 -> {
                type = 12
            }

            4 -> {
                type = 5
            }

            18 -> {
                type = 15
            }

            19 -> {
                type = 16
            }

            16 -> {
                type = 3
            }

            17 -> {
                type = 4
            }

            25 -> {
                type = 39
            }

            26 -> {
                type = 41
            }

            27 -> {
                type = 42
            }

            21 -> {
                type = 27
            }

            22 -> {
                type = 28
            }

            3 -> {
                type = 2
            }

            5 -> {
                type = 7
            }

            6 -> {
                type = 9
            }

            7 -> {
                type = 6
            }

            8 -> {
                type = 8
            }

            9 -> {
                type = 10
            }

            23 -> {
                type = 29
            }

            10 -> {
                type = 3
            }

            11 -> {
                type = 4
            }

            20 -> {
                type = 13
            }

            0, 1, 36 -> {
                type = 0
            }

            else -> {
                // Only ordinals above 36 reach this branch, since 0 to 36 all have cases. The
                // error is reported and no step is produced, so callers must handle null.
                ErrorReporter.report()
                return null
            }
        }
        val manoeuvre = Maneuver.Builder(type)
        var iconId = 0
        // The icon table is kept separate from the type table. Ordinals 1, 3 and 24 have types
        // above but fall to the else branch here and show the unknown icon.
        when (LocusUtils.getNavManeuver(point).ordinal) {
            0 -> {
                iconId = R.drawable.ic_direction_unknown
            }

            2 -> {
                iconId = R.drawable.ic_direction_straight
            }

            4 -> {
                iconId = R.drawable.ic_direction_left_1
            }

            5 -> {
                iconId = R.drawable.ic_direction_left_2
            }

            6 -> {
                iconId = R.drawable.ic_direction_left_3
            }

            7 -> {
                iconId = R.drawable.ic_direction_right_1
            }

            8 -> {
                iconId = R.drawable.ic_direction_right_2
            }

            9 -> {
                iconId = R.drawable.ic_direction_right_3
            }

            10 -> {
                iconId = R.drawable.ic_direction_stay_left
            }

            11 -> {
                iconId = R.drawable.ic_direction_stay_right
            }

            12 -> {
                iconId = R.drawable.ic_direction_straight
            }

            20 -> {
                iconId = R.drawable.ic_direction_straight
            }

            23 -> {
                iconId = R.drawable.ic_direction_straight
            }

            13 -> {
                iconId = R.drawable.ic_direction_turnaround
            }

            14 -> {
                iconId = R.drawable.ic_direction_turnaround_left
            }

            15 -> {
                iconId = R.drawable.ic_direction_turnaround_right
            }

            36 -> {
                iconId = R.drawable.ic_direction_waypoint
            }

            16 -> {
                iconId = R.drawable.ic_direction_exit_left
            }

            17 -> {
                iconId = R.drawable.ic_direction_exit_right
            }

            // These three ordinals get different types above but share the finish icon.
            25, 26, 27 -> {
                iconId = R.drawable.ic_direction_finish
            }

            21 -> {
                iconId = R.drawable.ic_direction_merge_left
            }

            22 -> {
                iconId = R.drawable.ic_direction_merge_right
            }

            18 -> {
                iconId = R.drawable.ic_direction_left_1
            }

            19 -> {
                iconId = R.drawable.ic_direction_right_1
            }

            28 -> {
                iconId = R.drawable.ic_direction_roundabout_1
            }

            29 -> {
                iconId = R.drawable.ic_direction_roundabout_2
            }

            30 -> {
                iconId = R.drawable.ic_direction_roundabout_3
            }

            31 -> {
                iconId = R.drawable.ic_direction_roundabout_4
            }

            32 -> {
                iconId = R.drawable.ic_direction_roundabout_5
            }

            33 -> {
                iconId = R.drawable.ic_direction_roundabout_6
            }

            34 -> {
                iconId = R.drawable.ic_direction_roundabout_7
            }

            35 -> {
                iconId = R.drawable.ic_direction_roundabout_8
            }

            else -> {
                iconId = R.drawable.ic_direction_unknown
            }
        }
        // The icon is loaded from the application's own resources and package name, so
        // AppContextHolder.app must be set before any step is built.
        val context = AppContextHolder.app
        val fem = manoeuvre.setIcon(
            CarIcon.Builder(
                IconCompat.createWithResource(
                    context.resources,
                    context.packageName,
                    iconId
                )
            ).build()
        )
        // Only the roundabout ordinals set a positive exit number, so other maneuvers carry no
        // exit number.
        if (roundaboutNumber > 0) {
            fem.setRoundaboutExitNumber(roundaboutNumber)
        }
        step.setManeuver(fem.build())
        if (roadName != null) {
            step.setRoad(roadName)
        }
        return step.build()
    }

    /**
     * Arrival is the current wall-clock time plus timeMs in the device's default zone, and
     * remaining seconds are truncated. For example, timeMs 90500 gives 90 seconds, with arrival
     * 90.5 seconds from now.
     */
    fun createTravelEstimate(timeMs: Long, distanceMeters: Double): TravelEstimate {
        return TravelEstimate.Builder(
            toDistance(distanceMeters),
            DateTimeWithZone.create(
                System.currentTimeMillis() + timeMs,
                TimeZone.getDefault()
            )
        ).setRemainingTimeSeconds(timeMs / 1000L).build()
    }
}
