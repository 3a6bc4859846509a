/*
 * Runs an online address search from a text query, with a spinner that chooses the search engine
 * and a checkbox that decides whether the current location is sent along. Both choices are kept in
 * preferences, and the engine choice also sets the attribution line. Queries go to a view model
 * scoped to the hosting activity. Its fetchHelper results are routed through handleResult into an
 * info message, a direct jump to a single point, or a clickable list. Because viewModel is
 * lateinit and assigned in onViewCreated, onSearch and onBackPressed need that call to have run
 * first.
 */
package com.dradenia.locus.basic.features.search.onlineDradenia

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.listTools.ListItemParams
import com.dradenia.locus.features.search.base.SearchItemFragment
import app.locus.background.PaidStorage as AppSettings
import o.EditTextUtils
import o.FetchResult
import o.HtmlFormatter
import o.ItemAdapter
import o.RecyclerBuilder
import o.Scheduler
import common.SearchOnlineAsammViewModel
import common.SettingsPrefs
import common.SpinnerAdapter2
import o.StringResolver
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

class SearchOnlineDradeniaFragment : SearchItemFragment() {

    // view model
    private lateinit var viewModel : SearchOnlineAsammViewModel

    override fun getLayoutResId(): Int {
        return R.layout.search_online_fragment
    }

    override fun initContent(view: View, savedInstanceState: Bundle?) {
        // setup history lines
        initSearchHelper(savedInstanceState, "KEY_S_SEARCH_ONLINE_ATV",
                StringResolver.getString(R.string.search_text))

        // show attribution of selected engine
        updateAttribution()

        // set use location
        view.findViewById<CheckBox>(R.id.checkbox_use_location).let { cb ->
            cb.isChecked = AppSettings.prim.getValue(true, "KEY_B_ADDRESS_ONLINE_USE_LOCATION")
            // UseLocationListener writes the same preference key that was just read, with true as
            // its default, and onSearch reads that key again at search time, so the checkbox and
            // the search stay in step.
            cb.setOnCheckedChangeListener(UseLocationListener)
        }

        // create services list
        view.findViewById<Spinner>(R.id.spinner_choose_search_engine).let { spinner ->
            val items = ArrayList<ListItemParams>()

            // create options
            items.add(ListItemParams(0).apply {
                title = "Google"
                iconResId = R.drawable.ic_logo_google
            })

            // The ids are the engine codes stored as strings (0, 3, 2). They are deliberately not
            // the spinner positions, so the match below compares ids and never positions.
            items.add(ListItemParams(3).apply {
                setTitle(R.string.graphhopper)
                iconResId = R.drawable.var_logo_graphhopper
            })

            items.add(ListItemParams(2).apply {
                title = "Bing"
                iconResId = R.drawable.var_logo_bing
            })

            // create adapter
            val adapter = SpinnerAdapter2(act, items)
            spinner.adapter = adapter
            spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                // Each selection saves the item's id as the engine string and redraws the
                // attribution; for example, choosing Bing stores "2".
                override fun onItemSelected(parent: android.widget.AdapterView<*>, view: View, position: Int, id: Long) {
                    val item = parent.selectedItem as ListItemParams
                    val engineId = item.id.toString()

                    // store information
                    SettingsPrefs.addressSearch().setEngine(engineId)

                    // show attribution
                    updateAttribution()
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>) {
                }
            }

            // choose already selected instance
            val engine = SettingsPrefs.addressSearch().getEngine()
            // Restores the stored engine by looking up its id. For a stored "3", the loop stops at
            // index 1 (GraphHopper). If no id matches, the spinner keeps its default first item.
            for (i in 0 until items.size) {
                if (items[i].id == engine.toLong()) {
                    spinner.setSelection(i)
                    break
                }
            }
        }

        // init view
        if (savedInstanceState == null) {
            // The automatic search runs only on a fresh start, not when state is restored, and
            // only if the activity's start builder is ready. It is posted 500 ms later.
            val activity = act

            // start search if activity is ready
            if (activity.startBuilder.isReady()) {
                // search with small delay
                activity.contentView.postDelayed({ onSearch() }, 500)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup view model
        viewModel = ViewModelProvider(act).get(SearchOnlineAsammViewModel::class.java)

        // bind data observer
        viewModel.fetchHelper.observe(viewLifecycleOwner) {
            handleResult(it)
        }
        // Besides observing, any value the activity-scoped view model already holds is rendered at
        // once, so a result that existed before this view was created is shown.
        viewModel.fetchHelper.value?.let {
            handleResult(it)
        }
    }

    override fun onBackPressed(): Boolean {
        // The view model is asked only when the superclass did not consume the back press.
        return super.onBackPressed() || viewModel.canHandleBack()

    }

    override fun onSearch() {
        // The search helper is set up by initSearchHelper in initContent. If the input gives no
        // text, no search starts and the keyboard stays open.
        val input = searchHelper!!.input as EditText
        val inputText = EditTextUtils.getText(input)

        if (inputText != null) {
            // check if should use current user location
            val useLocation = AppSettings.prim
                    .getValue(true, "KEY_B_ADDRESS_ONLINE_USE_LOCATION")

            // call search
            viewModel.search(inputText, useLocation)

            // hide keyboard
            Scheduler.hideKeyboard(searchHelper!!.input as View)
        }
    }

    private fun updateAttribution() {
        // according to current engine show proper message and appropriately
        val engineId = SettingsPrefs.addressSearch().getEngine()
        // The Dradenia suffix is always appended. For example, engine 2 gives "©2015 Microsoft, ©2020
        // Dradenia".
        var attributionText = when (engineId) {
            "0" -> "©2015 Google"
            "2" -> "©2015 Microsoft"
            "3" -> "Powered by <a href=\"https://www.graphhopper.com/\">GraphHopper API</a>"
            else -> ""
        }
        attributionText += ", ©2020 Dradenia"

        // The text is passed through HtmlFormatter, so the GraphHopper anchor is formatted as a
        // link rather than shown as raw markup.
        showAttribution(HtmlFormatter.format(attributionText))
    }

    private fun handleResult(result : FetchResult<List<ListItemParams>>) {
        // Success and Error both hand their value to the list display below, so an error's list is
        // shown the same way as a result list.
        when (result) {
            // waiting for search
            is FetchResult.Pending -> {
                showResults()
            }

            // searching
            is FetchResult.Loading -> {
                showSearching()
            }

            // results available
            is FetchResult.Success -> {
                showResults(result.value.toMutableList())
            }

            // search failed
            is FetchResult.Error -> {
                showResults(result.value)
            }
        }
    }

    private fun showResults(addressList : List<ListItemParams>) {
        when {
            // A zero-size list shows an info text, a one-item list jumps straight to that item's
            // point, and anything larger builds a list. For example, three addresses give a list
            // with three rows.
            addressList.isEmpty() -> {
                showInfo(StringResolver.getString(R.string.search_address_offline_no_results))
            }
            addressList.size == 1 -> {
                val wpt = addressList[0].point as Point
                act.showPoint(wpt)
            }
            else -> {
                // populate list with results
                RecyclerBuilder(requireContext()) {
                    setItems(addressList, 0, true, 0, false)
                    setupLayout()
                    setupDividers()
                    // Tapping a row shows that row's point, just as the single-result case does
                    // without a list.
                    setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                        override fun onItemClick(adapter: ItemAdapter, item: ListItemParams, position: Int) {
                            val wpt = item.point as Point
                            act.showPoint(wpt)
                        }
                    })
                }.attachTo(resultsRecycler)

                // show content
                showContent()
            }
        }
    }

    companion object
}
