/*
 * Handles clicks on one auto-zoom entry. Kind 0 selects it; any other kind removes its speed and
 * clears the selection if it pointed at this entry. Both paths refresh the list.
 */
package app.settings.ui2

import android.view.View
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.SpeedScale

class ZoomPresetClickListener(val fragment: PrefAutoZoom.PrefFragment, val entry: SpeedScale, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                fragment.selectedEntry = entry
                fragment.refreshList()
            }
            else -> {
                (fragment.requireFactory() as PrefAutoZoom).removeValue(entry.speed)
                if (fragment.selectedEntry == entry) {
                    fragment.selectedEntry = null
                }
                fragment.refreshList()
            }
        }
    }
}
