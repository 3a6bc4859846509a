/*
 * Keeps four float levels and a holder e that starts at level [a], and moves e toward the level
 * that matches an interaction: b2.m selects [b], b2.h_2 selects [c], b2.f_2 selects [d], and
 * anything else selects [a]. Method a stores the interaction in g, calls e3.u0.a only when e's
 * current value differs from the target, and always stores the interaction in f afterwards. Method
 * b re-reads g and sets e directly through e.f.
 */
package z2

/**
 * Animates a value between four targets depending on the current interaction.
 */
class c4_2(
    @JvmField var a: Float,
    @JvmField var b: Float,
    @JvmField var c: Float,
    @JvmField var d: Float,
) {
    @JvmField
    var f: b2.j_2? = null

    @JvmField
    var g: b2.j_2? = null

    @JvmField
    val e = v1.b_2(s5.f_2(a), v1.c_2.m, null, 12)

    suspend fun a(interaction: b2.j_2) {
        val target: Float =
            when (interaction) {
                is b2.m -> b

                is b2.h_2 -> c

                is b2.f_2 -> d

                else -> a
            }
        g = interaction
        try {
            if (!s5.f_2.b(((e.e as androidx.compose.runtime.MutableState<Any?>).value as s5.f_2).a, target)) {
                val previous = f
                e3.u0.a(e, target, previous, interaction)
            }
        } finally {
            f = interaction
        }
    }

    suspend fun b() {
        val interaction = g
        val target: Float =
            when (interaction) {
                is b2.m -> b

                is b2.h_2 -> c

                is b2.f_2 -> d

                else -> a
            }
        // When the value already matches the target, b returns without updating f.
        if (s5.f_2.b(((e.e as androidx.compose.runtime.MutableState<Any?>).value as s5.f_2).a, target)) {
            return
        }
        try {
            e.f(s5.f_2(target))
        } finally {
            f = g
        }
    }
}
