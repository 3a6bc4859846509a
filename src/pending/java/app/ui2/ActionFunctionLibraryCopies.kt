package app.ui2

// Opcodes of ActionFunction that R8 merged in from library code (the Compose runtime's recompose
// scope bookkeeping, the text field's and the scroll container's placement) and that nothing in
// the program builds; kept out of the build, lines unchanged.

import g3.k1_2
import g3.n_2
import g3.q_2
import g3.y_2
import app.coroutines.layout.p1
import app.coroutines.layout.q0_2
import app.coroutines.layout.w1_2
import s1.e0_2
import androidx.compose.ui.layout.Placeable as l1_2
import app.coroutine3.y1_2

private fun libraryOpcodes(opcode: Int, first: Any?, second: Any?, intArg: Int, arg: Any?): Any? {
    return when (opcode) {
        3 -> {
            val modifier = first as w1_2
            val placeable = second as l1_2
            val scope = arg as t4.k1_2

            val cursorOffset = modifier.c
            val scrollerPosition = modifier.b
            val transformedText = modifier.d
            val layoutResult = modifier.e.invoke() as p1?
            val cursorRect = q0_2.u(scope, cursorOffset, transformedText, layoutResult?.a, false, placeable.a)
            scrollerPosition.a(z1.k2_2.Vertical, cursorRect, intArg, placeable.b)
            t4.k1_2.q(scope, placeable, 0, Math.round(-scrollerPosition.a.j()))
            Unit
        }
        1 -> {
            val recomposeScope = first as k1_2
            val instances = second as e0_2<*>
            val composition = arg as n_2

            // Runs only while the scope's token equals intArg and instances is still the scope's
            // current set.
            if (recomposeScope.e == intArg && instances == recomposeScope.f && composition is q_2) {
                val metadata = instances.a
                val max = metadata.size - 2
                if (max >= 0) {
                    var j = 0
                    while (true) {
                        var slot = metadata[j]
                        // Each Long packs 8 one-byte entries. Words failing this test are skipped
                        // whole.
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // This is 8 for every word before the last and 7 for the last. For j <
                            // max, (j - max).inv() is non-negative, so the shift gives 0, and for
                            // j == max it is -1, so the shift gives 1.
                            val count = 8 - (j - max).inv().ushr(31)
                            var k = 0
                            while (k < count) {
                                // A byte below 128 marks a filled entry, whose index is j * 8 + k.
                                if ((slot and 0xffL) < 128L) {
                                    val index = (j shl 3) + k
                                    val instance = instances.b[index]
                                    val stale = instances.c[index] != intArg
                                    if (stale) {
                                        val observations = composition.X
                                        x80.u0.V(observations, instance, recomposeScope)
                                        if (instance is y_2<*>) {
                                            if (!observations.c(instance)) {
                                                x80.u0.W(composition.E0, instance)
                                            }
                                            val dependencies = recomposeScope.g
                                            if (dependencies != null) {
                                                dependencies.l(instance)
                                            }
                                        }
                                    }
                                    // Removal comes after the observation cleanup above, which
                                    // still reads instances at this index.
                                    if (stale) {
                                        instances.f(index)
                                    }
                                }
                                slot = slot shr 8
                                k++
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (j != max) {
                            j++
                        } else {
                            break
                        }
                    }
                }
            }
            Unit
        }
        else -> {
            val modifier = first as y1_2
            val placeable = second as l1_2
            val scope = arg as t4.k1_2

            var scroll = modifier.J0.a.j()
            if (scroll < 0) {
                scroll = 0
            }
            // Scroll is clamped to 0..intArg and negated. For example, scroll 150 with intArg 100
            // gives an offset of -100.
            val offset = -(if (scroll <= intArg) scroll else intArg)
            val vertical = modifier.K0
            val x = if (vertical) 0 else offset
            val y = if (!vertical) 0 else offset
            // scope.a is true only while this placement runs.
            scope.a = true
            t4.k1_2.s(scope, placeable, x, y)
            scope.a = false
            Unit
        }
        }
}
