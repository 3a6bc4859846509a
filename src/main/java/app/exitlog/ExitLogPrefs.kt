package app.exitlog

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Stored facts about how the previous process ended.
 */
object ExitLogPrefs {

    /**
     * Set when the last process died of an OutOfMemoryError (the uncaught-exception handler
     * stores it, see [markCrash]). While set, the start screen shows its out-of-memory page
     * ([app.prefs.OomPrefs.showPage]) and crash reports carry "lastCrashOom"; the page's
     * "Continue" clears it. Read lazily.
     */
    @JvmField
    val lastCrashOomLazy: Lazy<PrefBoolean> = lazy { PrefBoolean("KEY_B_LAST_CRASH_OOM", false) }

    /**
     * Records the end of the process by [throwable]: the flag becomes true when it, or one of its
     * causes, is an OutOfMemoryError, and false for any other crash, so it always tells about
     * the last one. The store commits synchronously, so the value survives the process's end.
     */
    @JvmStatic
    fun markCrash(throwable: Throwable?) {
        var cause = throwable
        var oom = false
        // Little is allocated here, as the heap may be exhausted; a bounded walk also ends a
        // cause chain that loops back on itself.
        var depth = 0
        while (cause != null && depth < 16) {
            if (cause is OutOfMemoryError) {
                oom = true
                break
            }
            cause = cause.cause
            depth++
        }
        lastCrashOomLazy.value.setValue(oom)
    }
}
