package app.coroutines7

// Cases of CompositeLambda that R8 merged in from library code (Compose's pager drag handling, Material3's date-picker range drawing, and other Compose and Material3 internals)
// and that nothing in the program builds; kept out of the build.

import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.union
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, firstCaptured: Any?, secondCaptured: Any?, p1: Any?): Any? {
        when (caseIndex) {
        0 -> {
            val pageState = firstCaptured as z1.h3_2
            val pageHandler = secondCaptured as z1.j3_2
            val drag = p1 as z1.m0_2
            // keep only the component along the orientation axis
            val offsetDiff = c4.b_2.i(
                if (drag.b) -1.0f else 1.0f,
                if (pageHandler.d == androidx.compose.foundation.gestures.Orientation.Horizontal)
                    c4.b_2.a(0.0f, 1, drag.a)
                else
                    c4.b_2.a(0.0f, 2, drag.a)
            )
            pageState.a(1, offsetDiff)
            Unit
        }
        1 -> {
            val self = firstCaptured as z1.y3_2
            val callback = secondCaptured as (Any?) -> Any?
            val velocity = self.e
            // The stored value is cleared before the callback runs, so each value is handed on at
            // most once.
            self.e = 0.0f
            callback.invoke(velocity)
            Unit
        }
        2 -> {
            val scope = firstCaptured as CoroutineScope
            val state = secondCaptured as z2.u7
            val windowOffset = p1 as Float
            (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, z2.t_2(state, windowOffset, null, 0) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            Unit
        }
        3 -> {
            // Draws the selected range background row by row, seven cells per row
            val size = firstCaptured as z2.l7_2
            val info = secondCaptured as z2.r1_2
            val placeable = p1 as v4.g0_2
            val placeablePartCount = info.v
            z2.d3_2.a
            val itemWidth = placeable.o0(48.0f)
            val itemHeight = placeable.o0(48.0f)
            val gapWidth = placeable.o0(f3.b_2.k)
            // This centres a strip gapWidth tall inside a row itemHeight tall.
            val gapHeight = (itemHeight - gapWidth) / 2.0f
            val drawScope = placeable.a
            // The draw width is stored as float bits in the high 32 bits of drawScope.d(). The
            // width left over after seven item widths is shared evenly among the seven cells. For
            // example, width 392 with itemWidth 48 gives (392 - 336) / 7 = 8, so cellWidth is 56
            // and halfExtra is 4.
            val extraPartSize = (Float.fromBits((drawScope.d() shr 32).toInt()) - 7.0f * itemWidth) / 7.0f
            val start = size.a
            // start and end each pack a column in the high 32 bits and a row in the low 32 bits.
            val firstRow = (start and 0xFFFFFFFFL).toInt()
            val end = size.b
            val lastColumn = (end shr 32).toInt()
            val lastRow = (end and 0xFFFFFFFFL).toInt()
            val cellWidth = itemWidth + extraPartSize
            // Despite its name, this holds the x of the start column: column times cellWidth.
            // Column 2 with cellWidth 56 gives 112.
            val rowHeight = (start shr 32).toInt() * cellWidth
            // When size.c is set, the strip starts at the middle of its cell instead of the cell's
            // left edge.
            val firstRowOffset = if (size.c) itemWidth / 2.0f else 0.0f
            val halfExtra = extraPartSize / 2.0f
            // Continuing the example, column 2 with no half-cell offset gives 112 + 0 + 4 = 116.
            var startX = rowHeight + firstRowOffset + halfExtra
            val firstRowHeight = firstRow * itemHeight + gapHeight
            // When size.d is set, the strip ends at the middle of the last cell; otherwise it ends
            // at the cell's right edge.
            var xOffset = lastColumn * cellWidth + (if (size.d) itemWidth / 2.0f else itemWidth) + halfExtra
            val secondRowHeight = lastRow * itemHeight + gapHeight
            val isRtl = placeable.layoutDirection == androidx.compose.ui.unit.LayoutDirection.Rtl
            // In right-to-left layouts both x ends are mirrored against the draw width. The widths
            // below therefore become negative and extend toward x = 0.
            if (isRtl) {
                startX = Float.fromBits((drawScope.d() shr 32).toInt()) - startX
                xOffset = Float.fromBits((drawScope.d() shr 32).toInt()) - xOffset
            }

            // Packs (x, y) and (width, height) as two float bit patterns per Long, with the first
            // value in the high 32 bits.
            fun placePart(partX: Float, partY: Float, partWidth: Float, partHeight: Float) {
                f4.d_2.f0(placeable, placeablePartCount,
                    (partX.toRawBits().toLong() shl 32) or (partY.toRawBits().toLong() and 0xFFFFFFFFL),
                    (partWidth.toRawBits().toLong() shl 32) or (partHeight.toRawBits().toLong() and 0xFFFFFFFFL),
                    0.0f, null, 120)
            }
            // On a single row the strip spans from start to end. Otherwise it runs to the far
            // edge: to 0 in right-to-left layouts, using a negative width, and to the full width
            // in left-to-right layouts.
            placePart(
                startX,
                firstRowHeight,
                if (firstRow == lastRow) xOffset - startX
                else if (isRtl) -startX
                else Float.fromBits((drawScope.d() shr 32).toInt()) - startX,
                gapWidth
            )

            if (firstRow != lastRow) {
                // Draws only the full-width rows strictly between the first and last rows. When
                // those two rows are adjacent, the loop does not run.
                for (row in lastRow - firstRow - 1 downTo 1) {
                    f4.d_2.f0(placeable, placeablePartCount,
                        (0.0f.toRawBits().toLong() shl 32) or ((row * itemHeight + firstRowHeight).toRawBits().toLong() and 0xFFFFFFFFL),
                        (Float.fromBits((drawScope.d() shr 32).toInt()).toRawBits().toLong() shl 32) or (gapWidth.toRawBits().toLong() and 0xFFFFFFFFL),
                        0.0f, null, 120)
                }
                // The last row runs from the leading edge to xOffset.
                val closeX = if (placeable.layoutDirection == androidx.compose.ui.unit.LayoutDirection.Ltr) 0.0f else Float.fromBits((drawScope.d() shr 32).toInt())
                f4.d_2.f0(placeable, placeablePartCount,
                    (closeX.toRawBits().toLong() shl 32) or (secondRowHeight.toRawBits().toLong() and 0xFFFFFFFFL),
                    ((if (isRtl) xOffset - Float.fromBits((drawScope.d() shr 32).toInt()) else xOffset).toRawBits().toLong() shl 32) or (gapWidth.toRawBits().toLong() and 0xFFFFFFFFL),
                    0.0f, null, 120)
            }
            placeable.a()
            Unit
        }
        6 -> {
            val invBox = firstCaptured as androidx.compose.ui.graphics.Path
            val progress = secondCaptured as z2.o4_2
            val stateBuf = p1 as androidx.compose.ui.graphics.drawscope.ContentDrawScope
            stateBuf.drawContent()
            val slider = progress.T0
            val str = (slider.e() as d4.t_2).a
            stateBuf.drawPath(invBox, androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color(str)))
            Unit
        }
        7 -> {
            val windowInsets = firstCaptured as z2.u7
            val zoomLevel = secondCaptured as v1.b_2
            val windowContract = p1 as d4.s0_2
            val elBox = windowInsets.e.i as g3.z1_2
            val widget = elBox.j()
            // M0 holds float bits in its low 32 bits, which toInt() keeps.
            val interval = java.lang.Float.intBitsToFloat(windowContract.M0.toInt())
            // Skipped while either size is NaN, and when the interval is 0, because the ratio
            // below divides by it.
            if (!widget.isNaN() && !interval.isNaN() && interval != 0.0f) {
                val zoom = (zoomLevel.e() as Number).toFloat()
                val minVal = z2.m5_2.d(windowContract, zoom)
                windowContract.o(minVal)
                val maxVal = z2.m5_2.e(windowContract, zoom)
                windowContract.q(maxVal)
                windowContract.v(d4.f0_2.h(0.5f, (widget + interval) / interval))
            }
            Unit
        }
        9 -> {
            val anchorY = firstCaptured as e3.e1_2
            val draw1 = secondCaptured as androidx.compose.foundation.layout.WindowInsets
            val draw2 = p1 as androidx.compose.foundation.layout.WindowInsets
            val calloutDrawable = draw1.union(draw2)
            val a = anchorY.a as androidx.compose.runtime.MutableState<Any?>
            val tmp = calloutDrawable
            a.value = tmp
            Unit
        }
        }
        return Unit
}
