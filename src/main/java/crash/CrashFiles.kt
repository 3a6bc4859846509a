package crash

/**
 * Files that crash handling leaves in the log directory. Their names start with "crash_": the
 * reports themselves and the heap dumps of out-of-memory crashes ("crash_oom_*.hprof", which
 * AppUtils.isOomDumpFile singles out).
 */
object CrashFiles {

    /** Matches the whole name of a crash file. */
    @JvmField
    val fileNameRegex = Regex("crash_.+")
}
