package app.values

import app.locus.util2.LocusUtils
import com.dradenia.android.library.androidCore.settings.values.PrefString

/**
 * The lazily created values of [app.mapoverlay.MapOverlayManager], chosen by [case]:
 * - 10: the map content the overlay layer goes into (the main map's shared content, whose layer
 *   slot 3 holds the overlay);
 * - 11: the setting that keeps the recently used overlays, their names separated by ';', the most
 *   recent first.
 */
class CacheConfig(private val case: Int) : () -> Any {

    override fun invoke(): Any = when (case) {
        10 -> LocusUtils.getMapContent()
        11 -> PrefString("KEY_S_MAP_OVERLAY_RECENT", "")
        else -> throw IllegalStateException("case $case not written")
    }
}
