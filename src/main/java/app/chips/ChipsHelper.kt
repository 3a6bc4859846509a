package app.chips

import app.ui.helpers.updateChips as fillChips
import com.google.android.material.chip.ChipGroup
import search2.Tag

/**
 * Tag chips of the web-map-services screens, in the call form those screens use.
 */
object ChipsHelper {

    /** Shows [tags] as chips of [group] (see AppUtils' ChipGroup.updateChips). */
    @JvmStatic
    fun updateChips(group: ChipGroup, tags: Array<Tag>, editMode: Boolean) {
        group.fillChips(tags, editMode)
    }
}

/** Shows [tags] as chips of [group], as [ChipsHelper.updateChips]. */
fun updateChips(group: ChipGroup, tags: Array<Tag>, editMode: Boolean) {
    ChipsHelper.updateChips(group, tags, editMode)
}
