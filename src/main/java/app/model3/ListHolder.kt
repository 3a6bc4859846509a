/*
 * A TypedEntry wrapping one mutable list, with one EntryType shared by every instance.
 */
package app.model3

import typed.EntryType
import typed.TypedEntry

class ListHolder : TypedEntry {

    val items = ArrayList<Any>(0)

    override val type: EntryType get() = typeInfo

    companion object {
        private val typeInfo = EntryType(ListHolder::class)
    }
}
