/*
 * Handles two buttons on the auto-zoom screen. Kind 0 replaces the selected speed entry with the
 * typed speed at the map's current scale; any other kind starts a new selection at that scale.
 */
package app.settings.ui2

import android.view.View
import app.connectivity.StringUtils
import app.context.FormatUtils
import app.sensor.ActionDispatcher
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.SpeedScale

class SpeedClickListener(
    val fragment: PrefAutoZoom.PrefFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val validated = FormatUtils.getValidatedDouble(
                    fragment.speedEdit,
                    FormatUtils.speedUnits,
                    ActionDispatcher(17)
                )
                // Nothing changes unless the validated speed is a number. When it is, an entry
                // must be selected, or the !! throws.
                if (StringUtils.isValidNumber(validated)) {
                    val entry = fragment.selectedEntry!!
                    (fragment.requireFactory() as PrefAutoZoom).removeValue(entry.speed)
                    if (fragment.selectedEntry == entry) {
                        fragment.selectedEntry = null
                    }
                    val zoom = fragment.mapFragment.getMapContent().cameraState.scale
                    (fragment.requireFactory() as PrefAutoZoom).addValue(validated, zoom)
                    fragment.selectedEntry = null
                    fragment.refreshList()
                    ViewUtils.selectText(fragment.speedEdit, SelectionMode.PRESELECT)
                    ViewUtils.showKeyboard(fragment.speedEdit)
                }
            }
            else -> {
                val zoom = fragment.mapFragment.getMapContent().cameraState.scale
                // This entry has speed -1.0 and is only held as the selection; it is not added to
                // the preference.
                fragment.selectedEntry = SpeedScale(-1.0, zoom)
                fragment.refreshList()
            }
        }
    }
}
