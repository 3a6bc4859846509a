package app.drarino.settings

import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.drariNoV2.presentation.settings.PrefsLpo
import weltatra.android.locus.R

/**
 * Settings of the POI (BravaLio) data.
 */
object BravaLioSettings {

    /**
     * Where point data are loaded from, stored as the name of a BravaLioSource ("AUTOMATIC",
     * "ONLINE", "OFFLINE"; PrefsLpo.MapModePref's values); AUTOMATIC, its first choice, by default.
     */
    @JvmField
    val server: PrefString = PrefsLpo.MapModePref(R.string.drarino, R.string._empty,
        "KEY_S_DRARINO_MAP_MODE", "AUTOMATIC", null)

    /** The preference of the data source ([server]). */
    @JvmStatic
    fun getSourcePref(): PrefString = server
}
