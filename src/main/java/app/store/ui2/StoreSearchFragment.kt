/*
 * Shows the store's search box and its autocomplete list, either as a full-screen dialog or as a
 * plain view; both are built by createContentView. Each edit cancels the view model's current load
 * and, for three or more characters, launches an autocomplete request on the IO dispatcher.
 * StoreViewUpdater hands the results to loadContent, which flattens labels, regions and items into
 * one list under subheaders. setSuggestions copies that list into the shared suggestions list and
 * toggles the loading or empty state. The search key and the search button both call the view
 * model's search with the current text.
 */
package app.store.ui2

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.context.ResourceUtils.getStringRes
import app.countries2.CountryFlags
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.graphics.icon
import app.imagecache.ImageLoaderHolder
import app.imagecache.getCachedBitmap
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listitems.createTextFromResource
import app.auth3.ProductsRequest
import app.auth3.StoreMenuType
import app.store.ui.StoreDetailState
import app.storeitems.LoadingSwitcher
import app.text.hasContent as isNotNullOrEmpty
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.selectText
import views.trackVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.ArrayList

/**
 * Fragment responsible for searching of items inside the store.
 */
class StoreSearchFragment : StoreScreenFragment(), TextWatcher {

    /**
     * Assigned at the end of createContentView, after the listeners that read it have been
     * registered but before any user input can reach them.
     */
    var searchField: EditText? = null
    var loadingSwitcher: LoadingSwitcher? = null
    var suggestionsList: RecyclerView? = null
    /**
     * Backing list for the adapter built in createContentView; it is only changed in place
     * (clear/addAll), never replaced, so the adapter keeps pointing at current data.
     */
    val suggestions = ArrayList<Any>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create new builder for dialog
        val hostActivity = requireActivity()
        // The content view is inflated without a parent container because the dialog builder hosts
        // it.
        return DialogBuilder(hostActivity, true).run {
            // set custom layout params
            contentView = createContentView(LayoutInflater.from(hostActivity), null)
            fullHeight = true

            // create final dialog
            create(true)
        }
    }

    override fun getDisplayStyleDefault() = DisplayMode.FULLSCREEN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // prepare view
        val v = createContentView(inflater, container)

        // check for initialized text
        if (savedInstanceState == null) {
            // Only on first creation. setText fires afterTextChanged, because createContentView
            // already registered this fragment as watcher, so an initial text of three or more
            // characters starts an autocomplete load at once.
            arguments?.getString("text")?.also {
                if (it.isNotEmpty()) {
                    searchField?.setText(it)
                    searchField!!.selectText(SelectionMode.END_OF_TEXT)
                }
            }
        }

        // return final view
        return v
    }

    override fun onDestroy() {
        super.onDestroy()

        // reset reload flag
        if (isRemoving) {
            // The view model's forceReload flag is cleared only when the fragment is really being
            // removed, not on every destroy.
            storeActivity.viewModel.forceReload = false
        }
    }

    override fun getState() = AnalyticsParams(
            "Store search",
            "StoreFragmentSearch",
            null,
            null)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * The list is cleared first, so old suggestions never stay visible while a new request runs;
     * the empty list makes setSuggestions show the empty layout.
     */
    override fun afterTextChanged(s: Editable) {
        // clean up recycler view
        setSuggestions(ArrayList())

        // launch search query
        val model = storeActivity.viewModel
        val text = s.toString()
        // Runs on every edit, even when the text is too short to start a new request.
        model.cancelLoad(false)
        // Example: "ca" only clears and cancels; "cat" builds a SEARCH_AUTOCOMPLETE request with
        // query "cat".
        if (text.length >= 3) {
            val request = ProductsRequest(StoreMenuType.SEARCH_AUTOCOMPLETE)
            request.query = text
            model.contentLoaded = false
            // contentLoaded is reset before launch, and the job is kept in loadJob on the view
            // model.
            model.loadJob = model.viewModelScope.launch(Dispatchers.IO) {
                model.requestContent(request)
            }
            // Comes after the clearing call above, so it replaces the empty layout that
            // setSuggestions just showed.
            loadingSwitcher?.showLoadingState(getStringRes(R.string.searching), true)
        }
    }

    /**
     * Restores the previous session. If the field differs from the previous query, setting the
     * text fires afterTextChanged and so a new load; only when they already match is the previous
     * content shown directly.
     */
    override fun finishStoreActivity() {
        // clean up current fragment
        super.finishStoreActivity()

        // get previous content
        val model = storeActivity.viewModel.previousContent ?: return

        // reinit content from previous session
        val request = model.request
        // A missing request counts as an empty query, so a non-empty field is cleared.
        val query = if (request == null) "" else request.query
        if (searchField!!.text.toString() != query) {
            searchField!!.setText(query)
            searchField!!.selectText(SelectionMode.END_OF_TEXT)
        } else {
            loadContent(model)
        }
    }

    /**
     * Create content view.
     */
    fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup?): View {
        // create content view
        val v = inflater.inflate(
                R.layout.store_screen_search,
                container,
                false)
        v.trackVisibility { }

        // initialize loading switcher like in basic store fragment
        loadingSwitcher = LoadingSwitcher(R.id.recycler_view_suggestions, v)

        // init list of suggestions
        suggestions.clear()
        // Suggestions are cleared just before, so a recreated view starts with an empty adapter.
        val builder = ListBuilder(requireContext())
        builder.createAdapter(suggestions)
        builder.listItemDispatcher = { item ->
            storeActivity.viewModel.onSuggestionSelected(item)
        }
        builder.horizontalSpacers = true
        suggestionsList = builder.findRecyclerView(R.id.recycler_view_suggestions, v)

        // init image and button listeners
        v.findViewById<ImageButton>(R.id.image_button_back).run {
            // set custom icon
            val iconSource = icon(R.drawable.ic_arrow_complex_left)
            iconSource.into(this)

            // set click listener
            setOnClickListener { storeActivity.onBackPressed() }
        }

        // set content listeners
        val text = v.findViewById<EditText>(R.id.edit_text_search)
        text.addTextChangedListener(this)
        // Only the IME search action is consumed (true); other actions return false and keep their
        // default handling.
        text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                storeActivity.viewModel.search(searchField!!.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        text.selectText(SelectionMode.END_OF_TEXT)
        searchField = text

        // init search button
        v.findViewById<ImageButton>(R.id.image_button_search).run {
            // set custom icon
            val iconSource = icon(R.drawable.ic_search)
            iconSource.into(this)

            // set click listener
            setOnClickListener { storeActivity.viewModel.search(searchField!!.text.toString()) }
        }

        // set initial suggestions
        loadContent(StoreDetailState())

        // return final view
        return v
    }

    /**
     * Set content for auto-suggest box.
     */
    fun loadContent(c: StoreDetailState?) {
        // init variables
        c ?: return
        // Null content is ignored. Sections come in fixed order (labels, regions, items), each
        // with its subheader only when non-empty; e.g. 2 labels, 0 regions and 1 item give 5 rows:
        // header, 2 labels, header, 1 item.
        val items = c.selectedItems
        val regions = c.regions
        val labels = c.labels

        // generate final list
        setSuggestions(ArrayList<Any>().also { fList ->
            // add labels if defined
            if (labels.isNotEmpty()) {
                // add subheader
                fList.add(createTextFromResource(
                        R.string.store_labels
                ))

                // add default labels
                labels.forEach {
                    fList.add(createStoreLabel(it, false))
                }
            }

            // add regions if defined
            if (regions.isNotEmpty()) {
                // add subheader
                fList.add(createTextFromResource(
                        R.string.store_regions
                ))

                // add default regions
                regions.forEach { r ->
                    ListItemParams(r.regionId).apply {
                        title = r.name

                        // prepare country code
                        extra = CountryFlags.loadFlagBitmap(r.regionCode)
                        // Regions without a flag bitmap get a placeholder drawable id, so extra
                        // holds either a bitmap or a resource id.
                        if (extra == null) {
                            extra = R.drawable.var_empty_48
                        }

                        // set base data
                        payload = r
                    }.also {
                        fList.add(it)
                    }
                }
            }

            // add items if defined
            if (items.isNotEmpty()) {
                // add subheader
                fList.add(createTextFromResource(
                        R.string.store_items
                ))

                // add default items
                items.forEach { item ->
                    ListItemParams(item.itemId).apply {
                        title = item.name

                        // prepare image icon
                        if (item.iconUrl.isNotNullOrEmpty()) {
                            // Items without an icon URL get no extra; otherwise extra is set to
                            // whatever getCachedBitmap returns.
                            ImageLoaderHolder.getLoader().getCachedBitmap(item.iconUrl!!).also {
                                extra = it
                            }
                        }

                        // set base data
                        payload = item
                    }.also {
                        fList.add(it)
                    }
                }
            }
        })
    }

    /**
     * Used both to clear the list on each edit and to show loaded content.
     */
    fun setSuggestions(boxList: ArrayList<Any>) {
        // clean up and insert new data
        suggestions.run {
            clear()
            addAll(boxList)
        }
        suggestionsList?.run {
            // The whole data set changed, so the adapter is told to redraw everything.
            adapter?.notifyDataSetChanged()
        }

        // check empty state
        loadingSwitcher?.also {
            // A non-empty list hides the loading state; an empty one shows the empty layout.
            if (boxList.isNotEmpty()) {
                // we have some data, hide loading
                it.postLoadingVisibility(false)
            } else {
                // set no data layout
                it.showEmpty(null)
            }
        }
    }
}
