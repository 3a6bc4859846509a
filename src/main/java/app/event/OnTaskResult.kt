/*
 * Wraps a task's request code, result code and optional Intent, and lets handlers take the data
 * only once. Both companion helpers follow the same flow. On RESULT_OK with non-null data, they
 * check the private consumed flag, set it and call the block, or log a warning if the result was
 * already consumed. On RESULT_CANCELED they log a debug line, and they ignore other codes.
 * handleResultWithRequestCode first filters by request code. Equality and hashing cover the three
 * values but not the consumed flag.
 */
package app.event

import android.app.Activity
import android.content.Intent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Intercepted result of running every task.
 */
class OnTaskResult(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
) {
    /**
     * Set by the first handler call that delivers data. equals ignores it, so an equal but
     * separate instance keeps its own flag and can still be consumed.
     */
    private var consumed = false

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }

        other !is OnTaskResult -> {
            false
        }

        this.requestCode != other.requestCode -> {
            false
        }

        this.resultCode != other.resultCode -> {
            false
        }

        this.data != other.data -> {
            false
        }

        else -> {
            true
        }
    }

    override fun hashCode(): Int {
        var result = requestCode.hashCode()
        result = 31 * result + resultCode.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Known codes get readable names: -1 prints as RESULT_OK, 0 prints as RESULT_CANCELED, and
        // a custom code such as 5 prints as 5.
        val resultCodeStr = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return buildString {
            append("OnTaskResult")
            append("{requestCode: ").append(requestCode)
            append(", resultCode: ").append(resultCodeStr)
            append(", data: ").append(data)
            append("}")
        }
    }

    // </editor-fold>

    // <editor-fold desc="COMPANION">

    companion object {

        /**
         * Pass [block] if [result] just with provided [requestCode] has result
         * [Activity.RESULT_OK] with non-null data. Otherwise, just log in case
         * canceled.
         */
        fun handleResultWithRequestCode(
            result: OnTaskResult,
            requestCode: Int,
            block: (data: Intent) -> Unit
        ) {
            // A mismatched request code returns without logging, so several handlers can be
            // offered the same result and only the matching one reacts.
            if (requestCode != result.requestCode) return

            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // RESULT_OK with null data skips the block and logs nothing. The flag is set
                    // before the block runs, so if the block throws, the result still counts as
                    // consumed.
                    result.data?.let { data ->

                        // avoid pushing result twice
                        if (result.consumed) {
                            // Logs through the installed logger, or the default one when none is
                            // set, and only when CORE's minimum level admits warnings.
                            val category = LogCategory.CORE
                            // 5 = warning level
                            if (category.minLevel.value <= 5) {
                                (Logger.logger ?: LoggerDefault.logger).w(
                                    Logger.tag(category, null),
                                    "handleResult($block, null), result already consumed",
                                    null
                                )
                            }
                        } else {

                            // consume result ...
                            result.consumed = true

                            // ... and process it
                            block(data)
                        }
                    }
                }

                // Cancellation is only logged. The block is not called and consumed stays false.
                Activity.RESULT_CANCELED -> {
                    val category = LogCategory.CORE
                    // 3 = debug level
                    if (category.minLevel.value <= 3) {
                        (Logger.logger ?: LoggerDefault.logger).d(
                            Logger.tag(category, null),
                            "handleResult($block, null), task canceled",
                            null
                        )
                    }
                }
            }
        }

        /**
         * Pass [block] if [result] has result [Activity.RESULT_OK] with non-null data.
         * Otherwise, just log in case canceled.
         */
        fun handleResult(
            result: OnTaskResult,
            block: (data: Intent) -> Unit
        ) {
            // Same flow as handleResultWithRequestCode without the request-code check, so any OK
            // result with data reaches a block once across all calls.
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    result.data?.let { data ->

                        // avoid pushing result twice
                        if (result.consumed) {
                            val category = LogCategory.CORE
                            // 5 = warning level
                            if (category.minLevel.value <= 5) {
                                (Logger.logger ?: LoggerDefault.logger).w(
                                    Logger.tag(category, null),
                                    "handleResult($block, null), result already consumed",
                                    null
                                )
                            }
                        } else {

                            // consume result ...
                            result.consumed = true

                            // ... and process it
                            block(data)
                        }
                    }
                }

                // A result code other than OK or CANCELED matches no branch and is dropped without
                // a log line.
                Activity.RESULT_CANCELED -> {
                    val category = LogCategory.CORE
                    // 3 = debug level
                    if (category.minLevel.value <= 3) {
                        (Logger.logger ?: LoggerDefault.logger).d(
                            Logger.tag(category, null),
                            "handleResult($block, null), task canceled",
                            null
                        )
                    }
                }
            }
        }
    }

    // </editor-fold>
}
