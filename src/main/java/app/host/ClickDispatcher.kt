package app.host

import app.elbedor.ui.ElbeDorIntervalDialog
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyBase
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnDistance
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnTime

/**
 * Row click handlers of list dialogs, one class for several dialogs; [caseId] picks the dialog
 * and what a click does there.
 *
 * @property items the rows the dialog shows
 * @property target the dialog whose list was clicked
 */
class ClickDispatcher(
    val caseId: Int,
    val items: Any?,
    val target: Any?,
) : ItemClickListener {

    override fun onItemClick(adapter: ListItemAdapter?, item: ListItemParams, position: Int) {
        when (caseId) {
            24 -> {
                // the audio coach's "set interval" chooser (ElbeDorIntervalDialog, built by
                // CaseDispatcher case 5): row 1 adds a notification on distance, row 2 one on
                // time (the type tags TrainingEvent stores them under) to the training event shown
                // in the detail page, which is then saved and shown again with the new editor
                val dialog = target as ElbeDorIntervalDialog
                val activity = dialog.activity ?: return
                val event = activity.selectedEvent ?: return
                val notify: EventNotifyBase = when (item.itemId) {
                    1L -> EventNotifyOnDistance()
                    2L -> EventNotifyOnTime()
                    else -> return
                }
                event.notifications.add(notify)
                activity.trainingManager.saveToStorage()
                dialog.dismiss()
                activity.refreshView()
            }
            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
