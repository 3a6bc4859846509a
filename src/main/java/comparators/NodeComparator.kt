package comparators

import grid.GridNode

/**
 * Compare functions handed to [ComparatorAdapter], one per case.
 * - 5: geoid grid nodes ([GridNode]) by latitude, then longitude, which puts them row by row from
 *   the south and each row from the west: the order in which MultiTypeHolder's getElevation
 *   indexes them (row * columns + column).
 */
class NodeComparator(private val case: Int) : (Any?, Any?) -> Int {

    override fun invoke(a: Any?, b: Any?): Int = when (case) {
        5 -> {
            val first = a as GridNode
            val second = b as GridNode
            val byRow = first.y.compareTo(second.y)
            if (byRow != 0) byRow else first.x.compareTo(second.x)
        }
        else -> throw IllegalStateException("case $case not written")
    }
}
