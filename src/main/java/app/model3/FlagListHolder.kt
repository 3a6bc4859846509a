/*
 * A TypedEntry holding an on/off flag and a mutable list, compared by value on both fields.
 */
package app.model3

import typed.EntryType
import typed.TypedEntry

class FlagListHolder : TypedEntry {

    var enabled: Boolean = false
    val items = ArrayList<Any>()

    override val type: EntryType get() = typeInfo

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlagListHolder) return false
        return enabled == other.enabled && items == other.items
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        // Uses the same two fields as equals, so equal holders hash alike; adding to items changes
        // the hash.
        result = 31 * result + items.hashCode()
        return result
    }

    companion object {
        private val typeInfo = EntryType(FlagListHolder::class)
    }
}
