/*
 * Measures a row of body items and a set of bottom items, and sizes the layout to the items plus
 * spacing on both sides. Body items are measured first, and their widths produce a list of g9_2
 * entries that is published through itemsState. Only then are the bottom items measured, using the
 * selected entry's c. Placement is left to the m9_2 object handed to scope.n.
 */
package app.ui8

import kotlin.jvm.internal.Ref
import kotlin.math.max

class RowMeasurePolicy(
    val spacing: Float,
    val minWidth: Float,
    val itemsState: o9_2,
    val selectedIndex: Int,
    val style: e7_2
) : t4.b1_2 {
    override fun e(
        scope: t4.y0_2,
        measurables: List<*>,
        constraints: Long
    ): t4.x0_2? {
        val groups = measurables as ArrayList<*>
        // measurables must hold two lists: the body items at index 0 and the bottom items at index
        // 1.
        val bodyMeasurables = groups[0] as List<t4.v0_2>
        val bottomMeasurables = groups[1] as List<t4.v0_2>
        val spacing = this.spacing
        val spacingPx = scope.F(spacing)
        val count = bodyMeasurables.size
        var height = 0
        for (index in 0 until bodyMeasurables.size) {
            // height is the largest a(Int.MAX_VALUE) across body items; for example, 40, 48 and 44
            // give 48, and with no body items it stays 0.
            height = max(height, bodyMeasurables[index].a(Int.MAX_VALUE))
        }
        var width = spacingPx * 2
        val minWidth = this.minWidth
        val itemConstraint = s5.a_2.b(constraints, scope.F(minWidth), 0, height, height, 2)
        val position = Ref.FloatRef()
        position.element = spacing

        val bodyPlaceables = ArrayList<t4.l1_2>(bodyMeasurables.size)
        for (index in 0 until bodyMeasurables.size) {
            bodyPlaceables.add(bodyMeasurables[index].K(itemConstraint))
        }

        // Intrinsic widths of the body items, kept in a growing int array
        var bodyWidths = IntArray(16)
        var widthCount = 0
        for (index in 0 until bodyMeasurables.size) {
            val measured = bodyMeasurables[index].E(Int.MAX_VALUE)
            val newCount = widthCount + 1
            if (bodyWidths.size < newCount) {
                // Capacity grows to at least one and a half times its size, for example from 16 to
                // 24 to 36.
                bodyWidths = bodyWidths.copyOf(max(newCount, bodyWidths.size * 3 / 2))
            }
            bodyWidths[widthCount] = measured
            widthCount = newCount
        }

        val barItems = ArrayList<g9_2>(count)
        for (index in 0 until count) {
            var barItemWidth = s5.f_2(minWidth)
            val placedWidth = s5.f_2(scope.h0(bodyPlaceables[index].a))
            // Each item is at least minWidth wide, and a wider placeable wins; for example,
            // minWidth 64 and a placed width of 80 give 80.
            if (barItemWidth.compareTo(placedWidth) < 0) {
                barItemWidth = placedWidth
            }
            val itemWidth = barItemWidth.a
            width += scope.F(itemWidth)
            if (index < 0 || index >= widthCount) {
                ry.k_2.r("Index must be between 0 and size")
                return null
            }
            // contentWidth is the body width less twice f9_2.b, with a floor of 24.
            var contentWidth = s5.f_2(scope.h0(bodyWidths[index]) - f9_2.b * 2.0f)
            val minContentWidth = s5.f_2(24.0f)
            if (contentWidth.compareTo(minContentWidth) < 0) {
                contentWidth = minContentWidth
            }
            val left = position.element
            val item = g9_2(left, itemWidth, contentWidth.a)
            // Left edges accumulate from spacing; for example, spacing 8 with widths 64 and 80
            // gives left edges 8 and 72 and leaves position at 152.
            position.element = left + itemWidth
            barItems.add(item)
        }
        (itemsState.a as androidx.compose.runtime.MutableState<Any?>).value = barItems

        // barItems is published before the bottom items are measured. selectedIndex must lie in 0
        // until count, or barItems[selectedIndex] throws.
        val bottomPlaceables = ArrayList<t4.l1_2>(bottomMeasurables.size)
        for (index in 0 until bottomMeasurables.size) {
            bottomPlaceables.add(
                bottomMeasurables[index].K(
                    s5.a_2.a(0, scope.F(barItems[selectedIndex].c), 0, height)
                )
            )
        }
        val result = m9_2(
            position,
            this.spacing,
            bodyPlaceables,
            bottomPlaceables,
            style,
            scope,
            spacingPx,
            barItems,
            selectedIndex,
            height
        )
        // The reported width is twice spacingPx plus every item width converted with F, and the
        // height is the body maximum.
        return scope.n(width, height, emptyMap(), result)
    }
}
