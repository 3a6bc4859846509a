package app.common

import java.io.File

/**
 * Map files that failed to load during the last scan of the map directories, with the error
 * text of each; AppUtils.showProblemsAndDestroy2 shows them once the scan is done and clears
 * the list. Thread-safe: the scan runs on a worker thread.
 */
object MapLoadProblems {

    /** One map file that could not be loaded, and why. */
    class Problem(@JvmField val file: File, @JvmField val message: String)

    private val problems = ArrayList<Problem>()

    /** Records that [file] failed to load with [error]. */
    @JvmStatic
    fun add(file: File, error: Throwable) {
        val message = error.message ?: error.javaClass.simpleName
        synchronized(problems) {
            problems.add(Problem(file, message))
        }
    }

    /** A copy of the problems recorded so far. */
    @JvmStatic
    fun list(): List<Problem> = synchronized(problems) { ArrayList(problems) }

    /** Forgets the recorded problems. */
    @JvmStatic
    fun clear() {
        synchronized(problems) {
            problems.clear()
        }
    }
}
