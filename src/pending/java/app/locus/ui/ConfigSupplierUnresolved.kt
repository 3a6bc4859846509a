package app.locus.ui

import app.locus.util2.LocusUtils
import app.maps.MapFeatures
import app.context.AppContextHolder
import weltatra.android.locus.core.utils.Native
import com.dradenia.locus.basic.settings.trackRec.`PrefsTrackRecMap$PREF_COUNT_DOWN_VALUE$2$1`
import app.locus.util2.ConfigHolder
import state.StateHolder
import zoom.ZoomHost
import com.dradenia.android.library.geocaching.view.features.liveMap.`GcLiveMapHandler$enabled$2$1`

/**
 * Parts of [ConfigSupplier] moved out, lines unchanged. This file stays out of the build.
 *
 * Initializers that no site in src/ builds (no `ConfigSupplier(4)`, 6, 7, 8, 9, 17, 24 and no
 * `ConfigSupplier(host)`), each needing a name that is declared nowhere:
 * - case 4: the track recording count-down value preference (PrefsTrackRecMap, declared nowhere);
 * - case 6: MapContent's `settings` (MapContent has none);
 * - case 7: the version type, app.locus.util2.ConfigHolder: the licence enum, which stays unwritten;
 * - cases 8 and 9: MapFeatures.getTrackingState() (declared nowhere);
 * - case 17: state.StateHolder (declared nowhere);
 * - case 24: the live map's enabled switch under its compiled name (the class stands as
 *   LiveMapEnabledPref, which LiveMapPrefs builds itself);
 * - constructor(ZoomHost): zoom.ZoomHost (declared nowhere).
 * ConfigSupplier throws "case N not written" for these ids.
 */
class ConfigSupplierUnresolved(@JvmField val id: Int) : () -> Any? {

  /**
   * Always selects initializer 2, which yields false.
   */
  constructor(host: ZoomHost) : this(id = 2)

  override fun invoke(): Any? = when (id) {
    4 -> `PrefsTrackRecMap$PREF_COUNT_DOWN_VALUE$2$1`()

    6 -> LocusUtils.getMapState().settings.get()

    7 -> {
      val versionType = Native.getVersionType(AppContextHolder.app)
      // A version code that matches no entry falls back to a fixed entry.
      ConfigHolder.entries.firstOrNull { it.code == versionType } ?: ConfigHolder.CRACKED
    }

    // Inclusive range: codes 0 through 1999.
    8 -> MapFeatures.getTrackingState().code in 0..1999

    9 -> MapFeatures.getTrackingState().code in 3000..3999

    17 -> StateHolder()

    24 -> `GcLiveMapHandler$enabled$2$1`()

    else -> null
  }
}
