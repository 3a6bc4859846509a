package pointeditor

import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity

/**
 * Actions of the point edit screen, picked by [kind]:
 * - 0: "Discard" in the unsaved-changes question: the edits are dropped and the screen goes back
 *   (the back handler then sends the cancel result, as for an unchanged point);
 * - 1: a field of the screen was edited: the screen is marked as changed.
 */
class PointScreenEditAction(
    private val activity: PointScreenEditActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                activity.changed = false
                activity.navigateUp()
            }
            else -> activity.changed = true
        }
    }
}
