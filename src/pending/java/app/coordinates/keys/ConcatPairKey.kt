/*
 * Wraps two strings as a key whose describe output joins them with no separator, while equals and
 * hashCode compare the two fields separately.
 */
package app.coordinates.keys

import core.AppHelpers

/**
 * Pair of strings described as `firstsecond`, without a separator.
 */
class ConcatPairKey(
    val first: String,
    val second: String
) : AppHelpers(15) {


    override fun describe(): String {
        return "$first$second"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ConcatPairKey can be equal, even when a ColonPairKey holds the same
        // strings.
        if (other !is ConcatPairKey) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        return first.hashCode() * 31 + second.hashCode()
    }
}
