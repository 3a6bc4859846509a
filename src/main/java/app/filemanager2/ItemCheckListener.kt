/*
 * Refreshes a root-dir move page whenever a checkbox changes. Every change, whatever the type
 * value, updates the fragment's info views and then recomputes the space warning. That warning
 * compares the currently active root dir with the model's target dir.
 */
package app.filemanager2

import android.widget.CompoundButton

import app.locus.rootdir.RootDir

class ItemCheckListener(
    val fragment: PageMoveRootFragment,
    val items: List<RootDir>,
    val type: Int
) : android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * At least one item must be active, or the !! throws NullPointerException; if several are
     * active, the first one in the list is used.
     */
    override fun onCheckedChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                fragment.updateInfoViews()
                fragment.updateSpaceWarning(
                    currentRootDir = items.firstOrNull { it.active }!!,
                    target = fragment.model.dirTarget
                )
            }

            else -> {
                fragment.updateInfoViews()
                fragment.updateSpaceWarning(
                    currentRootDir = items.firstOrNull { it.active }!!,
                    target = fragment.model.dirTarget
                )
            }
        }
    }
}
