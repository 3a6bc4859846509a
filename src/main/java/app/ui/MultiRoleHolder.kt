package app.ui

/**
 * The nearest hits of a touch search, at most [capacity] of them: each value (a point index) is
 * kept with its key (the squared distance to the touch), ordered by key ascending, so [extra]
 * lists the values nearest first. RouteEditItem.findPointsNear fills it with the selection points
 * under a tap. Equal keys keep their insertion order; once full, a value farther than every kept
 * one is dropped, and a nearer one pushes out the farthest.
 */
class MultiRoleHolder(val capacity: Int) {

    private val keys = ArrayList<Float>()

    /** The values, ordered by their keys, nearest first. */
    val extra = ArrayList<Int>()

    fun insertSorted(key: Float, value: Int) {
        var index = keys.size
        while (index > 0 && keys[index - 1] > key) {
            index--
        }
        if (index >= capacity) {
            return
        }
        keys.add(index, key)
        extra.add(index, value)
        if (keys.size > capacity) {
            keys.removeAt(keys.size - 1)
            extra.removeAt(extra.size - 1)
        }
    }
}
