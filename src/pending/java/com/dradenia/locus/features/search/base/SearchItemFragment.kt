package com.dradenia.locus.features.search.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

import common.Callback
import common.CooPanel
import common.ItemDataSource
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.RecyclerBuilder
import o.Scheduler
import common.SearchActivity
import common.SearchResultsTools
import common.SearchView
import strings.StringUtils as StringChecks
import common.ToolbarHandler
import o.StringResolver
import o.ViewUtils

/**
 * Base class for search fragments that provide user interface and receive search results.
 */
abstract class SearchItemFragment : FragmentEx(), Callback {

    // reference on activity
    lateinit var act: SearchActivity
        private set

    // helper for the search text field
    var searchHelper: SearchView? = null
        private set

    // search fab
    private lateinit var fabSearch: FloatingActionButton

    // view used as entire inner view for this fragment
    private lateinit var innerView: View

    // switcher between loading state and content
    private lateinit var loadingSwitcher: LoadingSwitcher

    // scroll view that can be used
    private lateinit var svContent: ScrollView

    // standard recycler view with results
    private lateinit var rvResults: RecyclerView

    // attribution views
    private lateinit var ivAttr: ImageView
    private lateinit var tvAttr: TextView

    // handler for activity results
    private var activityResultHandler: CooPanel? = null

    // -------------------------------------------------------------------------------------------
    // Fragment related methods
    // -------------------------------------------------------------------------------------------

    /**
     * Return layout resource of the scrollable content shown to the user
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The host must be a SearchActivity, or this cast throws. `act` is set here so that
        // onCreateView and every later call can use it.
        act = ctx as SearchActivity

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // set inner layout
        innerView = inflater.inflate(R.layout.search_fragment_base, container, false)
        loadingSwitcher = LoadingSwitcher(R.id.linear_layout_content, innerView)

        // initialize other views
        svContent = innerView.findViewById(R.id.scroll_view_base)
        rvResults = RecyclerBuilder(act) {
            withLinearLayout()
            withDivider()
        }.build(innerView, R.id.recycler_view_results)
        ivAttr = innerView.findViewById(R.id.image_view_attribution)
        tvAttr = innerView.findViewById(R.id.text_view_attribution)
        // This must come after ivAttr and tvAttr are assigned. It hides both attribution views
        // until a subclass supplies text.
        showAttribution(null)

        // set main content
        inflater.inflate(getLayoutResId(), svContent)

        // init main search button
        fabSearch = innerView.findViewById(R.id.fab_search)
        fabSearch.setImageResource(R.drawable.ic_search)
        fabSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onSearch()
                // The keyboard is hidden only for the FAB. The IME search action leaves it as it
                // is.
                Scheduler.hideKeyboard(act)
            }
        })

        // This runs last, so all base views and the subclass layout already exist. Subclasses
        // typically call initSearchHelper from here, because that method reads views from
        // innerView.
        initContent(innerView, savedInstanceState)

        return innerView
    }

    /**
     * Method supposed to initialize all views within fragments
     */
    @CallSuper
    protected abstract fun initContent(v: View, savedInstanceState: Bundle?)

    override fun onStop() {
        super.onStop()

        // save search text to activity
        saveSearchText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If there is no handler, or the handler returns anything but true, the result falls
        // through to the default handling.
        if (activityResultHandler?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun closeActivity() {
        act.finish()
    }

    // -------------------------------------------------------------------------------------------
    // Support methods
    // -------------------------------------------------------------------------------------------

    /**
     * Check if results are currently shown.
     */
    fun hasResults(): Boolean {
        // This is true only when the switcher is not loading and the recycler is visible. It
        // drives both the tools menu and back handling.
        return loadingSwitcher.isLoadingVisible() && ViewUtils.isVisible(rvResults)
    }

    /**
     * Init support for the search text field.
     */
    @CallSuper
    fun initSearchHelper(savedInstanceState: Bundle?, selection: String?,
            txtAttribution: CharSequence?) {
        // Callable only after onCreateView, since innerView is lateinit.
        val etSearchText = innerView.findViewById<AutoCompleteTextView>(R.id.edit_text_search_text)
        etSearchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // define initial search value
        val initVal = if (savedInstanceState == null) {
            // Priority of the initial text: saved state first, then the starter text if it has
            // any, then the activity's last search text.
            val startText = act.startBuilder.initialText()
            if (StringChecks.hasText(startText)) {
                startText
            } else {
                act.getLastSearchText()
            }
        } else {
            // The key is written in onSaveInstanceState. If the key is missing, the field starts
            // empty.
            savedInstanceState.getString(EXTRA_ATV_PRE_VALUE, "")
        }

        // set new instance of helper
        searchHelper = SearchView(etSearchText, initVal, 1, txtAttribution, selection,
                true)
    }

    /**
     * Saves last used search text to the activity
     */
    private fun saveSearchText() {
        // check if there is any valid search helper
        val searchHelper = searchHelper ?: return

        // read text and store it
        searchHelper.storeText()

        // check if we should save text to activity
        if (!isAdded || act.isFinishing) {
            // The helper has already stored its text. Only the push to the activity is skipped
            // when the fragment is detached or the activity is finishing.
            return
        }

        // push text to activity
        val searchText = searchHelper.inputView().text.toString()
        act.setLastSearchText(searchText)
    }

    /**
     * Shows top attribution information.
     * @param attribution attribution text, it's hidden if attribution is empty
     */
    open fun showAttribution(attribution: CharSequence?) {
        // show or hide text view
        if (StringChecks.hasText(attribution)) {
            tvAttr.text = attribution
            ViewUtils.setVisible(tvAttr)
        } else {
            ViewUtils.setGone(tvAttr)
        }

        // always hide icon
        ViewUtils.setGone(ivAttr)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // add tools item (when results are shown)
        if (hasToolsMenu() && hasResults()) {
            // The tools item is offered only when the subclass opts in and the results are
            // visible. Every visibility change calls invalidateOptionsMenu so this is
            // re-evaluated.
            ToolbarHandler.addMenuItem(
                    menu, act, TOOLS_INVOKE_ID,
                    R.string.tools, R.drawable.ic_tools, 2)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns whether subclass offers a set of tools for the results.
     */
    protected open fun hasToolsMenu() = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle selection
        when (item.itemId) {

            // all tools
            TOOLS_INVOKE_ID -> {
                // prepare context and view on which menu will be shown
                val context: Context = act
                // The anchor is found by the menu item id in the activity's view tree.
                val anchorView = act.findViewById<View>(item.itemId)

                // prepare & show menu
                val popupMenu = PopupMenuEx(context, anchorView).also {
                    configurePopupMenu(it)
                }
                SearchResultsTools.showMenu(rvResults, popupMenu, this)

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Allows the subclass to insert custom menu items/groups. This method can be ignored
     * if [hasToolsMenu] returns the default false.
     */
    protected open fun configurePopupMenu(popupMenu: PopupMenuEx) {}

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // store text from auto complete view
        searchHelper?.let {
            bundle.putString(EXTRA_ATV_PRE_VALUE, it.inputView().text.toString())
        }
    }

    override fun onBackPressed(): Boolean {
        // check if currently there is loading running
        if (loadingSwitcher.isLoading) {
            // Back is consumed while a search is loading, so it cannot leave mid-search.
            return true
        }

        // return from shown results to the content
        if (hasResults()) {
            // When the results list is visible, back returns to the scrollable form instead of
            // leaving.
            showResults()
            return true
        }

        // Returning false lets the activity handle back itself.
        return false
    }

    /**
     * Shows scrollable content and hides results.
     */
    fun showResults() {
        // set correct visibility
        ViewUtils.setVisible(svContent)
        // Despite its name, this hides the recycler and shows the scrollable form. onBackPressed
        // relies on that.
        ViewUtils.setGone(rvResults)
        loadingSwitcher.postLoadingVisibility(false)

        // place cursor at the end of the search text to allow next search
        val searchHelper = searchHelper
        // The keyboard opens only if this fragment is the activity's current one and a search
        // helper exists.
        if (act.isCurrentFragment(javaClass) && searchHelper != null) {
            Scheduler.showKeyboard(searchHelper.inputView(), Scheduler.CursorPosition.END_OF_TEXT)
        }

        // refresh menu
        act.invalidateOptionsMenu()
    }

    /**
     * Show visible searching.
     */
    open fun showSearching() {
        // put to foreground
        loadingSwitcher.showLoadingState(StringResolver.getS(R.string.searching), true)

        // refresh menu
        act.invalidateOptionsMenu()
    }

    /**
     * Show result info in the loading switcher.
     */
    open fun showResult(resultInfo: ItemDataSource) {
        loadingSwitcher.showResult(resultInfo)
    }

    /**
     * Hides scrollable content and shows results.
     */
    protected fun showContent() {
        // set correct visibility
        ViewUtils.setGone(svContent)
        // This reveals the recycler, which makes hasResults true once loading is hidden.
        ViewUtils.setVisible(rvResults)
        loadingSwitcher.postLoadingVisibility(false)

        // refresh menu
        act.invalidateOptionsMenu()
    }

    /**
     * Show info message instead of content.
     */
    protected fun showInfo(infoMsg: CharSequence?) {
        // A null message throws here, even though the parameter is nullable.
        loadingSwitcher.showInfoState(R.drawable.var_panel_info_search, AnnotatedText(""),
                AnnotatedText(infoMsg!!.toString()), "", null, true)

        // refresh menu
        act.invalidateOptionsMenu()
    }

    /**
     * Callback when search invoked
     */
    protected abstract fun onSearch()

    val resultsRecyclerView: RecyclerView
        get() = rvResults

    companion object {

        /**
         * This single id names the tools menu item and is also used to find its anchor view.
         */
        protected const val TOOLS_INVOKE_ID = 1354

        /**
         * The same key is used to save and to restore the search text.
         */
        private const val EXTRA_ATV_PRE_VALUE = "EXTRA_ATV_PRE_VALUE"
    }
}
