/*
 * Receives one asynchronous result through Callback2 and writes a wrapped form of it into the
 * shared Ref.ObjectRef, so the caller reads the outcome from target.element once a callback has
 * run. The mode fixed at construction picks the wrapping: mode 0 stores a ResourceError or a
 * ResourceSuccess holding a StoreDetailState, mode 1 stores the bare token string, and any other
 * mode stores a BackupError or a BackupSuccess holding a list.
 */
package app.store

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.store.ui.StoreDetailState
import app.resource.Callback2
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.error.ErrorInfo

import kotlin.jvm.internal.Ref

// mode selects the handled result: 0 item detail state, 1 token, other a list
class ResultListener(
    private val target: Ref.ObjectRef<Any?>,
    private val mode: Int
) : Callback2<Any> {

    /**
     * In mode 1 a failure only logs a warning and leaves target.element unchanged, so the
     * reference alone cannot show that a failure happened.
     */
    override fun onFailed(error: ErrorInfo) {
        when (mode) {
            0 -> target.element = ResourceError(error, null)
            1 -> {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(Logger.createTag(category, null), "onFailed($error)", null)
                }
            }
            else -> target.element = BackupError(error)
        }
    }

    /**
     * Each branch casts item to the type its mode expects, so an item of another type throws
     * ClassCastException before target is written.
     */
    override fun onSuccess(item: Any) {
        when (mode) {
            0 -> {
                val state = item as StoreDetailState
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "  onSuccess: $state", null)
                }
                target.element = ResourceSuccess(null, state)
            }
            1 -> {
                val token = item as String
                val category = LogCategory.CORE
                // Only the token's length is logged, never its text.
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "onSuccess(), token length: ${token.length}",
                        null
                    )
                }
                target.element = token
            }
            else -> {
                val list = item as List<*>
                target.element = BackupSuccess(list)
            }
        }
    }
}
