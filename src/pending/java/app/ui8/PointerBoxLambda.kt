package app.ui8

import androidx.compose.ui.input.pointer.PointerInputEventHandler

class PointerBoxLambda(
    val modifier: w3.o_2,
    val stateHolder: d4.v0_2,
    val duration: Long,
    val elevation: Float,
    val shape: x1.s_2,
    val radius: Float,
    val content: q3.d_2
) :
    Function2<g3.l_2, Int, Unit> {
    override fun invoke(composer: g3.l_2, changed: Int) {
        val c = composer as g3.i0_2
        val shouldCompose = c.R(changed and 1, changed and 3 != 2)
        if (shouldCompose) {
            // The border width is derived from duration and elevation.
            val stateBorderWidth_Btn = r8_2.e(duration, elevation, c)
            // radius is converted through the current density via o0.
            val elevationPx = (c.k(w4.d1_2.h) as s5.c_2).o0(radius)
            var modifier = r8_2.d(
                this.modifier,
                stateHolder,
                stateBorderWidth_Btn,
                shape,
                elevationPx
            )
            val empty = g3.k_2.a
            // The two remembered values use fixed slot positions, so their order must not change
            // between compositions. Each is created only on first composition.
            var rememberedValue: Any? = c.O()
            if (rememberedValue === empty) {
                rememberedValue = g2_2(17)
                c.m0(rememberedValue)
            }
            modifier = d5.p_2.b(modifier, false, rememberedValue as Function1<Any?, Unit>)
            var rememberedValue2: Any? = c.O()
            if (rememberedValue2 === empty) {
                rememberedValue2 = n8_2.a
                c.m0(rememberedValue2)
            }
            // With Unit as the key, the pointer handler is not restarted when this recomposes.
            modifier = q4.k0_2.b(modifier, Unit, rememberedValue2 as PointerInputEventHandler)
            val rememberBoxMeasurePolicy = d2.n_2.c(w3.b_2.a, true)
            val compositeKeyHash = g3.r_2.q(c)
            val currentCompositionLocalMap = c.m()
            val modifier2 = w3.a_2.c(c, modifier)
            c.f0()
            if (c.S) {
                c.l(v4.e0_2.o1)
            } else {
                c.p0()
            }
            g3.r_2.E(c, rememberBoxMeasurePolicy, v4.e_2.e)
            g3.r_2.E(c, currentCompositionLocalMap, v4.e_2.d)
            if (c.S || c.O() != compositeKeyHash) {
                j4.b0_2.q(compositeKeyHash, c, compositeKeyHash, v4.e_2.f)
            }
            g3.r_2.E(c, modifier2, v4.e_2.c)
            // content is emitted inside the box node opened above.
            com.google.android.gms.internal.measurement.z6_2.s(0, content, c, true)
        } else {
            c.U()
        }
    }
}
