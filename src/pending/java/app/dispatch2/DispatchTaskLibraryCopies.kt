package app.dispatch2

import android.database.SQLException

/**
 * Library internals that the first commit holds as cases 14, 16 and 18 of [DispatchTask]: two
 * obfuscated library holders (a shared-flow trigger, a Compose state flag) and Room's (androidx.room
 * connection pool) report of a timed-out connection acquire, which lists the writer and reader
 * pools and raises SQLITE_BUSY. Nothing in the program builds these cases (its sites use 4, 6, 7,
 * 8, 10 and 15); they stay here, out of the build, with their lines unchanged.
 */
internal class DispatchTaskLibraryCopies(val target: Any?, val flag: Boolean, val caseId: Int) {
    fun invoke(): Any? {
        val captured = target
        val capturedFlag = flag
        when (caseId) {
            14 -> {
                val controlHolder = captured as v2.b_2
                if (capturedFlag) {
                    val sharedFlow = controlHolder.i()
                    if (sharedFlow != null) {
                        (sharedFlow as kotlinx.coroutines.flow.MutableSharedFlow<Unit>).tryEmit(Unit)
                    }
                }
                return Unit
            }

            16 -> {
                val stateTracker = captured as qi0.d0_2
                (stateTracker.k as androidx.compose.runtime.MutableState<Any?>).value = capturedFlag
                return Unit
            }

            18 -> {
                val poolSet = captured as x9.e_2
                // flag says whether the timed-out acquire was for a reader. The report lists the
                // writer pool first and then the reader pool.
                val connectionType = if (capturedFlag) "reader" else "writer"
                val reportBuilder = StringBuilder()
                reportBuilder.append("Timed out attempting to acquire a $connectionType connection.")
                reportBuilder.append("\n\nWriter pool:\n")
                poolSet.b.d(reportBuilder)
                reportBuilder.append("Reader pool:")
                reportBuilder.append('\n')
                poolSet.a.d(reportBuilder)
                val report = reportBuilder.toString()
                // always throws, the error is printed here and passed on to the caller
                try {
                    fc0.a_2.Z(5, report)
                } catch (sqlError: SQLException) {
                    sqlError.printStackTrace()
                    throw sqlError
                }
            }
        }
        return Unit
    }
}
