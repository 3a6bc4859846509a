package app.ui.startup

import app.context.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

/**
 * The start preferences as the start screen's view model names them; they stand in
 * app.context.AppPrefs: the two start flags ("PP_STNEIN", "PP_STUP", read together by
 * AppPrefs.isAnyOptionEnabled) and the count of starts ("PP_STCO").
 */
object StartPrefs {

    /** Full start flag (AppPrefs' primary option). */
    @JvmStatic
    fun prefStartFull(): PrefBoolean = AppPrefs.getPrimaryOption()

    /** Light start flag (AppPrefs' secondary option). */
    @JvmStatic
    fun prefStartLight(): PrefBoolean = AppPrefs.getSecondaryOption()

    /** Number of app starts (AppPrefs' count). */
    @JvmStatic
    fun prefNumOfStarts(): PrefInteger = AppPrefs.getPrefCount()
}
