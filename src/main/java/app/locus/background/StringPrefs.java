/*
 * Holds two string settings: one created lazily on first access, and a translate-app package-name
 * setting built when the class loads, stored under its own key with "0" as its default.
 */
package app.locus.background;

import com.dradenia.android.library.androidCore.settings.PrefsExpertAcoTranslateAppPackageNamePref;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.values.LazyValue;

import weltatra.android.locus.R;

import providers.CacheConfig;

public abstract class StringPrefs {

    public static final LazyValue stringPrefLazy;
    public static final PrefsExpertAcoTranslateAppPackageNamePref PREF_TRANSLATE_APP_PACKAGE_NAME;

    static {
        stringPrefLazy = new LazyValue(new CacheConfig(5));
        PREF_TRANSLATE_APP_PACKAGE_NAME = new PrefsExpertAcoTranslateAppPackageNamePref(R.string.pref_translate_app,
                R.string.pref_translate_app_desc, "KEY_S_TRANSLATE_APP_PACKAGE_NAME_2", "0", null);
    }

    /**
     * Returns the lazily created value cast to PrefString, not the setting built at class load; a
     * ClassCastException follows if that value is another type.
     */
    public static PrefString getTranslateAppPref() {
        return (PrefString) stringPrefLazy.getValue();
    }
}
