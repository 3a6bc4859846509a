/*
 * Offers a three-way dark-theme choice as a list preference and applies the stored value as
 * AppCompat's default night mode in onShow. Items and values pair by index: "no" stores "1"
 * (MODE_NIGHT_NO), "yes" stores "2" (MODE_NIGHT_YES) and "system" stores "-1"
 * (MODE_NIGHT_FOLLOW_SYSTEM). The boolean resource cache is cleared and the global day/night flag
 * is set before the mode is applied.
 */
package com.dradenia.android.library.androidCore.settings

import androidx.appcompat.app.AppCompatDelegate

import com.dradenia.android.library.androidCore.settings.values.PrefList

import app.context.ResourceUtils
import app.graphics.ThemeColors
import app.ui6.AnnotatedText

import java.util.HashMap

import weltatra.android.locus.R

class PrefsAcoDarkThemePref(
    type: Int,
    label: Int,
    cKey: String,
    defVal: String,
    json: HashMap<String, Any?>?
) : PrefList(type, label, cKey, defVal, json) {

    override fun getItems() = arrayOf(
        AnnotatedText(R.string.pref_dark_theme_no),
        AnnotatedText(R.string.pref_dark_theme_yes),
        AnnotatedText(R.string.pref_dark_theme_system),
    )

    override fun getValues() = arrayOf("1", "2", "-1")

    override fun onShow() {
        ResourceUtils.booleanCache.clear()
        ThemeColors.dayNightGlobal = true

        // selected value is directly the night mode
        val selected = getInt()

        // set new value and apply it to all active delegates
        AppCompatDelegate.setDefaultNightMode(selected)
    }
}
