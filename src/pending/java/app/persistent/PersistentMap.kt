/*
 * Read-only Map over a trie root that keeps its own size. Lookups hash a null key as 0 and pass
 * the hash down to the root. removeEntry returns a new map with the new root and an adjusted size,
 * or the same instance when root.u returns null. The keys, entries and values views are built on
 * demand over this map.
 */
package app.persistent

import app.persistent2.MutationOwner
import app.persistent.j_2

open class PersistentMap<K, V>(
    val root: j_2<K, V>,
    final override val size: Int
) : Map<K, V> {

    final override val keys: Set<K>
        get() = PersistentMapCollectionView(this, 1)

    fun removeEntry(key: K, intRef: MutationOwner): PersistentMap<K, V> {
        // The MutationOwner is passed down to root.u together with the key and its hash.
        val removeUEntry = root.u(key, key?.hashCode() ?: 0, 0, intRef)
        if (removeUEntry == null) {
            return this
        }
        // sizeDelta is added to the old size, so a removal of one key takes a size of 3 down to 2.
        return PersistentMap(removeUEntry.node, size + removeUEntry.sizeDelta)
    }

    override fun get(key: K): V? = root.g(key?.hashCode() ?: 0, key, 0)

    override fun containsKey(key: K): Boolean = root.d(key?.hashCode() ?: 0, key, 0)

    final override val entries: Set<Map.Entry<K, V>>
        get() = PersistentMapCollectionView(this, 0)

    override fun containsValue(value: V): Boolean {
        return entries.any { (_, entryValue) -> entryValue == value }
    }

    final override fun isEmpty(): Boolean {
        return size == 0
    }

    final override val values: Collection<V>
        get() = ValueOrGroupCollection(this, 0)

    /**
     * Maps of different sizes are unequal at once; otherwise every entry of the other map must
     * match here.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Map<*, *>) {
            return false
        }
        if (size != other.size) {
            return false
        }
        return other.entries.all { entry ->
            @Suppress("UNCHECKED_CAST")
            val key = entry.key as K
            val value = entry.value
            val current = get(key)
            // A null value only matches when the key is really present
            value == current && (current != null || containsKey(key))
        }
    }

    /**
     * Delegating to the entry set makes the hash follow the usual Map rule: the sum of the entry
     * hashes.
     */
    final override fun hashCode(): Int = entries.hashCode()

    final override fun toString(): String =
        entries.joinToString(prefix = "{", postfix = "}", separator = ", ") { (key, value) ->
            (if (key === this) "(this Map)" else key.toString()) + "=" +
                (if (value === this) "(this Map)" else value.toString())
        }

    public companion object {

        @JvmField
        public val EMPTY: PersistentMap<Any, Any> = PersistentMap(j_2.e, 0)
    }
}
