/*
 * Dispatches on the selector [a], fixed at construction, so one class carries several unrelated
 * bodies. Every case except 2 reads the second argument as the Composer, and cases 0 and 1 read
 * the third as an integer of changed flags. Case 2 takes no Composer: it unwraps the second and
 * third arguments and passes them with the first to f4.d_2.B. Any selector other than 0 to 3,
 * including a negative one, runs the last branch.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package z2

import runtime.ComposerUtils

/**
 * Three-argument composable body; [a] selects which of the bodies below is run.
 */
class c1_2(@JvmField val a: Int) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val unit = Unit
        return when (a) {
            0 -> {
                val content = o as m8_2
                val composer = o1 as androidx.compose.runtime.Composer
                var changed = (o2 as Number).toInt()
                // The low flag bits are filled in only when the caller left them zero; e.g.
                // changed = 0 becomes 4 if composer.changed(content) is true and 2 if it is false.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(content)) 4 else 2
                }
                // The third argument is false only when the masked bits equal 18: changed = 4
                // gives true and changed = 18 gives false. A false result from shouldExecute skips
                // the group.
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 0x13) != 18)) {
                    // Only the bits under 0xe are forwarded; e.g. changed = 0x15 forwards 4.
                    e_2.I(content, null, null, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            1 -> {
                // Only a null first argument is accepted here; any other value goes to
                // ThrowHelpers.impossibleCast, and the branch then returns null instead of Unit.
                if (o == null) {
                    val composer = o1 as androidx.compose.runtime.Composer
                    var changed = (o2 as Number).toInt()
                    if ((changed and 6) == 0) {
                        changed = changed or if (composer.changed(null)) 4 else 2
                    }
                    if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 0x13) != 18)) {
                        e_2.H(composer, changed and 0xe)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    unit
                } else {
                    util.ThrowHelpers.impossibleCast()
                    null
                }
            }

            2 -> {
                val drawScope = o as f4.d_2
                val center = (o1 as c4.b_2).a
                val color = (o2 as d4.t_2).a
                // The fourth value is half of what drawScope.o0 returns for c8_2.c; e.g. 24f
                // becomes 12f.
                f4.d_2.B(drawScope, color, drawScope.o0(c8_2.c) / 2.0f, center, null, 120)
                unit
            }

            3 -> {
                val composer = o1 as androidx.compose.runtime.Composer
                var remembered = composer.rememberedValue()
                // A new g2_2(9) is built and passed to m0 only when O() returns the androidx.compose.runtime.Composer.Empty
                // sentinel. Any other value from O() is reused as it is.
                if (remembered === androidx.compose.runtime.Composer.Empty) {
                    remembered = g2_2(9)
                    composer.updateRememberedValue(remembered)
                }
                val properties = remembered as kotlin.jvm.functions.Function1<Any?, Any?>
                val modifier = androidx.compose.ui.Modifier
                val semanticsModifier = d5.p_2.a(modifier, properties)
                val rowPolicy = d2.b2_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 0)
                val keyHash = ComposerUtils.compoundKeyHash(composer)
                val locals = composer.currentCompositionLocalMap
                val materialized = w3.ComposedModifiers.materialize(composer, semanticsModifier)
                // Emit the row layout node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(runtime.NodeSetters.Constructor)
                } else {
                    composer.useNode()
                }
                ComposerUtils.set(composer, rowPolicy, runtime.NodeSetters.SetMeasurePolicy)
                ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                // The key hash is written for a newly created node, or when the last remembered
                // value differs from keyHash.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    j4.SharedCode.setCompositeKeyHash(keyHash, composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                }
                ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                d2.d_2.f(composer, d2.h2_2.q(modifier, 12.0f))
                wt.b_2.b.invoke(composer, 0)
                composer.endNode()
                unit
            }

            else -> {
                val composer = o1 as androidx.compose.runtime.Composer
                g1_2.a.invoke(composer, 0)
                unit
            }
        }
    }

    companion object {
        /**
         * Cached instances exist only for selectors 0, 1 and 2.
         */
        @JvmField
        val b = c1_2(0)

        @JvmField
        val c = c1_2(1)

        @JvmField
        val d = c1_2(2)
    }
}
