package astro

import com.dradenia.locus.utils.geo.solarPositioning.Astro
import java.util.Calendar
import locus.api.objects.extra.Location

/** Sunrise and sunset at a location, at the official zenith (as the weather screens use). */
object SunCalculator {

    /**
     * Hour of the day (a fraction, 6.5 for 06:30) of the sunrise ([sunrise] true) or the sunset
     * on the day of [calendar] at [location]; NaN when the sun does not cross the horizon that day.
     */
    @JvmStatic
    fun computeSunTime(location: Location, calendar: Calendar, sunrise: Boolean): Double {
        return Astro.computeSunriseSunset(Astro.Zenith.OFFICIAL, location, calendar, sunrise)
    }
}
