/*
 * Stores the closed-notes checkbox state, then reapplies the notes layer with the stored enabled
 * flag, which rebuilds or removes it and repaints the map.
 */
package app.osm

import android.widget.CompoundButton
import app.locus.background.PaidStorage

internal class ShowClosedNotesListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PaidStorage.prim.putPref(isChecked, "KEY_B_SHOW_CLOSED_NOTES")
        OsmNotesHelper.setNotesEnabled(
            PaidStorage.prim.getValue(
                false,
                "KEY_B_OSM_NOTES_ENABLED2"
            )
        )
    }
}
