/*
 * A TypedEntry with a count, one FieldInfo and four optional FieldValue slots, all mutable and
 * zero or null until set; equality is by identity.
 */
package app.model3

import fields.FieldInfo
import fields.FieldValue
import typed.EntryType
import typed.TypedEntry

class ComplexHolder : TypedEntry {

    var count: Int = 0
    var first: FieldInfo? = null
    var second: FieldValue? = null
    var third: FieldValue? = null
    var fourth: FieldValue? = null
    var fifth: FieldValue? = null

    override val type: EntryType get() = typeInfo

    companion object {
        private val typeInfo = EntryType(ComplexHolder::class)
    }
}
