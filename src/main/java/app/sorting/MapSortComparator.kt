package app.sorting

import app.track.draw.TrackStyle

/**
 * Orders of the importer's lists, chosen by [kind].
 *
 * Kind 19 (FileImporter, OpenAir airspaces): the shapes read from one file by their airspace kind
 * (TrackKind's declaration order), so that the layers of one kind stand together in the overlay.
 */
class MapSortComparator(private val kind: Int) : Comparator<TrackStyle> {

    override fun compare(first: TrackStyle, second: TrackStyle): Int =
        when (kind) {
            19 -> first.kind.ordinal.compareTo(second.kind.ordinal)
            else -> throw IllegalArgumentException("MapSortComparator: unknown kind $kind")
        }
}
