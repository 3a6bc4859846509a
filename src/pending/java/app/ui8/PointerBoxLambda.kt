/*
 * Emits one layout node whose modifier is built in stages, then composes content inside it. The
 * r8_2.e value and the converted radius feed r8_2.d. The result then gets d5.p_2.b with a
 * remembered g2_2(17) and q4.k0_2.b with a remembered PointerInputEventHandler keyed on Unit. The
 * final chain is materialized and set on the node together with a measure policy, the composition
 * locals and the key hash.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui8

import runtime.ComposerUtils
import androidx.compose.ui.input.pointer.PointerInputEventHandler

class PointerBoxLambda(
    val modifier: androidx.compose.ui.Modifier,
    val stateHolder: androidx.compose.ui.graphics.Shape,
    val duration: Long,
    val elevation: Float,
    val shape: x1.s_2,
    val radius: Float,
    val content: androidx.compose.runtime.internal.ComposableLambda
) :
    Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        val c = composer as androidx.compose.runtime.Composer
        val shouldCompose = ComposerUtils.shouldExecute(c, changed and 1, changed and 3 != 2)
        if (shouldCompose) {
            val stateBorderWidth_Btn = r8_2.e(duration, elevation, c)
            // radius is converted through the s5.c_2 read from the composition local w4.d1_2.h.
            val elevationPx = (c.consume(w4.d1_2.h) as s5.c_2).o0(radius)
            var modifier = r8_2.d(
                this.modifier,
                stateHolder,
                stateBorderWidth_Btn,
                shape,
                elevationPx
            )
            val empty = androidx.compose.runtime.Composer.Empty
            var rememberedValue: Any? = c.rememberedValue()
            if (rememberedValue === empty) {
                rememberedValue = g2_2(17)
                c.updateRememberedValue(rememberedValue)
            }
            modifier = d5.p_2.b(modifier, false, rememberedValue as Function1<Any?, Unit>)
            // The two rememberedValue reads use consecutive slots, so their order must stay the
            // same in every composition; otherwise each read would get the other's object.
            var rememberedValue2: Any? = c.rememberedValue()
            if (rememberedValue2 === empty) {
                rememberedValue2 = n8_2.a
                c.updateRememberedValue(rememberedValue2)
            }
            modifier = q4.k0_2.b(modifier, Unit, rememberedValue2 as PointerInputEventHandler)
            // Unlike the node in ContentSlotLambda, this measure policy is requested with true as
            // the second argument.
            val rememberBoxMeasurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, true)
            val compositeKeyHash = ComposerUtils.compoundKeyHash(c)
            val currentCompositionLocalMap = c.currentCompositionLocalMap
            val modifier2 = w3.ComposedModifiers.materialize(c, modifier)
            c.startReusableNode()
            if (c.inserting) {
                c.createNode(runtime.NodeSetters.Constructor)
            } else {
                c.useNode()
            }
            ComposerUtils.set(c, rememberBoxMeasurePolicy, runtime.NodeSetters.SetMeasurePolicy)
            ComposerUtils.set(c, currentCompositionLocalMap, runtime.NodeSetters.SetResolvedCompositionLocals)
            if (c.inserting || c.rememberedValue() != compositeKeyHash) {
                j4.SharedCode.setCompositeKeyHash(compositeKeyHash, c, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
            }
            ComposerUtils.set(c, modifier2, runtime.NodeSetters.SetModifier)
            // content goes to z6_2.s only after all four node setters have run.
            com.google.android.gms.internal.measurement.z6_2.s(0, content, c, true)
        } else {
            c.skipToGroupEnd()
        }
    }
}
