/*
 * A TypedEntry with a single mutable list; equality is by identity, with one shared EntryType.
 */
package app.model3

import typed.EntryType
import typed.TypedEntry

class PlainListHolder : TypedEntry {

    val items = ArrayList<Any>()

    override val type: EntryType get() = typeInfo

    companion object {
        private val typeInfo = EntryType(PlainListHolder::class)
    }
}
