/*
 * Mutable description of one list row, keyed by a numeric id, with visibility, texts, icon,
 * indicator and an arbitrary payload. The secondary constructors create the object and then run a
 * configuration block on it. Equality and hashing cover the id and every mutable field, so the
 * hash changes whenever a field is reassigned. Instances should not be mutated while stored in
 * hash-based collections.
 */
package app.list

import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import weltatra.android.locus.R

class ListItemParams(
    val id: Long
) {

    @JvmField
    var visible = true
    @JvmField
    var title: AnnotatedText? = null
    @JvmField
    var subtitle: AnnotatedText = AnnotatedText("")
    @JvmField
    var description: AnnotatedText? = null
    @JvmField
    var icon: ContentHolder? = null
    @JvmField
    var indicator: ContentHolder? = null
    @JvmField
    var payload: Any? = null

    /**
     * The block's return value is discarded. The Any? return type lets the lambda end in any
     * expression.
     */
    constructor(id: Long, block: ListItemParams.() -> Any?): this(id) {
        block(this)
    }

    constructor(block: ListItemParams.() -> Unit): this(0L, block)

    // <editor-fold desc="UTILS METHODS">

    /**
     * Check if this object using empty Id, therefore was not properly initialized.
     */
    fun isUnset(): Boolean {
        // Only this exact sentinel id counts as unset. The id 0 given by the block-only
        // constructor is reported as set.
        return id == -9223372036854775807L
    }

    fun applyOkIcon() {
        icon = ResourceImage(R.drawable.ic_ok)
    }

    // </editor-fold>

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }

        other !is ListItemParams -> {
            false
        }

        this.id != other.id -> {
            false
        }

        this.title != other.title -> {
            false
        }

        this.indicator != other.indicator -> {
            false
        }

        this.subtitle != other.subtitle -> {
            false
        }

        this.description != other.description -> {
            false
        }

        this.icon != other.icon -> {
            false
        }

        this.visible != other.visible -> {
            false
        }

        this.payload != other.payload -> {
            false
        }

        else -> {
            true
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (indicator?.hashCode() ?: 0)
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + visible.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text shows only the id, so two unequal items with the same id print identically.
        return "ListItemParams2(id=$id)"
    }

    // </editor-fold>
}
