package app.layout.compose

import android.util.Log

/**
 * Shared ends of code paths that must not be reached.
 *
 * The no-argument members stand at the `else` of an exhaustive `when` (an enum ordinal or a
 * sealed type that matched no branch): they throw [NoWhenBranchMatchedException], so a new,
 * unhandled case fails loudly instead of silently doing nothing. The members taking a message
 * report a problem that the caller then handles itself (it returns null or skips the item), so
 * they only log it.
 */
object ErrorReporter {

    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic fun report(): Nothing = noWhenBranchMatched()
    @JvmStatic fun unreachable(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnexpected(): Nothing = noWhenBranchMatched()
    @JvmStatic fun unexpectedValue(): Nothing = noWhenBranchMatched()
    @JvmStatic fun noBranchMatched(): Nothing = noWhenBranchMatched()
    @JvmStatic fun unexpectedBranch(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportError(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnknown(): Nothing = noWhenBranchMatched()
    @JvmStatic fun fail(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnreachable(): Nothing = noWhenBranchMatched()
    @JvmStatic fun onUnhandledBranch(): Nothing = noWhenBranchMatched()
    @JvmStatic fun throwNoWhenBranchMatched(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnexpectedBranch(): Nothing = noWhenBranchMatched()
    @JvmStatic fun onUnexpectedValue(): Nothing = noWhenBranchMatched()
    @JvmStatic fun unmatchedBranch(): Nothing = noWhenBranchMatched()
    @JvmStatic fun unexpectedState(): Nothing = noWhenBranchMatched()
    @JvmStatic fun throwUnexpected(): Nothing = noWhenBranchMatched()
    @JvmStatic fun throwNoBranch(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnmatched(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnhandledCase(): Nothing = noWhenBranchMatched()
    @JvmStatic fun reportUnexpectedValue(): Nothing = noWhenBranchMatched()

    /** Logs [message] as an error, with the stack of the caller; the caller carries on. */
    @JvmStatic
    fun report(message: String) {
        Log.e(TAG, message, IllegalStateException(message))
    }

    /** Logs "[prefix][value]" as an error; the caller carries on. */
    @JvmStatic
    fun report(value: Any?, prefix: String) {
        report(prefix + value)
    }
}
