package sorting

import locus.api.objects.geocaching.GeocachingTrackable

/**
 * Order of the trackables listed for a geocache (kind 11): by name (GeocachingTrackable.b), the
 * same plain name order the trackable-log list uses.
 */
class MapSortComparator(private val kind: Int) : Comparator<GeocachingTrackable> {

    override fun compare(first: GeocachingTrackable, second: GeocachingTrackable): Int =
        when (kind) {
            11 -> first.b.compareTo(second.b)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
}
