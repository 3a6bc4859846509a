/*
 * Preference screen for one settings category, picked by a "categoryId" argument. onAttach
 * resolves the category before any view is built, and both the title and the preference building
 * read it afterward.
 */
package com.dradenia.locus.settings.gui

import android.content.Context
import androidx.preference.PreferenceScreen
import java.security.InvalidParameterException
import o.CategoryRegistry
import app.storeitems.ContentScope
import app.activity2.BaseActivity
import o.SettingsTree
import o.StringResolver

class SettingsCatFragment : PreferenceFragmentEx() {

    /**
     * Current UI settings mode.
     */
    override val screenMode: ContentScope = ContentScope.INNER

    /**
     * Mapped UI settings container.
     */
    private lateinit var category: SettingsTree.Category

    override val fragmentTitle: String
        get() = StringResolver.getString(category.title)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // read category parameters
        val params = arguments
        // With no arguments at all, the id is -1. With arguments that lack the key, Bundle.getLong
        // returns 0.
        val catId = params?.getLong("categoryId") ?: -1L

        // create settings
        category = CategoryRegistry[catId]
            ?: throw InvalidParameterException("Unable to obtain category $catId")
    }

    override fun buildPreferences(act: BaseActivity, screen: PreferenceScreen) {
        SettingsTree.attach(act, screen, category)
    }

    companion object
}
