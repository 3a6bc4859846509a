/*
 * Offers a four-choice dark theme list and mirrors the effective mode into BoolPrefs.firstBoolPref
 * as a plain string. For fixed choices the list's own stored value is copied across. For day/night
 * the value is derived from DayNightStateService.isDay. The onEvent subscriber repeats that
 * derivation whenever a DayNightChangedEvent arrives, but only while this object is registered
 * with EventBus.
 */
package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.daynight.DayNightChangedEvent
import app.daynight.DayNightStateService
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.locus.background.BoolPrefs
import app.ui6.AnnotatedText
import app.dispatch3.AbstractPreference
import java.util.HashMap

/**
 * Preference for the dark theme mode
 */
class DarkThemeExPref(
        key: Int,
        nameRes: Int,
        defaultValue: String,
        dependency: String,
        values: HashMap<String, *>?
) : PrefList(key, nameRes, defaultValue, dependency, values) {

    /**
     * Stored option values; getValues turns each into its decimal string, so day/night is saved as
     * "100" and system as "-1".
     */
    companion object {
        const val DARK_THEME_DAY_NIGHT  = 100
        const val DARK_THEME_YES        = 2
        const val DARK_THEME_NO         = 1
        const val DARK_THEME_SYSTEM     = -1
    }

    /**
     * Labels must keep the same order as getValues, because entry i of each array describes the
     * same choice.
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
                AnnotatedText(R.string.pref_dark_theme_no),
                AnnotatedText(R.string.pref_dark_theme_yes),
                AnnotatedText(R.string.pref_dark_theme_system),
                AnnotatedText(R.string.pref_dark_theme_day_night)
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf(
                DARK_THEME_NO.toString(),
                DARK_THEME_YES.toString(),
                DARK_THEME_SYSTEM.toString(),
                DARK_THEME_DAY_NIGHT.toString()
        )
    }

    /**
     * Writes only when the target differs, so an unchanged mode causes no write.
     */
    override fun onValueChanged() {
        if (getInt() == DARK_THEME_DAY_NIGHT) {
            val isDay = DayNightStateService.isDay
            // Example: at night isDay is false, so "2" (DARK_THEME_YES) is written.
            val darkTheme = if (isDay) DARK_THEME_NO.toString() else DARK_THEME_YES.toString()
            val firstBoolPrefVal = BoolPrefs.firstBoolPref.value as AbstractPreference
            if (firstBoolPrefVal.currentValue != darkTheme) {
                firstBoolPrefVal.setValueWithDefaults(darkTheme)
            }
        } else {
            // For no, yes or system the stored string itself, e.g. "-1", is copied unchanged.
            val darkTheme = currentValue
            val firstBoolPrefVal = BoolPrefs.firstBoolPref.value as AbstractPreference
            if (firstBoolPrefVal.currentValue != darkTheme) {
                firstBoolPrefVal.setValueWithDefaults(darkTheme)
            }
        }
    }

    /**
     * Runs on the main thread and ignores the event unless day/night mode is currently chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: DayNightChangedEvent) {
        if (getInt() == DARK_THEME_DAY_NIGHT) {
            onValueChanged()
        }
    }
}
