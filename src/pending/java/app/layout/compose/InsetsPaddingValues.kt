package app.layout.compose

import androidx.compose.ui.unit.LayoutDirection as LayoutDir
import units.ScreenDensity

/**
 * Padding values calculated from the given [insets] using the provided [density].
 */
class InsetsPaddingValues(
    /** The insets for which padding values will be calculated */
    @JvmField val insets: InsetsProvider,
    /** The density used to convert insets to padding values */
    @JvmField val density: ScreenDensity
) : BooleanStateFlow {
    /**
     * Left and right take the layout direction so the insets can resolve their sides. Every call
     * reads the insets again, so nothing is cached.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDir): Float =
        density.toDp(insets.getLeft(density, layoutDirection))

    override fun calculateTopPadding(): Float =
        density.toDp(insets.getTop(density))

    override fun calculateRightPadding(layoutDirection: LayoutDir): Float =
        density.toDp(insets.getRight(density, layoutDirection))

    override fun calculateBottomPadding(): Float =
        density.toDp(insets.getBottom(density))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsPaddingValues) return false

        // Equality rests only on the source insets and density. Two instances over the same
        // sources are equal even though their padding is computed on each call.
        return insets == other.insets && density == other.density
    }

    override fun hashCode(): Int {
        var result = insets.hashCode()
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "InsetsPaddingValues(insets=$insets, density=$density)"
    }
}
