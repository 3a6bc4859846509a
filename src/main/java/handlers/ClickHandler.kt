package handlers

import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity

/**
 * Click on a button of a [com.dradenia.android.library.androidCore.ui.views.PanelButtons] (it
 * hands over the button id). [case] picks the action:
 * - 3: cancel on the audio coach's add/rename page: back to the list of trainings, as Back does
 *   on that page (ElbeDorActivity.handleBackPress2, state 1). Handled, like the save button.
 */
class ClickHandler(private val target: Any, private val case: Int) : (Int) -> Any? {

    override fun invoke(buttonId: Int): Any? {
        return when (case) {
            3 -> {
                (target as ElbeDorActivity).resetToDefault()
                true
            }
            else -> throw IllegalStateException("ClickHandler: no action for case $case")
        }
    }
}
