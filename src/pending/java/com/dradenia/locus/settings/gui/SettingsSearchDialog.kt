/*
 * Search screen over every settings category that rebuilds its preference list on each change of
 * the search text. Once the trimmed text has at least two characters, buildPreferences walks each
 * category tree recursively and copies matching entries into categories titled with their path,
 * such as "A > B". With shorter text, the loading switcher shows a hint instead. In ɪ, after the
 * superclass step, the toolbar is bound to this listener, so text changes arrive through
 * onSearchTextChanged, which reruns onCreatePreferences.
 */
package com.dradenia.locus.settings.gui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.dradenia.locus.core.R
import o.ActionBarHelper
import o.AppContext
import o.BundleUtils
import app.activity2.BaseActivity
import o.SearchHost
import o.SettingsTree
import o.StringResolver
import o.TextMatcher

class SettingsSearchDialog : PreferenceFragmentEx(), ActionBarHelper.Listener {

    companion object

    /**
     * Resolved fragment title.
     */
    override val fragmentTitle: String
        get() = StringResolver.getString(R.string.search)

    /**
     * Settings categories.
     */
    private val categories = AppContext.get().uiSettings.categories

    /**
     * Current search text.
     */
    private var searchText: String = ""

    override fun ɪ() {
        super.ɪ()

        dialogHolder?.toolbar?.bind(this)
    }

    override fun buildPreferences(act: BaseActivity, screen: PreferenceScreen) {
        // add preferences if match search
        if (searchText.length >= 2) {
            categories.forEach { category ->
                addCategoryPreferences(act, screen, emptyArray(), category)
            }
        }
        updateSearchHint()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // buildPreferences first runs before the view exists, when dialogHolder is still null, so
        // the hint is refreshed here once the container is built.
        updateSearchHint()
        return view
    }

    /**
     * Update loading switcher message.
     */
    private fun updateSearchHint() {
        dialogHolder?.apply {
            if (searchText.length < 2) {
                loadingSwitcher?.message =
                    StringResolver.getString(R.string.write_X_chars_to_start_search, 2.toString())
            } else {
                loadingSwitcher?.show()
            }
        }
    }

    private fun addCategoryPreferences(act: BaseActivity, screen: PreferenceScreen, parentTitles: Array<CharSequence>, category: SettingsTree.Category) {
        // Titles accumulate the path. A top-level category "General" gives ["General"], and a
        // nested "Map" gives ["General", "Map"], which joins to "General > Map".
        val titles = ArrayList<CharSequence>(2).apply {
            addAll(parentTitles)
            add(StringResolver.getString(category.title))
        }.toTypedArray()
        val title = titles.joinToString(" > ")

        var prefGroupTitle: String = title
        var pg: PreferenceCategory? = null
        // getPg creates a preference category only when the first matching entry needs one, so
        // sections without matches add no empty header. Resetting pg at each Section starts a new
        // group under that section's path title.
        val getPg: () -> PreferenceCategory = {
            pg ?: run {
                pg = if (prefGroupTitle.isBlank()) {
                    BundleUtils.addCategory(screen, prefGroupTitle)
                } else {
                    BundleUtils.addCategory(screen, prefGroupTitle)
                }
                pg!!
            }
        }

        val matchExact = false
        fun SettingsTree.Entry.matchSearchValue(text: String): Boolean {
            return TextMatcher.matches(value.titleText, text, matchExact)
                    || TextMatcher.matches(value.summaryText, text, matchExact)
        }

        // Entries before the first Section go under the category's own path title. Nested
        // categories add their own groups straight to the screen.
        category.children.forEach { item ->
            when (item) {
                is SettingsTree.Section -> {
                    prefGroupTitle = "$title > ${item.title}"
                    pg = null
                }

                is SettingsTree.Entry -> {
                    // An entry matches when the search text is found in either its title text or
                    // its summary text.
                    if (searchText.isBlank() || item.matchSearchValue(searchText)) {
                        item.value.addTo(act, getPg())
                    }
                }

                is SettingsTree.Category -> {
                    addCategoryPreferences(act, screen, titles, item)
                }

                else -> {}
            }
        }
    }

    /*
     * LISTENER
     */

    override fun onSearchTextChanged(text: String) {
        searchText = text.trim()
        // Passing nulls rebuilds from scratch, and the newly created screen replaces the previous
        // one.
        onCreatePreferences(null, null)
    }

    override fun onSearchClosed() {
        // Closing finishes the activity only when it is a SearchHost; otherwise it does nothing
        // here.
        if (activity is SearchHost) {
            activity?.finish()
        }
    }
}
