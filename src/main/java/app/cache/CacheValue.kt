/*
 * Pairs a cached coil Image with an extras map; equality, hash and toString all use both fields.
 */
package app.cache

import coil3.Image

class CacheValue(
    val image: Image,
    extras: Map<*, *>
) {
    /**
     * Copied with toMap, as CacheKey does, so later changes to the caller's map do not show here.
     */
    val extras: Map<*, *> = extras.toMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheValue) return false
        return image == other.image && extras == other.extras
    }

    override fun hashCode(): Int {
        return 31 * image.hashCode() + extras.hashCode()
    }

    override fun toString(): String {
        return "Value(image=$image, extras=$extras)"
    }
}
