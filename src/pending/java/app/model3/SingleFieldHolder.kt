/*
 * A TypedEntry wrapping one optional FieldValue, null until assigned, with a shared EntryType.
 */
package app.model3

import fields.FieldValue
import typed.EntryType
import typed.TypedEntry

class SingleFieldHolder : TypedEntry {

    var field: FieldValue? = null

    override val type: EntryType get() = typeInfo

    companion object {
        private val typeInfo = EntryType(SingleFieldHolder::class)
    }
}
