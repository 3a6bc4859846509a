package app.sort

import com.dradenia.locus.basic.features.directions.lorlevik.warnings.Warning

/**
 * Orders the warnings of a computed route. Kind 7 (the GeoJSON reader's route warnings) orders
 * them by the index of the track point where they start, the order that the routing wrapper's
 * warning descriptors compare in.
 */
class MapSortComparator(private val kind: Int) : Comparator<Warning> {

    override fun compare(first: Warning, second: Warning): Int {
        return when (kind) {
            7 -> first.startIndex.compareTo(second.startIndex)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
