package app.errors

import app.layout.compose.ErrorReporter

/**
 * Reports of states that should not happen but that the caller can live with: the report is
 * logged as an error and the caller carries on.
 */
object Errors {

    /**
     * Reports an unexpected [value] as "[prefix][value][suffix]" (for example
     * "unknown 'subs' type X, should not happen").
     */
    @JvmStatic
    fun reportUnexpected(value: Any?, suffix: String, prefix: String) {
        ErrorReporter.report(prefix + value + suffix)
    }
}
