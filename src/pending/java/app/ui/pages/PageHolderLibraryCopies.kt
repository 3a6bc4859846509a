package app.ui.pages

// Kind 5 of PageHolder, which R8 merged in from ConstraintLayout's solver (the goal row's
// variable accessor, with its toString over the first commit's copy of the solver variable,
// app.solver.SolverVariable): nothing in the program builds it; moved here with its lines
// unchanged, out of the build.

import androidx.constraintlayout.core.PriorityGoalRow as SolverRow
import app.solver.SolverVariable

@Suppress("unused")
private class PageHolderLibraryCases {
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null

    constructor(row: SolverRow) {
        kind = 5
        secondary = row
    }

    override fun toString(): String {
        return when (kind) {
            5 -> {
                val solverVariable = primary as SolverVariable?
                var text = "[ "
                if (solverVariable != null) {
                    for (i in 0 until 9) {
                        text += (primary as SolverVariable).scratch[i].toString() + " "
                    }
                }
                text + "] " + (primary as SolverVariable?)
            }
            else -> super.toString()
        }
    }
}
