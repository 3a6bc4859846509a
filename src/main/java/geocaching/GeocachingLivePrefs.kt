package geocaching

import app.dialog.BaseDrawerActivity
import app.geocaching.map.GcLiveMapSettingsFragment
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import o.DialogShower
import weltatra.android.locus.R

/**
 * The "Geocaching live" entry of the geocaching settings category (SettingsListBuilder 5).
 */
object GeocachingLivePrefs {

    /**
     * Opens the live map settings (its map switch and the geocaching account) as a dialog, the
     * way the live map's own menu item does.
     */
    @JvmField
    val livePref: PrefOnClick = object : PrefOnClick(R.string.gca_live_map, R.string.gca_live_map_desc) {
        override fun onClick(ctx: BaseDrawerActivity) {
            GcLiveMapSettingsFragment().let { DialogShower.show(it, ctx, it.javaClass.name) }
        }
    }
}
