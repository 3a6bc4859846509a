package altitude

import locus.api.objects.extra.Location

/**
 * Orders locations by their time, oldest first, so the newest one is last.
 */
object LocationTimeComparator : Comparator<Location> {
    override fun compare(a: Location, b: Location): Int = a.time.compareTo(b.time)
}
