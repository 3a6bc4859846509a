package comparators

import app.map.codec.ZoomRange

/**
 * Order of the zoom ranges of a map made of several map files (kind 12, MultiFileMap.readZooms):
 * by the average zoom of the levels that fell into each range, lowest first, so the map's zoom
 * levels come out from the least to the most detailed.
 */
class MapSortComparator(private val kind: Int) : Comparator<ZoomRange> {

    override fun compare(first: ZoomRange, second: ZoomRange): Int =
        when (kind) {
            12 -> first.averageZoom.compareTo(second.averageZoom)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
}
