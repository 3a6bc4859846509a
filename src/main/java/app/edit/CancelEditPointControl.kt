package app.edit

import android.content.Intent
import app.helpers.readPointEditMeta
import app.pointedit.PointEditor
import app.ui.actions.PointDetailViewModel
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.event.OnTaskResult

/**
 * The point detail's answer to the point editor opened with request code 15010 (PointMenuAction
 * case 4, "add to database" on the shown point): with the edit the editor returns (its
 * PointEditMeta), the shown point is saved as a new point into the chosen folder
 * (PointEditor.editAndSavePoint, as AppEventSubscriber's PointEditIntentHandler saves an edited
 * stored point for 15001), and the saved point is then shown in the detail. The event handler
 * runs off the main thread (ThreadMode.ASYNC), where the editor's save must run.
 */
class CancelEditPointControl(
    private val viewModel: PointDetailViewModel,
    private val event: OnTaskResult
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        val meta = intent.readPointEditMeta()
        val point = viewModel.getCurrentPoint()
        if (meta == null || point == null) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "onEvent($event), unable to handle received intent: $intent", null)
            }
            return
        }
        PointEditor.editAndSavePoint(point, meta, true)?.let {
            PointDetailViewModel.selectPoint(viewModel, it)
        }
    }
}
