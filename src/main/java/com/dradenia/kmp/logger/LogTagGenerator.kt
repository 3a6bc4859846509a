package com.dradenia.kmp.logger

/**
 * Generates log tags from the stack: the tag is the simple name of the first class outside this
 * logging package (package, enclosing classes and lambda/anonymous suffixes dropped).
 */
object LogTagGenerator {

    /**
     * Tag used when the stack holds no frame outside the logging package.
     */
    private const val DEFAULT_TAG = "Logger"

    private val LOGGER_PACKAGE = LogTagGenerator::class.java.name.substringBeforeLast('.') + "."

    /**
     * Tag of the code on the stack of [e], or of the code that is logging right now when [e] is null.
     */
    @JvmStatic
    fun getTag(e: Throwable?): String {
        val trace = (e ?: Throwable()).stackTrace
        return generate(*Array(trace.size) { StackTraceElement(trace[it]) })
    }

    /**
     * Tag of the first frame of [trace] (innermost first) whose class is outside the logging package.
     */
    @JvmStatic
    fun generate(vararg trace: StackTraceElement): String {
        val element = trace.firstOrNull { !isLoggerFrame(it.className) }
            ?: return DEFAULT_TAG
        return simpleName(element.className)
    }

    private fun isLoggerFrame(className: String): Boolean {
        return className.startsWith(LOGGER_PACKAGE)
                || className.startsWith("java.lang.Thread")
                || className.startsWith("dalvik.system.VMStack")
    }

    private fun simpleName(className: String): String {
        val name = className.substringAfterLast('.')
        val dollar = name.indexOf('$')
        return if (dollar > 0) name.substring(0, dollar) else name
    }
}
