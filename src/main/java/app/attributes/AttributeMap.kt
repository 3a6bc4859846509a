package app.attributes

import app.graphics.MapManagerViewModel
import kotlin.collections.emptyMap

/**
 * Represents a map of attributes, where each entry consists of a key that is an instance
 * of [MapManagerViewModel] and a corresponding value of any type.
 *
 * This class provides methods for retrieving, adding, and managing attributes, as well as
 * implementations for equality and hashing.
 *
 * @constructor Creates an instance of [AttributeMap] with the initial set of entries.
 * @param entries A map of initial key-value pairs, where keys are of type [MapManagerViewModel]
 * and values are of any type.
 */
class AttributeMap(entries: Map<MapManagerViewModel, Any> = emptyMap()) {

    /** Internal map to store the attribute entries. */
    val entries = LinkedHashMap(entries)

    /**
     * Retrieves the value associated with the given [key].
     *
     * @param key The attribute key to look for.
     * @return The value associated with the key, or null if the key is not present.
     */
    fun getValue(key: MapManagerViewModel) = entries[key]

    /**
     * Adds or updates an attribute in the map with the given [key] and [value].
     *
     * @param key The attribute key.
     * @param value The value associated with the key.
     */
    fun putValue(key: MapManagerViewModel, value: Any) {
        // Replacing an existing key keeps its original insertion position.
        entries[key] = value
    }

    /**
     * Compares this attribute map with another object for equality.
     * Two [AttributeMap]s are considered equal if they have the same entries.
     *
     * @param other The object to compare with this attribute map.
     * @return True if the maps are equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttributeMap) return false
        // LinkedHashMap equality ignores order, so maps with the same pairs are equal regardless
        // of insertion order.
        return entries == other.entries
    }

    /**
     * Returns a hash code value for the attribute map based on its entries.
     *
     */
    override fun hashCode(): Int = entries.hashCode()

    /**
     * This single instance is shared, and its entries are publicly mutable. A putValue on it is
     * seen by every holder, and it changes the hash while the map is used as a key.
     */
    companion object {
        /** The default instance of an empty [AttributeMap]. */
        val defaultInstance = AttributeMap()
    }
}
