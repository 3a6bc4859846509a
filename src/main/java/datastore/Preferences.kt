package datastore

import util.ThrowHelpers
import sync.MutationGuard
import java.util.Collections

class Preferences {

    /**
     * Actual map of preferences.
     */
    private val values: LinkedHashMap<Key<*>, Any>

    /**
     * Helper for restriction of mutability.
     */
    private val guard: MutationGuard

    /**
     * The map is kept without copying; copyMutable and copyFrozen always pass a fresh one.
     */
    constructor(map: LinkedHashMap<Key<*>, Any>, frozen: Boolean) {
        this.values = map
        this.guard = MutationGuard(frozen)
    }

    constructor(frozen: Boolean) : this(LinkedHashMap(), frozen)

    fun toMap(): Map<Key<*>, Any> {
        // Byte arrays are copied so callers cannot change stored arrays. associate keeps insertion
        // order.
        return Collections.unmodifiableMap(values.entries.associate { (k, v) ->
            // byte arrays are copied on every get/set
            val pair = if (v is ByteArray) {
                k to v.copyOf()
            } else {
                k to v
            }
            pair
        })
    }

    /**
     * Fails when frozen preferences are about to be mutated.
     */
    private fun checkNotMutating() {
        // Mutation is allowed only while the guard is not frozen.
        if (!guard.frozen.get()) return
        ThrowHelpers.illegalState("Do mutate preferences once returned to DataStore.")
    }

    operator fun <T> get(key: Key<T>): T? {
        val value = values[key]
        @Suppress("UNCHECKED_CAST")
        return if (value is ByteArray) value.copyOf() as T? else value as T?
    }

    fun <T> remove(key: Key<T>) {
        checkNotMutating()
        values.remove(key)
    }

    operator fun <T> set(key: Key<T>, value: T) = put(key, value)

    /**
     * Puts given [value] for the given [key] into the map, or removes the [key] if [value] is null.
     *
     * ## Copying behaviour
     *
     * Sets are stored as unmodifiable copies and [ByteArray] values are copied, so later changes
     * of the passed instances do not affect stored values. [Preferences.get] and [toMap] copy
     * [ByteArray] values as well.
     */
    fun <T> put(key: Key<T>, value: T) {
        checkNotMutating()
        when {
            // remove runs its own frozen check again.
            value == null -> remove(key)
            // The set is copied before wrapping, so later changes to the caller's set are not
            // seen.
            value is Set<*> -> values[key] = Collections.unmodifiableSet(value.toSet())
            // byte arrays are copied on any set/put operation
            value is ByteArray -> values[key] = value.copyOf()
            else -> values[key] = value
        }
    }

    /**
     * Returns a mutable copy of these preferences.
     */
    fun copyMutable(): Preferences = Preferences(LinkedHashMap(toMap()), frozen = false)

    /**
     * Returns a frozen copy of these preferences.
     */
    fun copyFrozen(): Preferences = Preferences(
        LinkedHashMap(toMap()),
        frozen = true,
    )

    override fun equals(other: Any?): Boolean {
        if (other !is Preferences) {
            return false
        }

        // The same backing map is always equal.
        if (values === other.values) return true
        if (values.size != other.values.size) return false

        for ((key, otherValue) in other.values) {
            // Stored values are never null because put removes on null, so a null here means the
            // key is missing.
            val value = values[key] ?: return false

            @Suppress("FoldInitializerAndIfToElvis")
            if (otherValue is ByteArray) {
                // Byte arrays are compared by content. A non-array value under the same key is
                // unequal.
                val byteArray = value as? ByteArray ?: return false
                if (!otherValue.contentEquals(byteArray)) {
                    return false
                }
                continue
            }

            if (otherValue != value) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // The sum ignores order, so equal maps with different insertion order hash alike. Byte
        // arrays are hashed by content to match equals.
        var result = 0
        values.forEach { (_, v) ->
            val hash = if (v is ByteArray) {
                v.contentHashCode()
            } else {
                v.hashCode()
            }
            result += hash
        }
        return result
    }

    override fun toString(): String = values.entries.joinToString(
        separator = ",\n",
        prefix = "{\n",
        postfix = "\n}",
        transform = EntryFormatter,
    )
}
