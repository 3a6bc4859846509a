/*
 * One chart point identified by its x and y values plus its series key and index, with value
 * equality over all four fields and a matching 31-based hash.
 */
package app.cache3

class ChartEntry(val x: Double, val y: Double, val seriesKey: Any, val seriesIndex: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChartEntry) return false
        // x and y are non-null Doubles compared with IEEE rules, so an entry whose x or y is NaN
        // equals only itself through the identity check.
        return x == other.x && y == other.y && seriesKey == other.seriesKey && seriesIndex == other.seriesIndex
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + seriesKey.hashCode()
        result = 31 * result + seriesIndex
        return result
    }

    override fun toString(): String = buildString {
        append("Entry(")
        append("x=").append(x)
        append(", y=").append(y)
        append(", seriesKey=").append(seriesKey)
        append(", seriesIndex=").append(seriesIndex)
        append(")")
    }

}
