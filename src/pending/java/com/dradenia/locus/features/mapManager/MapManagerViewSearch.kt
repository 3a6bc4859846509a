/*
 * Shows a fullscreen dialog in which the user types text to narrow down a list of maps and then
 * picks one. The activity-scoped MapManagerViewModel supplies three flags (local, online,
 * WMS-family) that decide which map sources are scanned. Every text change and the keyboard search
 * action call runSearch, which lists all enabled maps under a header when fewer than three
 * characters are typed, and otherwise filters them by the text. Both paths end in showSuggestions,
 * which refills the one suggestions list the adapter was built on and switches between the list
 * and an empty state. Item and map clicks are passed on to the activity's handlers.
 */
package com.dradenia.locus.features.mapManager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import com.dradenia.locus.maps.services.Type

import o.AdapterHelper
import o.AppContext
import o.AppDialog
import o.CS
import o.FileValidator
import o.IconFactory
import o.ItemClickListener
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MapBounds
import o.MapClickHandler
import o.MapEntry
import o.MapManagerActivity
import o.MapManagerViewModel
import o.MapProviderCatalog
import o.MapProviderInfo
import o.MapProviderRegistry
import o.PathItemAdapter
import o.RecyclerBuilder
import o.Scheduler
import o.convert

/**
 * Fullscreen search view for quick navigation to maps.
 */
class MapManagerViewSearch : DialogFragmentEx(), TextWatcher {

    /** Reference to activity */
    lateinit var act: MapManagerActivity

    /** Loading switcher */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /** Suggestions */
    private val suggestions = ArrayList<ListItem>()

    /** Suggestion view */
    private lateinit var rvSuggestions: RecyclerView

    /** Search editor */
    private lateinit var etSearch: EditText

    /** Map manager model */
    internal lateinit var model: MapManagerViewModel

    /**
     * The dialog always asks for the fullscreen style, so the search box and results cover the
     * whole screen.
     */
    override fun getPreferredDisplayStyle(): DisplayStyle {
        return DisplayStyle.FULLSCREEN
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws ClassCastException when the host is any other activity; act is needed
        // later for the ViewModel scope and for the click handlers.
        act = ctx as MapManagerActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AppDialog.AlertDialogBuilder(requireActivity(), true)
        val inflater = LayoutInflater.from(context)

        // The same createView is used here and in onCreateView, so each path rebuilds the view and
        // reassigns the lateinit fields.
        builder.setView(createView(inflater, null), true)

        return builder.create(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(inflater, container)
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // set model
        model = ViewModelProvider(act).get(MapManagerViewModel::class.java)

        // create view
        val v = inflater.inflate(R.layout.map_manager_search, container, false).apply {
            // create recycler view
            loadingSwitcher = LoadingSwitcher(R.id.recycler_view_suggestions, this)
            // The adapter is given this same list instance, so a rebuilt view starts with no stale
            // rows until runSearch fills it.
            suggestions.clear()
            rvSuggestions = RecyclerBuilder(requireContext()).apply {
                setHasFixedSize(true)
            }.build(this, R.id.recycler_view_suggestions).apply {
                // Each callback only passes the item or map on to the matching activity handler,
                // together with the view and the OnMapHandled callback.
                adapter = PathItemAdapter(act, object : ItemClickListener {
                    override fun onItemClick(item: ListItem) {
                        act.onItemClicked(item)
                    }

                    override fun onMapBoundsClick(v: View, map: MapBounds, onMapHandled: MapClickHandler.OnMapHandled) {
                        act.boundsHandler.handle(v, map, onMapHandled)
                    }

                    override fun onMapEntryClick(v: View, mapInfo: MapEntry, onMapHandled: MapClickHandler.OnMapHandled) {
                        act.entryHandler.handle(v, mapInfo, onMapHandled)
                    }

                    override fun onMapProviderClick(v: View, map: MapProviderInfo, onMapHandled: MapClickHandler.OnMapHandled) {
                        act.providerHandler.handle(v, map, onMapHandled)
                    }
                }, suggestions).apply {
                    setHelper(AdapterHelper.create(getRecycler()))
                }
            }

            // create back button
            findViewById<ImageButton>(R.id.image_button_back).apply {
                IconFactory
                        .createIcon(R.drawable.ic_arrow_complex_left)
                        .into(this)
                setOnClickListener {
                    // Dismissing the dialog is the only action of the back button.
                    dismiss()
                }
            }

            // store EditText reference
            findViewById<EditText>(R.id.edit_text_search).apply {
                // add listener for text change
                addTextChangedListener(this@MapManagerViewSearch)

                // add listener for 'search' action
                setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                        // Only the search IME action is consumed; returning false for other
                        // actions leaves them to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            runSearch()
                            return true
                        }
                        return false
                    }
                })

                // and move cursor to the end of text
                Scheduler.schedule(this, Scheduler.Mode.END_OF_TEXT)
                // etSearch must be assigned before the runSearch call below, because runSearch
                // reads its text.
                etSearch = this
            }
        }

        // after all basic components are initialized, add default suggestions
        runSearch()

        // return view
        return v
    }

    /**
     * According to given search value and current suggestions settings, update UI.
     */
    private fun runSearch() {
        // select action by find text
        etSearch.apply {
            text.toString().apply {
                // For example, "ab" (length 2) or empty text loads the full list, while "abc" is
                // passed to searchMaps as the filter value.
                if (length < 3) {
                    loadNearestMaps()
                } else {
                    searchMaps(this)
                }
            }
        }
    }

    /**
     * Load list of all available maps as default suggestions.
     */
    private fun loadNearestMaps() {
        // list of all available maps
        val items = mutableListOf<ListItem>()

        // only offline maps
        if (model.localMaps().value!!) {
            // Reached only when the local flag is true; the !! above throws a NullPointerException
            // if that LiveData holds no value yet. The maps folder is scanned again on each call,
            // which means on each text change.
            FileValidator
                    .findMaps(AppContext.get().storage.mapsFolder)
                    .forEach { m ->
                        items.add(m.convert())
                    }
        }

        // only online maps
        if (model.onlineMaps().value!!) {
            // Every catalog map passed to this callback is converted and added, with no filtering.
            MapProviderCatalog.forEachMap(true) { m ->
                items.add(m.convert())
            }
        }

        // WMS maps
        if (model.wmsMaps().value!!) {
            // The single WMS flag covers three registry types, added in the order WMS, WMTS, then
            // WFS.
            MapProviderRegistry.byType(Type.WMS).all().forEach {
                items.add(it.convert())
            }
            MapProviderRegistry.byType(Type.WMTS).all().forEach {
                items.add(it.convert())
            }
            MapProviderRegistry.byType(Type.WFS).all().forEach {
                items.add(it.convert())
            }
        }

        // add header if some maps are available
        if (items.isNotEmpty()) {
            // The header goes at index 0 only when at least one map was found, so an empty result
            // stays empty and showSuggestions shows the empty state.
            items.add(0, ListItem.header(R.string.nearest_maps))
        }
        // Suggestions are shown in source order: local maps, then online maps, then the WMS, WMTS
        // and WFS entries.
        showSuggestions(items)
    }

    /**
     * Prepare list of available results according to given search value.
     *
     * @param value value that we're looking for
     */
    private fun searchMaps(value: String) {
        // list of all available maps
        val items = mutableListOf<ListItem>()

        // only offline maps
        if (model.localMaps().value!!) {
            // Same sources as loadNearestMaps, but a local map is kept only when CS.Ι, given its
            // name, the search value and true, returns true.
            FileValidator
                    .findMaps(AppContext.get().storage.mapsFolder)
                    .filter { map ->
                        CS.Ι(map.name, value, true)
                    }
                    .forEach { m ->
                        items.add(m.convert())
                    }
        }

        // only online maps
        if (model.onlineMaps().value!!) {
            // Online maps are also checked against their label, so a map can match by either name
            // or label.
            MapProviderCatalog.forEachMap(true) { m ->
                if (CS.Ι(m.name, value, true) ||
                        CS.Ι(m.label, value, true)) {
                    items.add(m.convert())
                }
            }
        }

        // WMS maps
        if (model.wmsMaps().value!!) {
            // WMS-family providers are checked by name only, using the same three-type order as
            // loadNearestMaps.
            MapProviderRegistry.byType(Type.WMS).all()
                    .filter { map ->
                        CS.Ι(map.name, value, true)
                    }
                    .forEach {
                        items.add(it.convert())
                    }
            MapProviderRegistry.byType(Type.WMTS).all()
                    .filter { map ->
                        CS.Ι(map.name, value, true)
                    }
                    .forEach {
                        items.add(it.convert())
                    }
            MapProviderRegistry.byType(Type.WFS).all()
                    .filter { map ->
                        CS.Ι(map.name, value, true)
                    }
                    .forEach {
                        items.add(it.convert())
                    }
        }

        // Search results get no header row, unlike the default list.
        showSuggestions(items)
    }

    /**
     * Refresh suggestions.
     */
    override fun afterTextChanged(s: Editable) {
        // Any edit, including one made in code, triggers a full search again.
        runSearch()
    }

    /**
     * Load suggestions list into items view and reset adapter.
     */
    private fun showSuggestions(items: List<ListItem>) {
        // assigns suggestions
        suggestions.clear()
        // The list is changed in place because the adapter keeps this same ArrayList instance;
        // replacing the field would leave the adapter showing old data.
        suggestions.addAll(items)
        // A full data-set refresh is used because the whole list is replaced; if no adapter is
        // set, the call is skipped.
        rvSuggestions.adapter?.notifyDataSetChanged()

        // do not hide items again
        if (items.isNotEmpty()) {
            // Any result hides the loading indicator and shows the list.
            loadingSwitcher.postLoadingVisibility(false)
        } else {
            // An empty result shows the switcher's empty state with an empty annotated text.
            loadingSwitcher.showEmpty(AnnotatedText(""))
        }
    }

    /**
     * TextWatcher requires this callback; suggestions are refreshed only in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Also left empty, so the list refreshes once per edit rather than once for each callback.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
