package com.dradenia.android.library.core.settings.custom

import android.content.Context

import androidx.preference.PreferenceCategory

import com.dradenia.android.library.core.R

/**
 * Empty layout for preference category.
 *
 * @constructor creates preference object
 */
class PreferenceCategoryEmptyEx(
    context: Context
) : PreferenceCategory(context) {

    /**
     * Runs at construction, so every instance has the empty category layout before it is bound.
     */
    init {
        // configure
        layoutResource = R.layout.styled_pref_cat_empty
        isIconSpaceReserved = false
    }
}
