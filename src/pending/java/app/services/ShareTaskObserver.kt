/*
 * Dispatches share-dialog callbacks by the action code fixed at construction. Codes 0 and 1
 * receive FileItem task states: 0 forwards the preparation state to the dialog, and 1 handles the
 * share task's progress, error or success. Code 3 starts sharing the file in the background, while
 * 2 and every other code close the dialog. The state callbacks return Unit, and the button codes
 * return false.
 */
package app.services

import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.form.showLoading
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/** Callbacks of the share dialog: task results and button clicks. */
class ShareTaskObserver(
    private val dialog: ShareDialogFragment,
    private val action: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (action) {
            0 -> {
                // The value must be a FileItem or this cast throws.
                dialog.onPrepareTaskChanged(value as FileItem)
                Unit
            }

            1 -> {
                val result = value as FileItem
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    (Logger.customLogger ?: LoggerDefault)
                        .logD(Logger.getTag(category, null), "onShareTaskChanged($result)", null)
                }
                // The idle state changes nothing, and each other state updates the dialog's
                // loading switcher.
                when (result) {
                    is IdleState -> {
                    }

                    is ResourceSuccess -> {
                        dialog.onShareSuccess()
                        dialog.loadingSwitcher.showSuccess(AnnotatedText(R.string.wsl_share_info_success))
                        // The success message stays visible for 4000 ms, and then the dialog
                        // closes on the main thread.
                        ViewUtils.runOnMainThreadDelayed(4000L) {
                            dialog.closeDialog(false, false)
                        }
                    }

                    is ResourceError -> {
                        dialog.loadingSwitcher.showResult(result.info)
                        // Both the error and the loading states show the dialog's close button.
                        dialog.showCloseButton()
                    }

                    is ResourceLoading -> {
                        val text = ResourceUtils.getString(R.string.working)
                        dialog.loadingSwitcher.showProgress(text, true)
                        dialog.showCloseButton()
                    }
                }
                Unit
            }

            2 -> {
                // The value must be an Int, or the cast throws before the dialog closes.
                value as Int
                dialog.closeDialog(false, false)
                false
            }

            3 -> {
                // share the file on the server
                value as Int
                val model = dialog.model
                // Loading is posted before the coroutine runs shareFile, so observers of
                // shareEvents see loading before the result.
                model.shareEvents.showLoading()
                model.viewModelScope.launch(Dispatchers.IO) {
                    model.shareFile()
                }
                false
            }

            else -> {
                value as Int
                dialog.closeDialog(false, false)
                false
            }
        }
    }
}
