@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.lambda

import runtime.ComposerUtils
import androidx.compose.runtime.Composer
import app.coroutines.layout.q0_2
import app.coroutines.layout.r1_2
import app.startup.tasks.b1_2
import app.startup.tasks.c1_2
import app.startup.tasks.s1_2

/**
 * Kinds 9 to 12 and the fallback branch of [ComposableInvoker]: copies of Compose Foundation's text
 * selection internals under shrunk names (the selection registrar's id check, the selection container
 * content, the handle update) and of a shrunk menu item's label. No site of the program builds the
 * invoker with these kinds; Compose runs its own code. The lines stand here unchanged and stay out of
 * the build.
 */
internal class ComposableInvokerLibraryCopies(@JvmField val captured: Any?, @JvmField val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Unlike most branches, this one returns a value instead of Unit.
            9 -> {
                val registrar = captured as b1_2
                val id = p2 as Long
                // The id itself is returned when the check passes, and null otherwise, so callers
                // get either the same Long or nothing.
                if (c1_2.a(registrar, id)) id else null
            }

            10 -> {
                val selectionTarget = captured as s1_2
                val composer = p1 as Composer
                q0_2.k(selectionTarget, composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }

            11 -> {
                val target = captured as m2.c1_2
                target.e((p2 as c4.b_2).a)
                Unit
            }

            12 -> {
                val content = captured as r1_2
                val composer = p1 as Composer
                content.a(composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }

            else -> {
                // The fallback branch only reads b between b0 and q(false). It returns that label
                // and draws nothing.
                val menuItem = captured as p2.d_2
                val composer = p1 as Composer
                composer.startReplaceGroup(666084174)
                val label = menuItem.b
                composer.endReplaceGroup()
                label
            }
        }
    }
}
