package camera

// Cases of CaseInvoker that no site of the program builds (the built cases are 1, 6, 8, 9, 17,
// 22, 24 and 25), moved here with their lines unchanged because they name classes that stand
// nowhere in the program (obfuscated library calls qn0/fk0/g2/bl0, compose5 transitions, a
// Purchase and a Loggable type of another version, FolderContent parameters it does not have).
// Kept out of the build; CaseInvoker's else branch throws for these kinds.

import app.ads.Purchase
import app.logging.Loggable
import app.compose5.b0_2
import app.compose5.l_2
import app.compose5.q0_2

@Suppress("UNCHECKED_CAST", "unused")
private fun unresolvedCases(kind: Int, p1: Any?): Any? = when (kind) {
        0 -> EmailCredentials.DEFAULT
        3 -> (p1 as Loggable).javaClass.simpleName
        5 -> {
            p1 as l_2
            b0_2(q0_2.e(null, 3), q0_2.f(null, 3))
        }
        10 -> qn0.o_2.Z0(p1 as String)
        14 -> qn0.o_2.Z0(p1 as String)
        15 -> qn0.o_2.Z0(p1 as String)
        // This returns a collapsed copy and leaves the passed folder content unchanged.
        23 -> p1.let { it as FolderContent }.copy(isExpanded = false, sortMode = fk0.z_2.a)
        26 -> {
            g2.d_2(bl0.f0_2.a(g2.u_2.b))
        }
        27 -> {
            g2.d_2(bl0.f0_2.a(g2.u_2.b))
        }
        // A purchase without a label shows "?"; every kind above 28 behaves the same way.
        28 -> p1.let { it as Purchase }.label ?: "?"
        else -> { p1.let { it as Purchase }.label ?: "?" }
}
