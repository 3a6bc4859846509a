package app.dispatch14

/**
 * Keeps the [capacity] items with the smallest keys among all added (StabilizedGpsModel: the 5
 * samples closest to the average). Items with equal keys keep the order they were added in.
 */
class NearestItems<T>(private val capacity: Int) {

    private val entries = ArrayList<Pair<Double, T>>()

    /** Offers [item] with its [key] (a distance); it is kept only while among the nearest. */
    fun add(key: Double, item: T) {
        // insert after every entry with a key not larger, so the list stays sorted and stable
        var index = entries.size
        while (index > 0 && entries[index - 1].first > key) {
            index--
        }
        if (index >= capacity) {
            return
        }
        entries.add(index, Pair(key, item))
        if (entries.size > capacity) {
            entries.removeAt(entries.size - 1)
        }
    }

    /** Kept items, nearest first. */
    val items: List<T>
        get() = entries.map { it.second }
}
