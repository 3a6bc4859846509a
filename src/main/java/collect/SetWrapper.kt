package collect

import fragments.ItemSet

/** A set of entries kept in insertion order of the hash set that it wraps ([items]). */
class SetWrapper(initialCapacity: Int) {
    @JvmField
    val items: ItemSet = ItemSet(initialCapacity)

    /** Adds the entry; false when it was there already. */
    fun add(entry: Any?): Boolean = items.add(entry)

    fun remove(entry: Any?): Boolean = items.remove(entry)
}
