package features

import app.prefs.MapPrefHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Switches of features that can be turned on in the settings.
 */
object FeaturePrefs {

    /**
     * Tiles hunters: the KEY_B_MAP_GRID_STATS_HUNTER preference (SupplierSwitch case 10, held by
     * MapPrefHolder.trackGeotaggedMedia), which allows the tiles hunters map grid.
     */
    @JvmStatic
    val tilesHuntersEnabled: PrefBoolean
        get() = MapPrefHolder.trackGeotaggedMedia.value as PrefBoolean
}
