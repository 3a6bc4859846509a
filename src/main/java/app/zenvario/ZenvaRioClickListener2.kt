/*
 * Handles the two clicks on the POI alert settings screen, chosen by the action code. One updates
 * whether the pause field is enabled when the sound type changes. The other opens a popup menu for
 * the visited-points checkbox whose entries run ZenvaRioMenuAction.
 */
package app.zenvario

import android.view.View
import app.popup.PopupMenuHelper
import weltatra.android.locus.R

class ZenvaRioClickListener2(
    private val fragment: ZenvaRioSettingsFragment,
    private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

            // enable pause field only for "play until stop"
            ACTION_ENABLED_FIELD_STOP_AFTER -> {
                // Index 1 is the second radio button added by the settings fragment, "play until
                // stop"; any other choice disables the pause field.
                fragment.etNotifyPause.isEnabled = (fragment.rgSoundType.selectedIndex == 1)
            }

            // show menu for checkbox
            else -> {
                // The popup is anchored to the clicked view. Every action other than 0 lands here,
                // not only ACTION_SHOW_CHECKBOX_MENU.
                val p = PopupMenuHelper(fragment.requireActivity(), v, 0, 0)
                PopupMenuHelper.addItemWithDefaults(p, 0L,
                    fragment.getString(R.string.poi_alert_visited_points), null,
                    ZenvaRioMenuAction(fragment, ZenvaRioMenuAction.MENU_VISITED_LIST_SHOW), 5)
                PopupMenuHelper.addItemWithDefaults(p, 0L,
                    fragment.getString(R.string.poi_alert_visited_clear), null,
                    ZenvaRioMenuAction(fragment, ZenvaRioMenuAction.MENU_VISITED_LIST_CLEAR), 5)
                p.show(false)
            }
        }
    }

    companion object {

        const val ACTION_ENABLED_FIELD_STOP_AFTER = 0
        const val ACTION_SHOW_CHECKBOX_MENU = 1
    }
}
