package collections

/**
 * Items kept in ascending order of a double priority: [priorities] holds the priorities and
 * [extra] the items at the same indexes, so the item with the lowest priority comes first.
 * Callers empty it by setting priorities.size to 0 and clearing extra.
 */
class PriorityList<T>(capacity: Int) {
    @JvmField val priorities = DoubleList()
    @JvmField val extra = ArrayList<T>(capacity)

    init {
        priorities.ensureCapacity(capacity)
    }

    /** Inserts [item] after every item whose priority is lower than or equal to [priority]. */
    fun add(priority: Double, item: T) {
        val count = priorities.size
        var low = 0
        var high = count
        while (low < high) {
            val mid = (low + high) ushr 1
            if (priorities.data[mid] <= priority) low = mid + 1 else high = mid
        }
        priorities.ensureCapacity(count + 1)
        System.arraycopy(priorities.data, low, priorities.data, low + 1, count - low)
        priorities.data[low] = priority
        priorities.size = count + 1
        extra.add(low, item)
    }
}
