package app.dispatch18

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.update.InAppUpdateNotifier
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Activity-result callbacks, the work chosen by [kind]:
 * 16 = result of the in-app update flow that the main activity launches through
 * [InAppUpdateNotifier.resultLauncher] (PickerContract kind 14, which hands back the raw
 * [ActivityResult]). When the user does not accept the update (cancelled, or the flow failed),
 * the time is stored as the last dismissal and a pending immediate update is no longer in
 * progress.
 */
class MultiActionHandler(private val kind: Int) : ActivityResultCallback<Any?> {

    init {
        require(kind == 16) { "unknown kind $kind" }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            16 -> {
                val resultCode = (result as ActivityResult).resultCode
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "onUpdateFlowResult(), result: $resultCode",
                        null
                    )
                }
                if (resultCode != Activity.RESULT_OK) {
                    InAppUpdateNotifier.lastDismissTime.setValue(System.currentTimeMillis())
                    InAppUpdateNotifier.immediateInProgress.setValue(false)
                }
            }
        }
    }
}
