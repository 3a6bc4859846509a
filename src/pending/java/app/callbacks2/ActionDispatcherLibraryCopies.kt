package app.callbacks2

// Cases 4, 10 and 11 of ActionDispatcher: copies of Compose internals under shrunk names (the
// graphics-layer modifier's placement, which places the content with its layer block, and the
// saveable state holder's register/restore steps). No site of the program builds ActionDispatcher
// with these cases; Compose runs its own code. The lines stand here unchanged and stay out of the
// build.

import app.ui.helpers.LayerBlock
import app.ui.scroll.ViewModelOwner

@Suppress("UNCHECKED_CAST")
private fun libraryCopyCases(caseIndex: Int, receiver: Any?, extra: Any?, p1: Any?): Any? {
        return when (caseIndex) {
            4 -> {
                val placeable = receiver as androidx.compose.ui.layout.Placeable
                val owner = extra as ViewModelOwner
                val scope = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                t4.k1_2.v(scope, placeable, 0, 0, LayerBlock(owner, 0), 4)
                Unit
            }

            10 -> {
                val holder = receiver as h2.d1_2
                val key = extra
                holder.c.i(key)
                ce.g_2(5, holder, key)
            }

            11 -> {
                val holder = receiver as t3.e_2
                val callback = extra as t3.b_2
                val restored = p1 as Map<*, *>
                h2.d1_2(holder, restored, callback)
            }

            else -> Unit
        }
}
