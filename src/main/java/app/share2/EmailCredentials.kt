package app.share2

import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.dialog.EventViewModel
import weltatra.android.locus.R

/**
 * State of [ShareDataFragment]: the share actions it offers, in three sections (my location, the
 * screen center, the main screen), each a title and the registered actions of that section.
 */
class EmailCredentials : EventViewModel() {

    /**
     * Sections in display order; an action id that is not registered is left out of its section.
     */
    val sections: List<Pair<Int, List<ActionItem>>> = listOf(
        R.string.share_title_my_location to actions(10350L, 10318L, 10036L),
        R.string.share_screen_center_location to actions(10351L, 10352L, 10353L, 10354L),
        R.string.share_main_screen to actions(10355L, 10356L),
    )

    private fun actions(vararg ids: Long): List<ActionItem> = ids.asList().mapNotNull { ActionRegistry2.getAction(it) }
}
