package app.ui.callbacks

// Cases of MultiCaseCallback that R8 merged in from library code (Compose layout and drawing
// nodes) and that nothing in the program builds; kept out of the build.

import app.layout.compose.o1_2
import app.layout.compose.q1_2
import app.layout.compose.t1_2
import d4.f0_2
import d4.o_2
import androidx.compose.ui.graphics.Shape
import d4.w0_2
import androidx.compose.ui.layout.Placeable.PlacementScope as k1_2
import androidx.compose.ui.layout.Placeable as l1_2
import app.ui8.u9_2

private fun libraryCases(caseId: Int, target: Any?, extra: Any?, param1: Any?): Any? {
        when(caseId) {
            9 -> {
                val node = target as o1_2
                val lambda = extra as l1_2
                val ref = param1 as k1_2
                val rtlAware = node.L0
                val x = node.J0
                // Cases 9 and 11 differ only in which field of the node holds the flag. The
                // non-flagged call passes 0.0f explicitly.
                if (rtlAware) {
                    with(ref) { lambda.placeRelative(ref.F(x), ref.F(node.K0)) }
                } else {
                    ref.h(lambda, ref.F(x), ref.F(node.K0), 0.0f)
                }
                return Unit
            }
            10 -> {
                val node = target as q1_2
                val lambda = extra as l1_2
                val ref = param1 as k1_2
                val offset = (node.J0.invoke(ref) as s5.j_2).a
                if (node.K0) {
                    // The offset is packed like case 7: x in the upper 32 bits, y in the lower.
                    // For example, 0x0000000A00000014 places at x 10, y 20.
                    with(ref) { lambda.place((offset shr 32).toInt(), (offset and 0xffffffffL).toInt()) }
                } else {
                    with(ref) { lambda.placeWithLayer((offset shr 32).toInt(), (offset and 0xffffffffL).toInt()) }
                }
                return Unit
            }
            11 -> {
                val node = target as t1_2
                val lambda = extra as l1_2
                val ref = param1 as k1_2
                val rtlAware = node.N0
                val x = node.J0
                if (rtlAware) {
                    with(ref) { lambda.placeRelative(ref.F(x), ref.F(node.K0)) }
                } else {
                    ref.h(lambda, ref.F(x), ref.F(node.K0), 0.0f)
                }
                return Unit
            }
            13 -> {
                val lambda = target as l1_2
                val text = extra as o_2
                with(param1 as k1_2) { lambda.placeWithLayer(0, 0, layerBlock = text.J0) }
                return Unit
            }
            14 -> {
                val lambda = target as l1_2
                val content = extra as w0_2
                with(param1 as k1_2) { lambda.placeWithLayer(0, 0, layerBlock = content.c1) }
                return Unit
            }
            28 -> {
                val applyKeyData = target as Shape
                val factory = extra as u9_2
                val ctx = param1 as a4.e_2
                // Descriptors are computed from the context's current layout direction before the
                // nested callback is built, so the callback captures that one result.
                val descriptors = applyKeyData.a(ctx.a.d(), ctx.a.layoutDirection, ctx)
                // The nested callback uses caseId 29, which has no branch of its own, so it runs
                // the else branch with descriptors as target and factory as extra.
                return ctx.a(
                    a4.d_2(
                        MultiCaseCallback(29, descriptors, factory),
                        0
                    )
                )
            }
            else -> {
                // This branch serves caseId 29 from case 28: target is the value computed there
                // from applyKeyData, extra is that case's factory.
                val factory = target as f0_2
                val applyXModifyX = extra as u9_2
                f0_2.n(param1 as f4.d_2, factory, (applyXModifyX.a.get() as d4.t_2).a)
                return Unit
            }
        }
}
