package app.ui2

// Cases 0 and 14 of LambdaDispatcher, which no site of the program builds (case 0 clears a
// premium screen's text state, case 14 opens a text on an activity through a call whose class
// stands nowhere in the program), moved here with their lines unchanged; they stay out of the
// build, and LambdaDispatcher's else branch throws for these kinds.

@Suppress("UNCHECKED_CAST", "unused")
private fun unresolvedCases(kind: Int, captured: Any?, p: Any?): Any? {
        return when (kind) {
            0 -> {
                captured as PremiumViewModel; p as Void?
                captured.createViewModel().textState.n(null, ""); Unit
            }
            14 -> {
                val s = p as String
                gf.p_2.J(gf.m.a, captured as androidx.fragment.app.FragmentActivity, s, null,
                    28
                )
                Unit
            }
            else -> throw IllegalStateException("LambdaDispatcher: no case for kind $kind")
        }
}
