/*
 * Holds the optional top and bottom bar slots and the required content lambda for a scaffold. The
 * content goes to SlotFactory, and the bars come back out through the header and footer overrides.
 * Equality, hashing and the string form compare the value of each field.
 */
package app.ui6

import androidx.compose.runtime.internal.ComposableLambda

class BasicScaffoldContent(
    topBar: Function3<Any?, Any?, Any?, Any?>? = null,
    bottomBar: Function3<Any?, Any?, Any?, Any?>? = null,
    content: ComposableLambda
) : SlotFactory(content) {

    val topBar: Function3<Any?, Any?, Any?, Any?>? = topBar
    val bottomBar: Function3<Any?, Any?, Any?, Any?>? = bottomBar
    /**
     * This is always null here, so it never makes two instances unequal, it adds 0 to the hash,
     * and createContent returns null.
     */
    val floatingActionButton: Function2<Any?, Any?, Any?>? = null
    val content: ComposableLambda = content

    override fun createHeader(): Function3<Any?, Any?, Any?, Any?>? {
        return this.topBar
    }

    override fun createContent(): Function2<Any?, Any?, Any?>? {
        return this.floatingActionButton
    }

    override fun createFooter(): Function3<Any?, Any?, Any?, Any?>? {
        return this.bottomBar
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasicScaffoldContent) return false

        if (this.topBar != other.topBar) return false
        if (this.bottomBar != other.bottomBar) return false
        if (this.floatingActionButton != other.floatingActionButton) return false
        if (this.content != other.content) return false

        return true
    }

    /**
     * Folds the fields in declaration order with factor 31, and a null slot adds 0; with every
     * slot null the result equals content.hashCode().
     */
    override fun hashCode(): Int {
        var result = topBar?.hashCode() ?: 0
        result = result * 31 + (bottomBar?.hashCode() ?: 0)
        result = result * 31 + (floatingActionButton?.hashCode() ?: 0)
        result = result * 31 + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "Basic(topBar=" + this.topBar + ", bottomBar=" + this.bottomBar + ", floatingActionButton=" + this.floatingActionButton + ", content=" + this.content + ")"
    }
}
