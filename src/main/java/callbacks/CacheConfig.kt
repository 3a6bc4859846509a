package callbacks

import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs

/**
 * No-argument callbacks merged into one class; [kind] selects the body. The settings list builds
 * kind 16 as the close action of the geotagged media map overlay hint.
 */
class CacheConfig(private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // the hint is closed: keep it hidden from now on
            16 -> GeotaggedSettingsPrefs.mapOverlayHintPref.setValue(false)
            else -> throw IllegalStateException("CacheConfig: no case for kind $kind")
        }
    }
}
