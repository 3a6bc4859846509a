package app.livetracking.ui

import app.livetrack2.EmailCredentials
import app.livetrack2.LiveTrackApi
import app.progress.TaskContext
import com.dradenia.android.library.logger.Logger
import geometry.model.TreeVisitor

/**
 * Background loading of the live-tracking rooms for the wizard: downloads the user's room list
 * (it replaces the cached rooms) and then lets the shown page rebuild its rows from it.
 */
class AddMapsBackAction(
    private val wizard: LiveTrackingWizardFragment,
    kind: Int,
) : TreeVisitor(kind), EmailCredentials {

    override fun visit(taskContext: TaskContext) {
        LiveTrackApi.requestRooms(this)
    }

    override fun onResult(code: Int, message: String) {
        // 1 is success; the rooms stay as they were cached otherwise
        if (code != 1) {
            Logger.logError("loadRooms(), failed, code: $code, $message")
        }
    }

    override fun finish() {
        if (!wizard.isAdded) {
            return
        }
        val pager = wizard.viewPager ?: return
        wizard.onPageSelected(pager.getCurrentItem())
    }
}
