/*
 * A text field's measure policy. It reports a rounded-up intrinsic width, and on measure it either
 * reuses the previous paragraph, when no input or relevant constraint changed, or lays out a new
 * one within the allowed width. A new result is stored in the state, may launch a task, is passed
 * to onLayout and updates the focused rect. Each pass also sets the field's minimum height and two
 * alignment lines.
 */
package app.coroutines.layout

import app.filemanager2.MultiActionCallback
import app.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Measure policy of a text field: lays out its text and reports the new layout.
 */
class LayoutMeasurePolicy(
    val state: TextFieldState,
    val manager: x2.s1_2,
    val windowInfo: w4.f2_2,
    val coroutineScope: CoroutineScope,
    val onLayout: (g5.u0) -> Unit,
    val textFieldValue: l5.w_2,
    val offsetMapping: l5.p_2,
    val density: s5.c_2,
    val viewRequester: j2.c_2,
    val maxLines: Int,
) : t4.w0_2 {

    override fun b(
        scope: t4.w_2,
        measurables: List<*>,
        width: Int,
    ): Int {
        val state = this.state
        // layoutIntrinsics must run before intrinsics is read, or the error below is thrown. The
        // width is rounded up, so 10.2 becomes 11.
        state.layoutParams.layoutIntrinsics(scope.layoutDirection)
        val intrinsics = state.layoutParams.intrinsics as a9.b_2?
            ?: error("layoutIntrinsics must be called first")
        return ceilToInt(intrinsics.c())
    }

    override fun e(
        scope: t4.y0_2,
        measurables: List<*>,
        constraints: Long,
    ): t4.x0_2 {
        val state = this.state
        // The previous layout is read without observing it.
        val snapshot = u3.p_2.d()
        val readObserver = snapshot?.e()
        val previousSnapshot = u3.p_2.g(snapshot)
        val currentTextLayoutResult = try {
            state.getLayoutResult()
        } finally {
            // The finally block restores the earlier snapshot even if getLayoutResult throws.
            u3.p_2.j(snapshot, previousSnapshot, readObserver)
        }
        val previous = currentTextLayoutResult?.result
        val params = state.layoutParams
        val layoutDirection = scope.layoutDirection
        val softWrap = params.softWrap
        // The width stays unbounded unless soft wrap is on and the constraint check at the
        // narrowing step passes.
        var maxWidth = Int.MAX_VALUE

        val result: g5.u0 = run layout@{
            if (previous != null) {
                val paragraph = previous.b
                val input = previous.a
                val text = params.text as g5.h_2
                val style = params.style as g5.y0_2
                val placeholders = params.placeholders as List<*>
                val paramsDensity = params.density as s5.c_2
                val fontResolver = params.fontResolver as k5.i_2
                if (!paragraph.a.b()) {
                    val previousConstraints = input.j
                    // Reuse needs every stored input to match the current params, the same
                    // constants used for a fresh layout, and the same first constraint value. With
                    // soft wrap on, the two other constraint values must also match.
                    if (input.a == text && input.b.c(style) && input.c == placeholders &&
                        input.d == Int.MAX_VALUE && input.e == softWrap && input.f == 1 &&
                        input.g == paramsDensity && input.h == layoutDirection && input.i == fontResolver &&
                        s5.a_2.k(constraints) == s5.a_2.k(previousConstraints) &&
                        (!softWrap || s5.a_2.i(constraints) == s5.a_2.i(previousConstraints) &&
                            s5.a_2.h(constraints) == s5.a_2.h(previousConstraints))
                    ) {
                        // Nothing that affects the layout changed: the paragraph is reused.
                        val newInput = g5.t0_2(
                            input.a,
                            params.style as g5.y0_2,
                            input.c,
                            input.d,
                            input.e,
                            input.f,
                            input.g,
                            input.h,
                            input.i,
                            constraints,
                        )
                        val width = ceilToInt(paragraph.d)
                        val size = s5.b_2.d(
                            constraints,
                            (ceilToInt(paragraph.e).toLong() and 0xffffffffL) or (width.toLong() shl 32),
                        )
                        return@layout g5.u0(newInput, paragraph, size)
                    }
                }
            }
            params.layoutIntrinsics(layoutDirection)
            val minWidth = s5.a_2.k(constraints)
            if (softWrap && s5.a_2.e(constraints)) {
                maxWidth = s5.a_2.i(constraints)
            }
            // maxWidth is recomputed from the rounded-up intrinsic width and both bounds only when
            // the two bounds differ.
            if (minWidth != maxWidth) {
                val intrinsics = params.intrinsics as a9.b_2?
                    ?: error("layoutIntrinsics must be called first")
                maxWidth = x80.g1_2.l(ceilToInt(intrinsics.c()), minWidth, maxWidth)
            }
            val intrinsics = params.intrinsics as a9.b_2?
                ?: error("layoutIntrinsics must be called first")
            val paragraphConstraints = hp0.f_2.r(0, maxWidth, 0, s5.a_2.h(constraints))
            // These are the same constants the reuse check demands, so this paragraph can be
            // reused on a later pass.
            val paragraph = g5.y_2(intrinsics, paragraphConstraints, Int.MAX_VALUE, 1)
            val size = s5.b_2.d(
                constraints,
                (ceilToInt(paragraph.d).toLong() shl 32) or (ceilToInt(paragraph.e).toLong() and 0xffffffffL),
            )
            val input = g5.t0_2(
                params.text as g5.h_2,
                params.style as g5.y0_2,
                params.placeholders as List<*>,
                Int.MAX_VALUE,
                params.softWrap,
                1,
                params.density as s5.c_2,
                layoutDirection,
                params.fontResolver as k5.i_2,
                constraints,
            )
            g5.u0(input, paragraph, size)
        }

        val resultSize = result.c
        // The packed size is unpacked here with the same layout used when it was built.
        val width = (resultSize shr 32).toInt()
        val height = (resultSize and 0xffffffffL).toInt()
        val paragraph = result.b
        paragraph.a.b()
        // Storing the holder, clearing the pending flag and the callbacks all happen only when the
        // result differs from the previous one.
        if (previous != result) {
            val holder = LayoutResultHolder(result, currentTextLayoutResult?.coordinates)
            (state.layoutResultState as androidx.compose.runtime.MutableState<Any?>).value = holder
            state.isLayoutPending = false
            val textFieldState = state
            val manager = this.manager
            if (manager.i() && manager.h() && (windowInfo as w4.n1_2).c() &&
                g5.x0_2.c(((textFieldState.selectionState as androidx.compose.runtime.MutableState<Any?>).value as g5.x0_2).a) &&
                g5.x0_2.c(((textFieldState.compositionState as androidx.compose.runtime.MutableState<Any?>).value as g5.x0_2).a) &&
                textFieldState.isFocused()
            ) {
                // With no previous result, a4 is null, so the text counts as changed and the task
                // is launched.
                val a4 = previous?.a?.a
                if (a4 != result.a.a) {
                    coroutineScope.launch(block = Task(manager, viewRequester, null, 20))
                }
            }

            onLayout.invoke(result)

            updateFocusedRect(state, textFieldValue, offsetMapping)
        }

        // Only single-line fields get a minimum height, from the rounded-up height of the first
        // line; otherwise it is 0.
        val firstLineHeight = if (maxLines == 1) ceilToInt(paragraph.b(0)) else 0
        val heightDp = density.h0(firstLineHeight)
        (state.minHeightState as androidx.compose.runtime.MutableState<Any?>).value = s5.f_2(heightDp)
        // Both alignment values are rounded to the nearest integer.
        val alignmentLines = mapOf(
            Pair(t4.d_2.a, Math.round(result.d)),
            Pair(t4.d_2.b, Math.round(result.e)),
        )
        return scope.n(width, height, alignmentLines, MultiActionCallback(13))
    }
}
