package app.livetracking.ui

import android.view.View

/**
 * Clicks on the rows (and their arrows) of the wizard's room page; [kind] is the row's choice.
 */
class ChoiceClickListener(
    private val page: LiveTrackingWizardP2Fragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // "create a new group" row and arrow
            0 -> page.onCreateGroup()
            // custom (URL) tracking row and arrow
            1 -> page.onChooseCustom()
            // arrow (and row) of the groups list
            2 -> page.onToggleRooms()
            // public group row, and its arrow
            3, 4 -> page.onChoosePublicRoom()
            else -> throw IllegalStateException("unknown choice $kind")
        }
    }
}
