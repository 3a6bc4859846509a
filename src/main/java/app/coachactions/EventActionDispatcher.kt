package app.coachactions

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.screen.TrainingManager
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent

/**
 * Button handlers of the training (ElbeDor) screen's dialogs, one per [kind]:
 * - 18: the delete confirmation of a training event (CaseDispatcher case 3, menu item 1329):
 *   the event leaves the stored trainings (an active one is stopped first), the list is saved and
 *   the screen goes back to the list page.
 */
class EventActionDispatcher(
    private val kind: Int,
    private val activity: ElbeDorActivity,
    private val event: TrainingEvent
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            18 -> {
                val manager: TrainingManager = activity.trainingManager
                // a running training stops before its event goes away
                if (manager.activeEvent === event) {
                    manager.setActiveEvent(null)
                }
                manager.events.remove(event)
                manager.saveToStorage()
                activity.resetToDefault()
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
