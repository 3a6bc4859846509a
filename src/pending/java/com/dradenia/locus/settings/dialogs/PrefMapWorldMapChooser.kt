/*
 * Lets the user pick the map used as the world base map and keeps the choice as one string,
 * mapSourceId, saved under a single key. A positive numeric ID means an online provider from
 * ProviderRegistry; any other value is treated as a file path and looked up in MapSources.
 * findSelectedItem turns the stored value back into a list item for the summary. The nested
 * fragment builds a dialog with a disabled entry, personal maps and online maps, and marks the
 * entry whose ID matches mapSourceId.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.support.v4.media.session.b_2
import app.AppServices
import builders.SourceFiller
import callbacks.Collector
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import dialog.ContentDialog
import app.dialog.DialogBuilder
import dialog.DialogStyle
import app.ui4.AnalyticsParams as FragmentInfo
import geo.GeoUtils
import app.geo.GeoRect as Bounds
import handlers.ClickAction
import headers.Headers
import java.io.File
import o.ListItem
import lists.ListView
import maps.MapSources
import weltatra.android.locus.R
import parsing.ParseUtils
import app.locus.background.PaidStorage as PreferenceSection
import presenters.PresenterView
import prefs.PrefFragment
import providers.MapDownloadData
import providers.ProviderRegistry
import app.context.ResourceUtils
import sorting.SortComparator

/**
 * Preference shows dialog about world map source.
 */
class PrefMapWorldMapChooser : PrefCustom(
        R.string.pref_world_map_title,
        R.string.pref_world_map_desc,
        "PREF_MAPS_VECTOR_WORLD_BASEMAP",
        Unit,
        null
) {

    // current map source ID
    var mapSourceId: String = ResourceUtils.getStringRes(R.string.param_maps_default_world_online_map)

    /**
     * Registers with the primary preference section, which loadSettings and saveSettings then read
     * from and write to.
     */
    init {
        addTo(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // The current value is passed as the default, so the bundled online map stays selected
        // until a value has been saved.
        mapSourceId = settingsEx.getValue<String>(mapSourceId, "KEY_S_MAPS_VECTOR_WORLD_BASEMAP")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(mapSourceId, "KEY_S_MAPS_VECTOR_WORLD_BASEMAP")
    }

    fun findSelectedItem(): ListItem? {
        // The value is parsed with 0 as the fallback, so a file path that is not a number takes
        // the else branch below.
        val sourceIdInteger = ParseUtils.toInt(0, mapSourceId)
        return when {
            // online map
            sourceIdInteger > 0 -> {
                // Null when the registry has no provider for the ID, which leaves the summary
                // empty.
                ProviderRegistry.getById(sourceIdInteger)?.let { def ->
                    ListItem(def.id.toLong()).also {
                        SourceFiller(sourceIdInteger, def, 7)(it)
                    }
                }
            }
            // personal or offline map
            else -> {
                // Null when no map source is registered for that file.
                MapSources.getByFile(File(mapSourceId))?.let {
                    b_2.v(it)
                }
            }
        }
    }

    override fun getSummary(): CharSequence {
        // Empty summary when the stored ID matches neither a provider nor a map file.
        return findSelectedItem()?.getTitleText() ?: ""
    }

    override fun onPrefClosed() {
        // Maps are reloaded only when app services are ready; otherwise closing the preference
        // does nothing.
        if (AppServices.isReady()) {
            AppServices.instance().loadMaps()
        }
    }

    override fun createDialog(act: PresenterView): PrefFragment<PrefMapWorldMapChooser> {
        return WorldMapPrefFragment()
    }

    class WorldMapPrefFragment : PrefFragment<PrefMapWorldMapChooser>() {

        override fun createDialog(args: Bundle?, pref: PrefCustom): ContentDialog {
            val custom = pref as PrefMapWorldMapChooser

            // add empty map
            val items = ArrayList<ListItem>()
            // ID 0 entry with no tag, so the selection pass below handles it in its else branch.
            items.add(ListItem(0).apply {
                title = ResourceUtils.getStringRes(R.string.disabled)
            })

            // prepare personal maps
            MapSources.filter(GeoUtils.convertToGeometry(Bounds(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                    Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)), MapSources.list(),
                    Pair(0.7111112916177831, 400.4978794391355))
                    .let { list ->
                        // remove too small maps (world)
                        for (i in list.size - 1 downTo 0) {
                            // Walks backwards so that removeAt does not shift entries not yet
                            // checked. Maps whose bounds area is under 1000 are dropped; for
                            // example, an area of 250 is removed and an area of 5000 is kept.
                            list[i].bounds.getArea().let {
                                if (it < 1000.0) {
                                    list.removeAt(i)
                                }
                            }
                        }

                        list
                    }.takeIf { it.isNotEmpty() }?.let { list ->
                        // add header
                        items.add(Headers.create(R.string.personal_maps))

                        // add items
                        for (src in list) {
                            items.add(b_2.v(src))
                        }
                    }

            // prepare online maps
            arrayListOf<MapDownloadData>().also {
                // get all available map sources
                ProviderRegistry.fetch(Collector(it, 4), true)
                // Sorted before the loop below, so online entries appear in the comparator's
                // order.
                it.sortWith(SortComparator(11))
            }.takeIf {
                it.isNotEmpty()
            }?.let { list ->
                // add header
                items.add(Headers.create(R.string.online_maps))

                // add items
                for (def in list) {
                    val sourceInt = def.id
                    // Each fetched entry is looked up again by ID, and entries the registry cannot
                    // resolve are skipped rather than added.
                    ProviderRegistry.getById(sourceInt)?.let { ms ->
                        ListItem(ms.id.toLong()).also {
                            SourceFiller(sourceInt, ms, 7)(it)
                        }
                    }?.let {
                        items.add(it)
                    }
                }
            }

            // process selection
            items.forEach { item ->
                when (val tag = item.tag) {
                    is MapDownloadData -> {
                        // Online IDs are ints, so they are compared as text; for example, ID 12
                        // matches a stored "12".
                        item.isSelected = custom.mapSourceId == tag.id.toString()
                    }
                    is MapSourceInfo -> {
                        // Personal maps are matched on their sourceId string.
                        item.isSelected = custom.mapSourceId == tag.sourceId
                    }
                    else -> {
                        // Items carrying neither tag, such as the disabled entry, are selected
                        // only when mapSourceId is an empty string.
                        item.isSelected = custom.mapSourceId == ""
                    }
                }
            }

            // build list view
            val view = ListView(requireContext(), ClickAction(items, custom, this, 18)).createView()

            // create and return dialog
            return DialogBuilder(requireContext(), true).apply {
                style = DialogStyle.MIDDLE
                setTitle(R.string.pref_world_map_title, R.drawable.ic_map)
                setView(view)
                cancelable = true
            }.build()
        }

        override fun getState(): FragmentInfo {
            return FragmentInfo("World map for low zooms", "PrefMapWorldMapChooser.PrefFragment", null)
        }
    }
}
