/*
 * Shows the preferences of one settings category. The category id is read from the fragment
 * arguments in onAttach and resolved through CategoryStore. The resolved category then supplies
 * the title and the entries that SettingsTree puts on the screen. onAttach must run before
 * fragmentTitle or populateScreen, because both read the lateinit category.
 */
package com.dradenia.locus.settings

import android.content.Context
import androidx.preference.PreferenceScreen
import com.dradenia.locus.settings.gui.PreferenceFragmentEx
import java.security.InvalidParameterException
import common.CategoryStore
import common.DisplayHelper.DisplayMode
import common.FragmentActivityHost
import app.context.ResourceUtils
import common.SettingsTree
import common.SettingsTree.Category

/**
 * Generic preference fragment that displays a category of preferences.
 */
class SettingsCatFragment : PreferenceFragmentEx() {

    override val displayMode: DisplayMode
        get() = DisplayMode.INNER

    override val fragmentTitle: String
        get() = ResourceUtils.getStringRes(category.title)

    /**
     * Target category.
     */
    private lateinit var category: Category

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // obtain category
        val id = arguments?.getLong("categoryId") ?: -1L
        // A missing arguments bundle gives -1, and an id the store cannot resolve throws, so the
        // fragment never continues without a category.
        category = CategoryStore.find(id)
                ?: throw InvalidParameterException("Unable to obtain category $id")
    }

    override fun populateScreen(act: FragmentActivityHost, screen: PreferenceScreen) {
        SettingsTree.populate(act, screen, category)
    }

    companion object
}
