/*
 * Measures one child, passing a single side value for both dimensions, with a size and offset that
 * follow the flags K0 and M0. When the current value of the holder O0 or N0 differs from the newly
 * computed size or offset, it launches a coroutine on H0() to move that holder. Layout reads the
 * side from O0 when O0 exists, while placement always uses the target offset. P0 and Q0 are seeded
 * with the targets only while both are NaN.
 */
package z2

import kotlinx.coroutines.launch

class ca_2 : w3.n_2(), v4.t_2 {
    @JvmField
    var J0: b2.k_2? = null

    @JvmField
    var K0: Boolean = false

    @JvmField
    var L0: v1.a1_2? = null

    @JvmField
    var M0: Boolean = false

    @JvmField
    var N0: v1.b_2? = null

    @JvmField
    var O0: v1.b_2? = null

    @JvmField
    var P0: Float = 0.0f

    @JvmField
    var Q0: Float = 0.0f

    override fun I0(): Boolean = false

    override fun L0() {
        (H0()).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, x1.k0_2(this, null, 15) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    override fun c(
        measureScope: t4.y0_2,
        measurable: t4.v0_2,
        constraints: Long,
    ): t4.x0_2 {
        val edgePadding = f3.b_2.V4
        val hasContent = measurable.a(s5.a_2.i(constraints)) != 0 && measurable.E(s5.a_2.h(constraints)) != 0
        // M0 takes precedence: f3.b_2.O4 when M0 is set, else w8_2.b when there is no content and
        // K0 is false, else w8_2.a; e.g. M0 false and K0 true use w8_2.a even without content.
        val targetSize: Float =
            measureScope.o0(
                if (M0) {
                    f3.b_2.O4
                } else if (!hasContent && !K0) {
                    w8_2.b
                } else {
                    w8_2.a
                },
            )
        val sizeAnimatable = O0
        // toInt truncates toward zero, so an animated value of 23.8f gives a side of 23.
        val size: Int = (if (sizeAnimatable != null) (sizeAnimatable.e() as Number).toFloat() else targetSize).toInt()
        val bool = (size >= 0)
        if (!(bool and (size >= 0))) {
            s5.i_2.a("width and height must be >= 0")
        }
        val placeable = measurable.K(s5.b_2.h(size, size, size, size))
        // Unless a branch below overrides it, the offset is o0 of half of w8_2.d minus
        // i0(targetSize); e.g. 52 and 24 give o0(14f).
        var targetOffset: Float = measureScope.o0((w8_2.d - measureScope.i0(targetSize)) / 2.0f)
        val endOffset: Float = measureScope.o0(w8_2.c - w8_2.a - w8_2.e)
        val pressed = M0
        if (pressed && K0) {
            targetOffset = endOffset - measureScope.o0(edgePadding)
        } else if (pressed && !K0) {
            targetOffset = measureScope.o0(edgePadding)
        } else if (K0) {
            targetOffset = endOffset
        }
        val currentSizeAnimatable = O0
        val currentSize: Float? =
            if (currentSizeAnimatable != null) (currentSizeAnimatable.e as androidx.compose.runtime.MutableState<Any?>).value as Float? else null
        // A missing holder reads as null, which never equals the target, so a size coroutine is
        // launched on each measure until O0 exists and holds the target.
        if (currentSize != targetSize) {
            (H0()).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, aa_2(this, targetSize, null, 0) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        val offsetAnimatable = N0
        val currentOffset: Float? =
            if (offsetAnimatable != null) (offsetAnimatable.e as androidx.compose.runtime.MutableState<Any?>).value as Float? else null
        if (currentOffset != targetOffset) {
            (H0()).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, aa_2(this, targetOffset, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        if (Q0.isNaN() && P0.isNaN()) {
            Q0 = targetSize
            P0 = targetOffset
        }
        val placement = ch.f_2(placeable, this, targetOffset, 6)
        return measureScope.n(size, size, fk0.y_2.a, placement)
    }
}
