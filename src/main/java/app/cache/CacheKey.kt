/*
 * Holds a cache lookup key: a string plus an extras map, compared and hashed by both, so keys with
 * equal contents match.
 */
package app.cache

import kotlin.collections.toMap

class CacheKey(
    val key: String,
    extras: Map<*, *>
) {
    /**
     * toMap gives this object its own map, so later changes to the caller's map don't change
     * equality.
     */
    val extras: Map<*, *> = extras.toMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey) return false
        return key == other.key && extras == other.extras
    }

    override fun hashCode(): Int {
        return 31 * key.hashCode() + extras.hashCode()
    }

    override fun toString(): String {
        return "Key(key=$key, extras=$extras)"
    }
}
