/*
 * Holds one shared string preference, keyed KEY_S_GEONAMES_OFFLINE_SEARCH_FILE, with an empty
 * default.
 */
package app.flow3;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

public abstract class GeonamesPrefs {
    public static final PrefString offlineSearchFilePref = new PrefString("KEY_S_GEONAMES_OFFLINE_SEARCH_FILE", "");
}
