/*
 * Carries layout data for one pane and compares instances by value. Preferred width, preferred
 * height and margins start as Unspecified, and the minimum touch target is a NaN-sized DpValue.
 * Only isAnimatedPane can be changed after construction. The equality check, the hash and the
 * string form all cover the same five fields.
 */
package app.remote

import app.units.DpValue

internal class PaneScaffoldParentData {

    /**
     * Internal preferred width for the pane.
     */
    val preferredWidthInternal: PaneSize = PaneSize.Unspecified
    val preferredHeightInternal: PaneSize = PaneSize.Unspecified

    val paneMargins: MarginValues = MarginValues.Unspecified

    /**
     * Whether the pane is animated.
     */
    var isAnimatedPane: Boolean = false

    /**
     * Minimum size of the touch target.
     */
    val minTouchTargetSize: DpValue = DpValue(Float.NaN)

    /**
     * Two instances are equal only when all five fields match, starting with the preferred width.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaneScaffoldParentData) return false

        if (preferredWidthInternal != other.preferredWidthInternal) return false
        return preferredHeightInternal == other.preferredHeightInternal &&
            paneMargins == other.paneMargins &&
            isAnimatedPane == other.isAnimatedPane &&
            minTouchTargetSize == other.minTouchTargetSize
    }

    /**
     * The hash folds the same five fields as equals, in the same order, multiplying by 31 at each
     * step. This way, instances that are equal also get equal hashes.
     */
    override fun hashCode(): Int {
        var result = preferredWidthInternal.hashCode()
        result = 31 * result + preferredHeightInternal.hashCode()
        result = 31 * result + paneMargins.hashCode()
        result = 31 * result + isAnimatedPane.hashCode()
        result = 31 * result + minTouchTargetSize.hashCode()

        return result
    }

    override fun toString(): String {
        // Writes each field as name=value, in declaration order.
        return "PaneScaffoldParentDataImpl(" +
            "preferredWidthInternal=$preferredWidthInternal, " +
            "preferredHeightInternal=$preferredHeightInternal, " +
            "paneMargins=$paneMargins, " +
            "isAnimatedPane=$isAnimatedPane, " +
            "minTouchTargetSize=$minTouchTargetSize)"
    }
}
