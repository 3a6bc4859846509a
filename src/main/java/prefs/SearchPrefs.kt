package prefs

import app.prefs.MapPrefHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The search's own settings.
 */
object SearchPrefs {

    /**
     * "Online search (old) enabled" (KEY_B_SEARCH_ONLINE_OLD_ENABLED, app.backhandler.SupplierSwitch
     * kind 15, held as MapPrefHolder.gcPreFillDrafts): the switch that also decides whether the
     * add-ons menu offers the old online search (AddonMenuBuilder).
     */
    @JvmStatic
    val enabled: PrefBoolean
        get() = MapPrefHolder.gcPreFillDrafts.value as PrefBoolean
}
