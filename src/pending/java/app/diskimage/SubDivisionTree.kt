package app.diskimage

import kotlin.sequences.SequenceScope

/**
 * Equality and hash use both roots and byIndex, so they stay consistent.
 */
class SubDivisionTree(
    val roots: List<SubDivision>,
    val byIndex: Map<*, *>
) {
    /**
     * Hands [node] to the sequence scope, followed by all of its descendants, depth first.
     */
    suspend fun SequenceScope<SubDivision>.visit(node: SubDivision) {
        // The node goes out before its children, so parents always come first. Recursion depth
        // equals tree depth.
        yield(node)
        for (child in node.children) visit(child)
    }

    /**
     * Returns `true` if [other] is equal to this object.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubDivisionTree) return false
        if (roots != other.roots) return false
        if (byIndex != other.byIndex) return false
        return true
    }

    /**
     * Returns a hash value for this object.
     */
    override fun hashCode(): Int {
        var result = roots.hashCode()
        result = 31 * result + byIndex.hashCode()
        return result
    }
    override fun toString(): String {
        return "SubDivisionTree(roots=$roots, byIndex=$byIndex)"
    }
    
}
