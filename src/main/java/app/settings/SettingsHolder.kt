package app.settings

import app.drarino.settings.BravaLioSettings
import com.dradenia.android.library.androidCore.settings.values.PrefString

/**
 * The POI (BravaLio) data source setting as the view points layer reads it: [instance] is
 * [BravaLioSettings.server], whose value names a BravaLioSource ("AUTOMATIC", "ONLINE",
 * "OFFLINE"), as the point detail screen also reads it.
 */
object SettingsHolder {

    /** The data source preference ([BravaLioSettings.getSourcePref]). */
    @JvmStatic
    val instance: PrefString
        get() = BravaLioSettings.getSourcePref()
}
