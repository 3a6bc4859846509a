package com.dradenia.locus.settings.ui

import app.settings2.SettingsPageViewModel
import com.dradenia.locus.settings.SettingsPage

/**
 * The names under which [SettingsActivity] reads its view model and category ids.
 */

/** The tree of settings pages (the top-level categories) that the view model holds. */
internal val SettingsPageViewModel.settingsTree: Array<SettingsPage>
    get() = categories

/** The page id of the category. */
internal val SettingsCategoryId.value: Long
    get() = id
