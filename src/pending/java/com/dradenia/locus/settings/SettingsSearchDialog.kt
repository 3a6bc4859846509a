/*
 * Lists settings entries from all top-level categories whose title or summary matches a query
 * received through SearchController. Each setQuery trims the text and rebuilds the screen.
 * populateScreen walks the category tree recursively and groups matches under breadcrumb titles
 * such as "Parent > Child > Heading". A preference category is created only when its first match
 * arrives. Queries shorter than two characters leave the screen empty and show a hint on the
 * search host instead.
 */
package com.dradenia.locus.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.dradenia.locus.settings.gui.PreferenceFragmentEx
import common.AppHolder
import common.FragmentActivityHost
import app.context.ResourceUtils
import com.dradenia.android.library.search.presentation.activity.SearchActivity
import common.SearchController
import common.SettingsTree.Category
import common.SettingsTree.Entry
import common.SettingsTree.Heading
import common.TextMatcher
import common.category

class SettingsSearchDialog : PreferenceFragmentEx(), SearchController.Listener {

    override val fragmentTitle: String
        get() = ResourceUtils.getStringRes(com.dradenia.locus.core.R.string.search)

    /**
     * Top-level categories are read once per fragment instance, not once per search.
     */
    private val categories: Array<Category> = AppHolder.get().tree().root().categories()

    private var query = ""

    override fun attachListener() {
        super.attachListener()
        // Registers this fragment as the controller's listener so setQuery and closeIfNeeded reach
        // it; nothing is attached when there is no search host.
        searchHost?.controller()?.attach(this)
    }

    override fun populateScreen(act: FragmentActivityHost, screen: PreferenceScreen) {
        // search through categories / entries
        if (query.length >= 2) {
            // Each root category starts with an empty breadcrumb.
            categories.forEach {
                addCategory(act, screen, emptyArray(), it)
            }
        }

        // update hint message
        updateHint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The hint is also refreshed here, once the view exists, in addition to after each
        // population.
        updateHint()
        return view
    }

    /**
     * Update hint that is displayed by the search host.
     */
    private fun updateHint() {
        // only if search host is available
        searchHost?.apply {
            // Uses the same two-character threshold as populateScreen, so the hint shows exactly
            // when no search has been run.
            if (query.length < 2) {
                hint()?.setText(
                        ResourceUtils.getS(com.dradenia.locus.core.R.string.write_X_chars_to_start_search, 2.toString()))
                hint()?.setVisible()
            } else {
                hint()?.visibility = View.GONE
            }
        }
    }

    /**
     * Method for adding a new [category] into preference screen.
     */
    private fun addCategory(act: FragmentActivityHost, screen: PreferenceScreen,
            breadcrumb: Array<CharSequence>, category: Category) {

        // extend breadcrumb
        val curBreadcrumb = (breadcrumb.toMutableList().apply { add(ResourceUtils.getStringRes(category.title)) }).toTypedArray()
        // Example: breadcrumb [A] plus category B gives curBreadcrumb [A, B] and the title "A >
        // B".
        val breadcrumbStr = curBreadcrumb.joinToString(" > ")

        // title of the preference category that is currently filled
        var categoryTitle = breadcrumbStr
        var tmpScreen: PreferenceCategory? = null

        // create preference category only once some entry is added into it
        fun getCategory(): PreferenceCategory {
            // Lazy creation means headings or categories without any matching entry leave no empty
            // group on the screen.
            if (tmpScreen == null) {
                tmpScreen = if (categoryTitle.isBlank()) {
                    screen.category(categoryTitle)
                } else {
                    screen.category(categoryTitle)
                }
            }
            return tmpScreen!!
        }

        val exact = false

        // check if title or summary of entry contains searched text
        fun Entry.matchSearchValue(text: String): Boolean {
            if (TextMatcher.matches(preference().title, text, exact)) {
                return true
            }
            if (TextMatcher.matches(preference().summary, text, exact)) {
                return true
            }
            return false
        }

        category.items().forEach { item ->
            when (item) {
                is Heading -> {
                    // A heading starts a new group named after it, for example "A > B > H", and
                    // drops the current group so the next match creates a fresh one.
                    categoryTitle = "$breadcrumbStr > ${item.text}"
                    tmpScreen = null
                }
                is Entry -> {
                    // After trimming, a query of two or more characters is never blank, so in
                    // practice every entry must match its title or summary.
                    if (query.isNotBlank() && !item.matchSearchValue(query)) {
                        return@forEach
                    }

                    item.preference().addTo(act, getCategory())
                }
                is Category -> addCategory(act, screen, curBreadcrumb, item)
            }
        }
    }

    override fun setQuery(text: String) {
        this.query = text.trim()
        // Re-runs preference creation so the screen reflects the new query.
        onCreatePreferences(null, null)
    }

    override fun closeIfNeeded() {
        // Only a SearchActivity host is finished; in any other host the fragment stays open.
        if (activity is SearchActivity) {
            activity?.finish()
        }
    }

    companion object
}
