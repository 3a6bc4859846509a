package app.ui8

class ContentSlotLambda(
    val mode: Int,
    val contentState: g3.a1_2
) : Function2<g3.l_2, Int, Unit> {
    override fun invoke(composer: g3.l_2, changed: Int) {
        val state: g3.k2_2 = contentState
        // Mode 0 shows the text held in contentState, and any other mode hosts the composable held
        // there inside a box node.
        when (mode) {
            0 -> {
                val c = composer as g3.i0_2
                // When R reports nothing to recompose, U skips the whole group.
                if (c.R(changed and 1, changed and 3 != 2)) {
                    // A blank string shows nothing, but it still opens a group under its own key
                    // so the q(false) below closes one group on either path.
                    if (!(state.value as CharSequence).isBlank()) {
                        c.b0(-327061465)
                        y9_2.b(
                            state.value as String, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0,
                            262142
                        )
                    } else {
                        c.b0(-1548950640)
                    }
                    c.q(false)
                } else {
                    c.U()
                }
            }

            else -> {
                val c = composer as g3.i0_2
                if (c.R(changed and 1, changed and 3 != 2)) {
                    // The callback is created on first composition only and is then read back from
                    // the slot table.
                    var noop = c.O()
                    if (noop === g3.k_2.a) {
                        noop = g2_2(11)
                        c.m0(noop)
                    }
                    val modifier = d5.p_2.b(w3.l_2.b, false, noop as Function1<Any?, Unit>)
                    val measurePolicy = d2.n_2.c(w3.b_2.a, false)
                    val compositeKeyHash = g3.r_2.q(c)
                    val localMap = c.m()
                    val materialized = w3.a_2.c(c, modifier)
                    c.f0()
                    // S is set while inserting, and only then is a new node created. Otherwise the
                    // existing node is reused.
                    if (c.S) {
                        c.l(v4.e0_2.o1)
                    } else {
                        c.p0()
                    }
                    g3.r_2.E(c, measurePolicy, v4.e_2.e)
                    g3.r_2.E(c, localMap, v4.e_2.d)
                    // The key hash is written only on insert or when the stored value differs.
                    if (c.S || c.O() != compositeKeyHash) {
                        j4.b0_2.q(compositeKeyHash, c, compositeKeyHash, v4.e_2.f)
                    }
                    g3.r_2.E(c, materialized, v4.e_2.c)
                    (state.value as Function2<g3.l_2, Int, Unit>).invoke(c, 0)
                    c.q(true)
                } else {
                    c.U()
                }
            }
        }
    }
}
