package logutils

import com.dradenia.kmp.logger.LogPriority

/**
 * Priorities and tags for the log calls: a message is printed when the category's minimal
 * priority value is at most the message's (2 verbose ... 6 error). A tag is the category prefix
 * followed by the simple name of the calling class.
 */
object LogHelper {

    @JvmStatic
    fun priority(level: LogPriority): Int = level.value

    @JvmStatic
    fun priorityOf(level: LogPriority): Int = level.value

    @JvmStatic
    fun toPriority(level: LogPriority): Int = level.value

    @JvmStatic
    fun levelValue(level: LogPriority): Int = level.value

    @JvmStatic
    fun levelOrdinal(level: LogPriority): Int = level.value

    @JvmStatic
    fun levelIndex(level: LogPriority): Int = level.value

    @JvmStatic
    fun levelPriority(level: LogPriority): Int = level.value

    @JvmStatic
    fun levelToPriority(level: LogPriority): Int = level.value

    /** The prefix followed by the caller's simple class name, appended to [sb]; the flags are unused (0). */
    @JvmStatic
    fun createTag(flags: Int, prefix: String, sb: StringBuilder): String =
        sb.append(prefix).append(callerName()).toString()

    @JvmStatic
    fun buildTag(flags: Int, prefix: String, sb: StringBuilder): String = createTag(flags, prefix, sb)

    @JvmStatic
    fun formatTag(flags: Int, prefix: String, sb: StringBuilder): String = createTag(flags, prefix, sb)

    /** Simple name of the first class on the stack outside the log helpers. */
    @JvmStatic
    fun callerName(): String {
        val frame = Throwable().stackTrace.firstOrNull {
            !it.className.startsWith("logutils.") && !it.className.startsWith("logging.") &&
                !it.className.startsWith("logconfig.") && !it.className.startsWith("com.dradenia.kmp.logger.")
        } ?: return "Locus"
        val name = frame.className.substringAfterLast('.')
        val dollar = name.indexOf('$')
        return if (dollar > 0) name.substring(0, dollar) else name
    }
}
