package app.lorlevik

import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Members that OfflineRouter calls under its own names, on the project's classes.
 */

/**
 * The LoRouter's "fill address" switch (PREF_B_LOROUTER_FILL_ADDRESS), which AppPrefs keeps as
 * [AppPrefs.mainRoutingPref].
 */
val AppPrefs.addressFillPref: PrefBoolean
    get() = mainRoutingPref.value as PrefBoolean

/**
 * The LoRouter's "offline alternative routes" switch (PREF_B_LOROUTER_OFFLINE_ALTERNATIVE_ROUTES),
 * which AppPrefs keeps as [AppPrefs.extraRoutingPref].
 */
val AppPrefs.alternativesPref: PrefBoolean
    get() = extraRoutingPref.value as PrefBoolean

/**
 * The tint of the offline router's icon. LorleVikIconComposable's instances 0, 5 and 6 serve the
 * LorleVik app, Google and GraphHopper sources; 7 is the one no other source uses.
 */
object IconTints {
    @JvmField
    val offline: LorleVikIconComposable = LorleVikIconComposable.ICON_7
}
