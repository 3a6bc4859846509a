@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.units2

import androidx.compose.ui.unit.Constraints

/**
 * Compose's [Constraints] in a form Java can use (as [Dp] is for Compose's Dp). [Constraints] is
 * a value class: its getters and copy have mangled JVM names and its packed long is internal, so
 * Java callers hold the packed long ([value]) and read it through the static helpers here. The
 * packing is Compose's own (its internal value is read here), so a [value] can be handed to Compose measure calls as is (see
 * runtime.MeasureCalls).
 *
 * An instance is the boxed form, as Compose's Constraints.box-impl: it carries the packed long
 * and prints like Compose's Constraints.
 */
class ConstraintsUtils(
    /** The packed constraints, as Compose packs them. */
    @JvmField val value: Long,
) {

    /** Same as [value]. */
    @JvmField
    val constraints: Long = value

    override fun equals(other: Any?): Boolean = other is ConstraintsUtils && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = Constraints(value).toString()

    companion object {

        @JvmStatic
        fun minWidth(constraints: Long): Int = Constraints(constraints).minWidth

        @JvmStatic
        fun maxWidth(constraints: Long): Int = Constraints(constraints).maxWidth

        @JvmStatic
        fun minHeight(constraints: Long): Int = Constraints(constraints).minHeight

        @JvmStatic
        fun maxHeight(constraints: Long): Int = Constraints(constraints).maxHeight

        @JvmStatic
        fun getMinWidth(constraints: Long): Int = minWidth(constraints)

        @JvmStatic
        fun getMaxWidth(constraints: Long): Int = maxWidth(constraints)

        @JvmStatic
        fun getMinHeight(constraints: Long): Int = minHeight(constraints)

        @JvmStatic
        fun getMaxHeight(constraints: Long): Int = maxHeight(constraints)

        /** Whether the maximum height is bounded (Compose's hasBoundedHeight). */
        @JvmStatic
        fun isBounded(constraints: Long): Boolean = Constraints(constraints).hasBoundedHeight

        /** The bounded maximum height (Compose's maxHeight, read after [isBounded]). */
        @JvmStatic
        fun boundedMax(constraints: Long): Int = maxHeight(constraints)

        /** Whether two packed constraints are the same. */
        @JvmStatic
        fun areEqual(first: Long, second: Long): Boolean = first == second

        /**
         * Compose's Constraints.copy in its compiled default-argument form: bit 0 of [mask] keeps
         * the current minimum width instead of [minWidth], bit 1 the maximum width, bit 2 the
         * minimum height and bit 3 the maximum height.
         */
        @JvmStatic
        fun copy(constraints: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Long {
            val current = Constraints(constraints)
            return current.copy(
                minWidth = if (mask and 1 != 0) current.minWidth else minWidth,
                maxWidth = if (mask and 2 != 0) current.maxWidth else maxWidth,
                minHeight = if (mask and 4 != 0) current.minHeight else minHeight,
                maxHeight = if (mask and 8 != 0) current.maxHeight else maxHeight,
            ).value
        }

        /**
         * [copy] as called to fix the width: the callers pass the width as both minimum and
         * maximum and keep the heights (mask 12).
         */
        @JvmStatic
        fun constrainWidth(constraints: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Long =
            copy(constraints, minWidth, maxWidth, minHeight, maxHeight, mask)
    }
}
