package logconfig

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority

/**
 * Log settings of a category: the minimal priority that is printed and the tag prefix.
 * [current] (also [DEFAULT], [instance]) is the core category.
 */
class LogSettings(val category: LogCategory) {

    /** Minimal priority of printed messages. */
    val level: LogPriority
        get() = category.minPriority

    /** Same as [level]. */
    val minLevel: LogPriority
        get() = category.minPriority

    /** Prefix of the log tags. */
    val tag: String
        get() = category.tagPrefix

    companion object {
        @JvmField
        val current = LogSettings(LogCategory.CORE)

        @JvmField
        val DEFAULT = current

        @JvmField
        val instance = current

        @JvmField
        val GENERAL = current

        /** Minimal priority of the core category. */
        val minLevel: LogPriority
            get() = current.level

        /** Minimal priority of the core category. */
        val level: LogPriority
            get() = current.level

        /** Tag prefix of the core category. */
        val tag: String
            get() = current.tag
    }
}
