/*
 * Composable body chosen by mode over one MutableState. Mode 0 reads the state as a string and
 * emits it through y9_2.b only when it is not blank. Mode 1 emits a single layout node and
 * composes the state's value as that node's content lambda. In both modes, the body skips straight
 * to the group end when ComposerUtils.shouldExecute declines to run.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui8

import runtime.ComposerUtils

class ContentSlotLambda(
    val mode: Int,
    val contentState: androidx.compose.runtime.MutableState<Any?>
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        val state: androidx.compose.runtime.State<Any?> = contentState
        when (mode) {
            0 -> {
                val c = composer as androidx.compose.runtime.Composer
                // The arguments are the low bit of changed and whether its two low bits differ
                // from 2.
                if (ComposerUtils.shouldExecute(c, changed and 1, changed and 3 != 2)) {
                    // The two branches open replace groups with different keys but share one
                    // endReplaceGroup, so switching between blank and non-blank text swaps groups
                    // without unbalancing them; for example, "  " yields the empty group.
                    if (!(state.value as CharSequence).isBlank()) {
                        c.startReplaceGroup(-327061465)
                        y9_2.b(
                            state.value as String, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0,
                            262142
                        )
                    } else {
                        c.startReplaceGroup(-1548950640)
                    }
                    c.endReplaceGroup()
                } else {
                    c.skipToGroupEnd()
                }
            }

            else -> {
                val c = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(c, changed and 1, changed and 3 != 2)) {
                    // The g2_2(11) instance is built only on the first composition and is read
                    // back from the slot table after that.
                    var noop = c.rememberedValue()
                    if (noop === androidx.compose.runtime.Composer.Empty) {
                        noop = g2_2(11)
                        c.updateRememberedValue(noop)
                    }
                    val modifier = d5.p_2.b(androidx.compose.ui.Modifier, false, noop as Function1<Any?, Unit>)
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    val compositeKeyHash = ComposerUtils.compoundKeyHash(c)
                    val localMap = c.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(c, modifier)
                    c.startReusableNode()
                    if (c.inserting) {
                        c.createNode(runtime.NodeSetters.Constructor)
                    } else {
                        c.useNode()
                    }
                    ComposerUtils.set(c, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(c, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    // The hash is written only on insertion or when the stored value differs,
                    // which avoids a setter call on every recomposition.
                    if (c.inserting || c.rememberedValue() != compositeKeyHash) {
                        j4.SharedCode.setCompositeKeyHash(compositeKeyHash, c, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    }
                    ComposerUtils.set(c, materialized, runtime.NodeSetters.SetModifier)
                    (state.value as Function2<androidx.compose.runtime.Composer, Int, Unit>).invoke(c, 0)
                    // endNode comes after the content call, so whatever the content emits is
                    // nested inside this node.
                    c.endNode()
                } else {
                    c.skipToGroupEnd()
                }
            }
        }
    }
}
