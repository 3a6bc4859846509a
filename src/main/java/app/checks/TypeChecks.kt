package app.checks

import com.dradenia.kmp.logger.logW

/**
 * Reports values whose type a handler does not take.
 */
object TypeChecks {

    /**
     * Logs [value] (with its class) after [message] as a warning; the caller then leaves the value
     * unhandled.
     */
    @JvmStatic
    fun reportUnsupported(value: Any?, message: String) {
        logW { message + value + " (" + (value?.javaClass?.name ?: "null") + ")" }
    }
}
