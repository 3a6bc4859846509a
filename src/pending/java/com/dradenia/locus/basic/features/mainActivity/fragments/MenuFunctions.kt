/*
 * Shows the items of the "more" panel in a full-screen dialog as a list with two levels: one row
 * per non-empty category, or the items of one chosen category, or a flat search result across all
 * categories. itemsAll is grouped into categories once, when the fragment is constructed.
 * applyFilter is the single place that rebuilds visibleItems from searchText and selectedCategory
 * and then refreshes the adapter; toolbar search, category taps and back presses all go through
 * it. The search text survives recreation through the saved bundle and is reapplied in
 * createContent.
 */
package com.dradenia.locus.basic.features.mainActivity.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import weltatra.android.locus.R
import o.ActionBarHelper
import app.actions7.ActionRegistry2 as ActionRegistry
import o.ActivityHolder
import o.BundleUtils
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.DialogUtils
import o.ItemAdapter
import o.ListItem
import app.actions5.ActionSource as MenuId
import o.PanelAction
import o.QueryFilter
import o.RecyclerBuilder
import o.Scheduler
import o.SettingsPrefs
import o.StringResolver
import o.ValueFormatter

/**
 * Menu with supported functions, grouped by main categories.
 */
internal class MenuFunctions : DialogFragment2() {

    private lateinit var rvList: RecyclerView

    /**
     * Group all supported menu tools into categories, split by header items.
     */
    private fun buildCategories(ungrouped: MutableList<ListItem>): List<Category> {
        // Items before the first header fall under a placeholder header with no text, and a header
        // followed directly by another header is dropped; for [H1, a, H2, H3, b] the result is
        // (H1, [a]) and (H3, [b]).
        val categories = ArrayList<Category>()
        var header = ListItem.header(R.string._no_text)
        var items = ArrayList<ListItem>()
        for (item in ungrouped) {
            if (item.isHeader) {
                if (items.isNotEmpty()) {
                    categories.add(Category(header, items))
                }
                // A fresh list is needed because the previous one is now held by the Category just
                // created; clearing it would empty that category.
                items = ArrayList()
                header = item
            } else {
                items.add(item);
            }
        }
        if (items.isNotEmpty()) {
            categories.add(Category(header, items))
        }
        return categories
    }

    /**
     * Group of items, together with header item.
     */
    class Category(
        val header: ListItem,
        val items: List<ListItem>
    ) {

        /**
         * Filter list of items according to search text.
         * @param text text to search
         * @return return list of elements that satisfy search, with header at first place
         */
        fun filterItems(text: String): List<ListItem> {
            val result = ArrayList<ListItem>()
            // The header is prepended only when at least one item matches, so categories without
            // hits add nothing to the search result.
            result.addAll(items.filter({matchesItem(it, text)}))
            if (result.isNotEmpty()) {
                result.add(0, header)
            }
            return result
        }

        private fun matchesItem(element: ListItem, searchText: String): Boolean {
            // An Int title value is checked only through ValueFormatter.containsValue, never
            // against the title text; if that fails, the subtitle is tried the same way, and
            // anything else searches the text case-insensitively.
            element.titleValue.let {
                when (it) {
                    is Int -> if (ValueFormatter.containsValue(it, searchText)) return true
                    else -> if (element.title.toString().contains(searchText, ignoreCase = true)) {
                        return true
                    }
                }
            }

            element.subtitleValue.let {
                when (it) {
                    is Int -> if (ValueFormatter.containsValue(it, searchText)) return true
                    else -> if (element.subtitle.toString().contains(searchText, ignoreCase = true)) {
                        return true
                    }
                }
            }

            return false
        }
    }

    /**
     * List of all supported items.
     */
    private val itemsAll: MutableList<ListItem> =
        DialogUtils.itemsFor(PanelAction.PanelActionId.MENU_MORE)

    /**
     * Built from itemsAll during construction, so later changes to itemsAll do not reach the
     * category lists.
     */
    private val categories: List<Category> = buildCategories(itemsAll)

    /**
     * List of visible items.
     */
    private val visibleItems = ArrayList<ListItem>()

    /**
     * Last searched text.
     */
    private var searchText: String = ""

    /**
     * Last selected category.
     */
    private var selectedCategory: Category? = null

    /**
     * State helper for the list of items.
     */
    private val stateView = QueryFilter("menuFunctions")

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        return DialogFragmentEx.DisplayStyle.FULLSCREEN
    }

    override fun getTitle(): CharSequence {
        return StringResolver.getString(R.string.more_functions)
    }

    override fun createContent(gen: ContentGenerator, savedInstanceState: Bundle?): ContentView {
        gen.innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        val out = gen.build(0)
        // rvList is assigned only here; applyFilter and recyclerViewRefresh use it, so neither may
        // run before createContent.
        rvList = out.content as RecyclerView
        RecyclerBuilder(requireContext()) {
            // applyFilter refills this same visibleItems list and calls notifyDataSetChanged
            // instead of passing new items.
            setItems(visibleItems, keepPosition = true)
            setupHeaders()
            setupDividers()
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(
                    adapter: ItemAdapter,
                    item: ListItem,
                    position: Int
                ) {
                    // Category rows carry their Category in tag, set in applyFilter; tapping one
                    // opens that category with the search cleared, while any other row runs its
                    // action with MENU_FUNCTIONS as the source.
                    if (item.tag is Category) {
                        stateView.showView(rvList)
                        selectedCategory = item.tag as Category
                        applyFilter("")
                    } else {
                        ActionRegistry.executeAction(
                            item.id,
                            ActivityHolder.getCurrentActivity(),
                            null,
                            MenuId.MENU_FUNCTIONS
                        )
                    }
                }
            })
            setItemLongClickListener(object : ItemAdapter.ItemLongClickListener {
                override fun onItemLongClick(
                    adapter: ItemAdapter,
                    item: ListItem,
                    position: Int,
                ): Boolean {
                    // A long click runs the action directly, without the source that a normal
                    // click passes.
                    ActionRegistry.getAction(item.id)?.execute(ActivityHolder.getCurrentActivity())
                    return true
                }
            })
            setItemActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                override fun isActionable(item: ListItem): Boolean {
                    // Headers and items with no registered action get no action button, so
                    // onActionClick only sees actionable items.
                    return !item.isHeader && (ActionRegistry.getAction(item.id) != null)
                }

                override fun onActionClick(item: ListItem, view: View) {
                    val a = activity as CoreActivity
                    ActionRegistry.getAction(item.id)?.let {
                        // The pinned list is read once, when the popup is built; its second entry
                        // either adds or removes the action, depending on whether the action is
                        // already pinned.
                        val pinnedItems = SettingsPrefs.mapScreen.items

                        PopupMenuEx(a, view)
                            .apply {
                                addItem(0, StringResolver.getString(R.string.more_info), R.drawable.ic_info) { _ ->
                                    it.execute(a)
                                    true
                                }
                                if (!pinnedItems.contains(it)) {
                                    addItem(1, StringResolver.getString(R.string.menu_functions_add_to_map_screen), R.drawable.ic_add) { _ ->
                                        SettingsPrefs.mapScreen.addItem(it)
                                        true
                                    }
                                } else {
                                    addItem(1, StringResolver.getString(R.string.menu_functions_remove_from_map_screen), R.drawable.ic_delete) { _ ->
                                        SettingsPrefs.mapScreen.removeItem(it)
                                        true
                                    }
                                }
                            }
                            .showPopup()
                    }
                }
            })
        }.attachTo(rvList)

        // With no saved text this shows the category list, because selectedCategory starts as
        // null.
        applyFilter(savedInstanceState?.getString("lastSearchText") ?: "")

        return out
    }

    override fun onResume() {
        super.onResume()
        if (searchText.isBlank()) {
            stateView.showView(rvList)
        } else {
            stateView.reset()
        }
    }

    override fun setupToolbar2(toolbar: ActionBarHelper) {
        super.setupToolbar2(toolbar)

        toolbar.addAction(0, R.string.search, R.drawable.ic_search) {
            attachSearchListener(toolbar)
        }
        // if searching right now, open search again shortly after load
        if (searchText.isNotBlank()) {
            Scheduler.postDelayed(500L) {
                attachSearchListener(toolbar)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Back first clears the search, which shows the chosen category again if one was set. A
        // second back leaves the category, and only then does the default handling run.
        if (searchText.isNotBlank()) {
            searchText = ""
            applyFilter("")
            return true
        }
        if (selectedCategory != null) {
            selectedCategory = null
            applyFilter(searchText)
            return true
        }
        return super.onBackPressed()
    }

    private fun attachSearchListener(toolbar: ActionBarHelper) {
        toolbar.setSearchListener(object : ActionBarHelper.SearchListener {
            override fun onQueryChanged(text: String) {
                this@MenuFunctions.applyFilter(text)
            }
            override fun onQueryCleared() {
                this@MenuFunctions.applyFilter("")
            }
        }, searchText)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        BundleUtils.putString(bundle, "lastSearchText", searchText)
    }


    /**
     * Non-blank text ignores selectedCategory and lists the matches of every category under their
     * headers; if category A has two matches for "ma" and B has none, the list becomes [A header,
     * m1, m2].
     */
    private fun applyFilter(lastSearchText: String) {
        visibleItems.clear()
        searchText = lastSearchText

        if (searchText.isNotBlank()) {
            // search for all elements
            for (c in categories) {
                visibleItems.addAll(c.filterItems(searchText))
            }

            recyclerViewRefresh()
            rvList.scrollToPosition(0)
            return
        }

        // true once the list of all categories is filled
        var categoriesListed = false
        // The try/finally makes the early return inside the category branch still refresh the
        // adapter and scroll to the top.
        try {
            selectedCategory?.let { selected ->
                val category = categories.find { it == selected }!!
                visibleItems.add(category.header)
                visibleItems.addAll(category.items)
                return // list is refreshed and scrolled to top in `finally`
            }

            // build list of all non-empty categories
            val filterResult = categories
                .mapNotNull({ c ->
                    if (c.items.isNotEmpty()) {
                        // Category rows are rebuilt on each call, with an id taken from the header
                        // title's hashCode; the tag links each row back to its Category for the
                        // click handler.
                        ListItem(c.header.title.hashCode()) {
                            tag = c
                            title = c.header.title
                            iconLoader = c.header.iconLoader
                        }
                    } else {
                        null
                    }
                })
            visibleItems.addAll(filterResult)
            // Set only after the full category list has been added, so the category branch and an
            // exception both leave it false.
            categoriesListed = true
        } finally {
            recyclerViewRefresh()
            // After the full category list, stateView.showEmpty is called instead of scrolling; a
            // single category is scrolled to its top.
            if (categoriesListed) stateView.showEmpty(rvList)
            else rvList.scrollToPosition(0)
        }
    }

    private fun recyclerViewRefresh() {
        rvList.adapter?.notifyDataSetChanged()
    }
}
