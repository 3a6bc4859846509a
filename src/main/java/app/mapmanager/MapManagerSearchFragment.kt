/*
 * A full-screen dialog that searches the map sources the map manager can show and lists the
 * matches. createContentView takes the activity-scoped MapManagerViewModel, binds a
 * MapSourceAdapter to the shared suggestions list and connects the search box. Each edit or editor
 * action calls updateSearchResults, which picks offline maps near the camera, online providers and
 * web-service providers according to the model's three flags. showSuggestions then refills the
 * list in place. act must be set in onAttach before a content view is built.
 */
package app.mapmanager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Space

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.sources.manager.MapSourceInfo

import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode

import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.ViewUtils

import app.graphics.IconBuilder
import app.jobs.MapManager
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listitems.createTextFromResource
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.map.util.ConfigFactory
import app.maps.wfs.WfsProviderManager
import wms.WmsProviderFactory as WmsProviderManager
import app.maps.wmts.WmtsSource as WmtsProviderManager
import app.context.ResourceUtils
import app.storeitems.LoadingSwitcher

import weltatra.android.locus.R

import java.util.ArrayList

/**
 * Acts as its own TextWatcher, so the search box reports edits straight to the callbacks below.
 */
class MapManagerSearchFragment : BaseDialogFragment2(), TextWatcher {

    /**
     * Bound to the suggestions recycler view; switches between the list and an empty state.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Assigned in onAttach by casting the host context, so any other host throws
     * ClassCastException there.
     */
    lateinit var act: MapManagerActivity
    lateinit var model : MapManagerViewModel
    lateinit var etSearch: EditText
    lateinit var rvSuggestions: RecyclerView
    /**
     * The adapter keeps this same instance, so it is only cleared and refilled, never replaced; a
     * new list object would leave the adapter showing stale rows.
     */
    val suggestions = ArrayList<Any>()

    /**
     * Hosts the same content view that onCreateView builds, inflated here with no parent
     * container, in a full-height dialog.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(requireActivity(), true)
        val inflater = LayoutInflater.from(context)
        val content = createContentView(inflater, null)
        builder.contentView = content
        builder.fullHeight = true

        return builder.create(true)
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.FULLSCREEN
    }

    /**
     * Every edit reruns the whole search synchronously; the two other TextWatcher callbacks do
     * nothing.
     */
    override fun afterTextChanged(s: Editable) {
        updateSearchResults()

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Scoping to the activity returns the same model instance that other fragments of this
        // activity get for this class, so they share its source flags.
        model = ViewModelProvider(act).get(MapManagerViewModel::class.java)


        val view = inflater.inflate(R.layout.map_manager_search, container, false)

        loadingSwitcher = LoadingSwitcher(R.id.recycler_view_suggestions, view)

        // Empties the list so a rebuilt view starts with no rows from an earlier search.
        suggestions.clear()

        val builder = ListBuilder(requireContext())
        builder.dragEnabled = true
        rvSuggestions = builder.findRecyclerView(R.id.recycler_view_suggestions, view)

        // The lambda passed here lets the adapter close this dialog.
        val adapter = MapSourceAdapter(act, { dismiss() }, suggestions)
        val emptySpace = Space(adapter.context)
        // -1 is MATCH_PARENT, so the footer spans the full width, with a height of
        // floating_action_button_layout_size, as blank space after the last row.
        emptySpace.layoutParams = AbsListView.LayoutParams(-1,
            ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size))
        adapter.addFooter(emptySpace)

        rvSuggestions.adapter = adapter

        val backButton = view.findViewById<ImageButton>(R.id.image_button_back)
        IconBuilder().apply {
            iconRes = R.drawable.ic_arrow_complex_left
        }.applyToImage(backButton)
        backButton.setOnClickListener { dismiss() }

        val editText = view.findViewById<EditText>(R.id.edit_text_search)
        editText.addTextChangedListener(this)
        // Returning true consumes the editor action after the search runs.
        editText.setOnEditorActionListener { _, _, _ ->
            updateSearchResults()
            true
        }
        ViewUtils.selectText(editText, SelectionMode.END_OF_TEXT)
        // Must be set before the call below, because updateSearchResults reads etSearch.
        etSearch = editText

        // Fills the list at once; with fewer than three characters in the box this is the
        // unfiltered list.
        updateSearchResults()

        return view
    }

    /**
     * Copies the items into the shared list and forces a full rebind. An empty input switches to
     * the empty state rather than showing a blank list.
     */
    fun showSuggestions(list: ArrayList<Any>) {
        suggestions.clear()
        suggestions.addAll(list)
        rvSuggestions.adapter?.notifyDataSetChanged()

        if (list.isNotEmpty()) {
            loadingSwitcher.postLoadingVisibility(false)
        } else {
            loadingSwitcher.showEmpty(null)
        }
    }

    /**
     * Terms shorter than three characters list every enabled source without filtering. Longer
     * terms keep only case-insensitive substring matches, so "topo" matches a source named
     * "OpenTopoMap". Items always follow the order offline, online, WMS, WMTS, WFS.
     */
    fun updateSearchResults() {
        val term = etSearch.text.toString()

        if (term.length < 3) {
            val maps = ArrayList<Any>()
            if (model.localFlow.value) {
                // Offline maps are the ones MapManager.getMapsForArea2 returns for the current
                // camera location of the map.
                val offlineMaps = MapManager.getMapsForArea2(LocusUtils.getMapState().cameraState.getLocation())
                offlineMaps.forEach {
                    maps.add(ConfigFactory.createMapItem(it))
                }
            }
            if (model.onlineFlow.value) {
                OnlineManager
                    .forEachProvider({ source -> maps.add(ConfigFactory.createOnlineItem(source)) }, true)
            }
            if (model.wsFlow.value) {
                // provider manager of each web service type
                val wmsManager = when (Type.WMS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wmsManager.providers.forEach {
                    maps.add(ConfigFactory.createProviderItem(it))
                }
                val wmtsManager = when (Type.WMTS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wmtsManager.providers.forEach {
                    maps.add(ConfigFactory.createProviderItem(it))
                }
                val wfsManager = when (Type.WFS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wfsManager.providers.forEach {
                    maps.add(ConfigFactory.createProviderItem(it))
                }
            }
            // The heading is added only when items exist, so an empty result still reaches
            // showSuggestions as empty and shows the empty state.
            if (maps.isNotEmpty()) {
                maps.add(0, createTextFromResource(R.string.nearest_maps))
            }
            showSuggestions(maps)
        } else {
            val matches = ArrayList<Any>()
            if (model.localFlow.value) {
                val maps = MapManager.getMapsForArea2(LocusUtils.getMapState().cameraState.getLocation())
                // Local maps are matched on title, while online sources and providers below are
                // matched on name; matches get no heading.
                maps.filterTo(ArrayList<MapSourceInfo>()) {
                    it.title.contains(term, true)
                }.forEach {
                    matches.add(ConfigFactory.createMapItem(it))
                }
            }
            if (model.onlineFlow.value) {
                OnlineManager.forEachProvider({ source ->
                    if (source.name.contains(term, true)) {
                        matches.add(ConfigFactory.createOnlineItem(source))
                    }
                }, true)
            }
            if (model.wsFlow.value) {
                val wmsManager = when (Type.WMS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wmsManager.providers
                    .filter { it.name.contains(term, true) }
                    .forEach { provider ->
                        matches.add(ConfigFactory.createProviderItem(provider))
                    }
                val wmtsManager = when (Type.WMTS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wmtsManager.providers
                    .filter { it.name.contains(term, true) }
                    .forEach { provider ->
                        matches.add(ConfigFactory.createProviderItem(provider))
                    }
                val wfsManager = when (Type.WFS) {
                    Type.WMS -> WmsProviderManager.getInstance()
                    Type.WMTS -> WmtsProviderManager.getInstance()
                    Type.WFS -> WfsProviderManager.getInstance()
                }
                wfsManager.providers
                    .filter { it.name.contains(term, true) }
                    .forEach { provider ->
                        matches.add(ConfigFactory.createProviderItem(provider))
                    }
            }
            showSuggestions(matches)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Map manager, search", "MapManagerSearchFragment", null, null)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Sets act before any content view is built, because createContentView reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        act = context as MapManagerActivity
    }

    /**
     * Builds the view through createContentView, which again resolves the model, rebinds the
     * fields and clears the suggestions.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container)
    }

}
