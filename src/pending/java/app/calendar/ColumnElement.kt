/*
 * Describes a vertically oriented column by its alignment and content builder. d() builds a new
 * ColumnNode from these, h() writes the same three values onto an existing node, and
 * equals/hashCode let two descriptions be compared.
 */
package app.calendar

import app.dispatch17.t0_2
import w3.n_2
import app.coroutines7.k2_2

internal class ColumnElement<T>(
    val alignment: b0.e_2,
    val contentBuilder: Function2<*, *, *>
) : t0_2() {

    override fun d(): n_2 {
        val node = ColumnNode()
        node.alignment = alignment
        node.contentBuilder = contentBuilder
        node.orientation = k2_2.Vertical
        return node
    }

    /**
     * Content builders are compared by identity, so a separately created but identical lambda
     * makes two elements unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ColumnElement<*> &&
                alignment == other.alignment &&
                contentBuilder === other.contentBuilder
    }

    override fun h(node: n_2) {
        val columnNode = node as ColumnNode
        columnNode.alignment = alignment
        columnNode.contentBuilder = contentBuilder
        columnNode.orientation = k2_2.Vertical
    }

    public override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + contentBuilder.hashCode()
        result = 31 * result + k2_2.Vertical.hashCode()
        return result
    }
}
