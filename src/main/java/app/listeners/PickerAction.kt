package app.listeners

import androidx.fragment.app.DialogFragment
import app.elbedor.ui.NotifyEditor
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.screen.TrainingListItemBuilder

/**
 * Click listener of a pick-one list dialog: the clicked row is handed to [target], then [dialog]
 * closes.
 *
 * Kind 27: the audio-coach variable list ([app.elbedor.ui.ElbeDorVariableDialog]); each row's
 * payload is the variable's TrainingListItemBuilder, which is added to the notifications of the
 * editor's event (a variable already there is not added twice), and the editor redraws its rows.
 */
class PickerAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val dialog: Any?,
) : ItemClickListener {

    override fun onItemClick(listItemAdapter: ListItemAdapter?, item: ListItemParams?, position: Int) {
        when (kind) {
            27 -> {
                val editor = target as NotifyEditor
                // Header rows carry no variable; a click on them does nothing.
                val variable = item?.payload as? TrainingListItemBuilder ?: return
                editor.event.addNotification(variable)
                editor.refresh()
                (dialog as DialogFragment).dismiss()
            }
            else -> throw IllegalArgumentException("PickerAction: kind $kind has no click action")
        }
    }
}
