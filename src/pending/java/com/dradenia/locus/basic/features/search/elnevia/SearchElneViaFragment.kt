package com.dradenia.locus.basic.features.search.elnevia

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dradenia.locus.features.search.base.MvpSearchFragment
import o.Scheduler
import common.SearchWhat3WordsViewModel
import o.EditTextUtils
import o.StringResolver
import common.ViewModelClass
import weltatra.android.locus.R

/**
 * Fragment to search locations based on elnevia.com.
 */
@ViewModelClass(SearchWhat3WordsViewModel::class)
class SearchElneViaFragment : MvpSearchFragment<SearchWhat3WordsViewModel>() {

    /**
     * Auto-search runs only on first creation and only when the start builder is ready. Restored
     * state skips it.
     */
    override fun onCreateContent(view: View, savedInstanceState: Bundle?) {
        // init search engine
        setupSearchBox(
                savedInstanceState,
                "KEY_S_SEARCH_ELNEVIA_ATV",
                StringResolver.getString(R.string.search_text)
        )

        // show attribution texts
        setAttributionImage(R.drawable.var_banner_elnevia)

        // init view
        if (savedInstanceState == null) {
            // start search if activity is ready
            if (act.startBuilder.isReady) {
                // search with small delay
                act.contentView.postDelayed({ onSearchSubmitted() }, 500)
            }
        }
    }

    override fun onSearchSubmitted() {
        // get actual input and validate it
        val input = searchBox.input as EditText
        val inputText = EditTextUtils.getText(input)

        // With no text, no search runs and the keyboard stays open.
        if (inputText != null) {
            presenter.search(inputText)

            // hide keyboard
            Scheduler.hideKeyboard(searchBox.input as View)
        }
    }

    /**
     * Only marks the input with the invalid-format error. Nothing is listed.
     */
    fun showResults() {
        // setup proper help text
        EditTextUtils.showError(searchBox.input as EditText, StringResolver.getS(R.string.elnevia_invalid_format))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.search_elnevia_fragment
    }

    companion object
}
