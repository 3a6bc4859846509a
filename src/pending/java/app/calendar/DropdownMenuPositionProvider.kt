/*
 * Places a dropdown menu from the anchor bounds, window size and popup content size. Each packed
 * Long holds an x/width value in its high 32 bits and a y/height value in its low 32 bits.
 * Horizontal candidates are tried in order and the first that keeps the menu inside the window
 * wins; vertical candidates must also stay verticalMargin away from the top and bottom edges. In
 * both loops the last candidate is taken even if it does not fit. The packed result goes to
 * onPositionCalculated and is then returned.
 */
package app.calendar

import positioning.PositionListener

class DropdownMenuPositionProvider(
    val contentOffset: Long,
    val density: s5.c_2,
    val onPositionCalculated: PositionListener
) : w5.u_2 {
    // Margin kept between the menu and the window's top and bottom edges.
    val verticalMargin = density.F(48.0f)

    /**
     * Horizontal position for the menu. Tries to align the menu to the anchor horizontally
     * (either start or end) and if not falls back to other positions.
     */
    val startAlignment = HorizontalMenuPositionProvider(
        androidx.compose.ui.Alignment.Start,
        androidx.compose.ui.Alignment.Start,
        density.F(Float.fromBits((contentOffset shr 32).toInt()))
    )

    /**
     * Like startAlignment, it reads its offset from the float bits stored in the high half of
     * contentOffset.
     */
    val endAlignment = HorizontalMenuPositionProvider(
        androidx.compose.ui.Alignment.End,
        androidx.compose.ui.Alignment.End,
        density.F(Float.fromBits((contentOffset shr 32).toInt()))
    )

    /**
     * above is chosen when the anchor's high-half coordinate lies in the window's left half of
     * width, below otherwise.
     */
    val above = HorizontalAlignment(w3.a_2.f)
    val below = HorizontalAlignment(w3.a_2.g)

    /**
     * Vertical position for the menu. Tries to align the menu to the anchor vertically
     * (either top or bottom) and if not falls back to other positions.
     */
    val leftPositioner = VerticalMenuPositionProvider(
        androidx.compose.ui.Alignment.Top,
        androidx.compose.ui.Alignment.Bottom,
        density.F(Float.fromBits((contentOffset and 0xffffffffL).toInt()))
    )
    /**
     * The three vertical providers read their offset from the float bits stored in the low half of
     * contentOffset.
     */
    val rightPositioner = VerticalMenuPositionProvider(
        androidx.compose.ui.Alignment.Bottom,
        androidx.compose.ui.Alignment.Top,
        density.F(Float.fromBits((contentOffset and 0xffffffffL).toInt()))
    )
    val centerPositioner = VerticalMenuPositionProvider(
        androidx.compose.ui.Alignment.CenterVertically,
        androidx.compose.ui.Alignment.Top,
        density.F(Float.fromBits((contentOffset and 0xffffffffL).toInt()))
    )

    val topAnchor = VerticalAlignment(androidx.compose.ui.Alignment.Top, verticalMargin)
    val bottomAnchor = VerticalAlignment(androidx.compose.ui.Alignment.Bottom, verticalMargin)

    override fun i(
        anchorBounds: s5.k_2,
        windowSize: Long,
        layoutDirection: s5.m,
        popupContentSize: Long
    ): Long {
        // Horizontal position.
        val windowWidth = (windowSize shr 32).toInt()
        // Uses the high 32 bits of anchorBounds.b() and compares them with half the window width.
        val menuOnTheAbove = (anchorBounds.b() shr 32).toInt() < windowWidth / 2
        val menuHorizontalAnchor = if (menuOnTheAbove) above else below
        val horizontalAlignments = listOf(
            startAlignment, endAlignment, menuHorizontalAnchor
        )

        var menuX = 0
        for (index in horizontalAlignments.indices) {
            val alignment = horizontalAlignments[index]
            // Example: with windowWidth 1080 and menuWidth 400, menuX 800 is rejected because 1200
            // > 1080, and the next candidate is tried.
            val menuWidth = (popupContentSize shr 32).toInt()
            menuX = alignment.calculatePosition(
                anchorBounds = anchorBounds,
                windowSize = windowSize,
                menuWidth = menuWidth,
                layoutDirection = layoutDirection
            )
            // The last alignment is used even if it doesn't fit within window bounds.
            if (
                index == (horizontalAlignments.size - 1) ||
                (menuX >= 0 && menuX + menuWidth <= windowWidth)
            ) {
                break
            }
        }

        // Vertical position.
        val windowHeight = (windowSize and 0xffffffffL).toInt()
        // Uses the low 32 bits of anchorBounds.b() and compares them with half the window height.
        val menuOnTheLeft = (anchorBounds.b() and 0xffffffffL).toInt() < windowHeight / 2
        val menuVerticalAnchor = if (menuOnTheLeft) topAnchor else bottomAnchor
        val verticalAlignments = listOf(
            leftPositioner, rightPositioner,
            centerPositioner, menuVerticalAnchor
        )

        var menuY = 0
        for (index in verticalAlignments.indices) {
            val alignment = verticalAlignments[index]
            val menuHeight = (popupContentSize and 0xffffffffL).toInt()
            // Example: with windowHeight 2000, verticalMargin 48 and menuHeight 500, menuY 1600 is
            // rejected because 2100 > 1952, while menuY 100 is accepted.
            menuY =
                alignment.calculatePosition(
                    anchorBounds = anchorBounds,
                    windowSize = windowSize,
                    menuHeight = menuHeight
                )
            // The final chance vertical alignment would be used even if the result does not fit within the
            // vertical window margins.
            if (
                index == (verticalAlignments.size - 1) ||
                (menuY >= verticalMargin &&
                    menuY + menuHeight <= windowHeight - verticalMargin)
            ) {
                break
            }
        }

        // The mask stops a negative menuY from sign-extending over the x bits; menuX = 10 and
        // menuY = -5 keep 10 in the high half and -5's 32-bit pattern in the low half.
        val position = (menuX.toLong() shl 32) or (menuY.toLong() and 0xffffffffL)
        onPositionCalculated.invoke(anchorBounds, m30.c_2.g(position, popupContentSize))
        return position
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DropdownMenuPositionProvider) return false
        // The listener is compared by identity, so two providers with equal values but different
        // listener instances are not equal.
        return this.contentOffset == other.contentOffset
            && this.density == other.density
            && this.verticalMargin == other.verticalMargin
            && this.onPositionCalculated === other.onPositionCalculated
    }

    override fun hashCode(): Int {
        var result = contentOffset.hashCode()
        result = 31 * result + density.hashCode()
        // verticalMargin is an Int here, so it is added into the hash directly.
        result = 31 * result + verticalMargin
        result = 31 * result + onPositionCalculated.hashCode()
        return result
    }

    override fun toString(): String {
        return "DropdownMenuPositionProvider(" +
            "contentOffset=${s5.g_2.a(contentOffset)}, " +
            "density=$density, " +
            "verticalMargin=$verticalMargin, " +
            "onPositionCalculated=$onPositionCalculated" +
            ")"
    }
}
