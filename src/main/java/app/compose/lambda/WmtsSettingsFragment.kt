/*
 * Shows settings for one WMTS service layer on the current map: an opacity slider, an active layer
 * spinner and an active tile set spinner. onAttach resolves the layer from the provider id and
 * layer index arguments and takes the WmtsProvider from its WmtsTileLoader. onViewCreated fills
 * the spinners, each wired to a ProviderSelectionListener (mode 0 for layers, mode 1 for tile
 * sets) that calls back into setupTileSetSpinner and reloadLayers. reloadLayers saves provider
 * state and resets and repaints the map layer, both after every change and on pause. The fields
 * wmtsProvider and mapLayer are shared by all of these steps.
 */
package app.compose.lambda

import android.os.Bundle
import android.content.Context
import android.view.View
import android.widget.Spinner
import app.maps.wmts.WmtsSource
import app.dialog.DisplayMode
import app.dialog.ToolbarFragment
import app.dispatch4.SliderHelper
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.map3.OfflineMapLayer
import app.maps.wmts.WmtsProvider
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.util7.AppUtils
import app.wms.tiles.WmtsTileLoader
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.google.android.material.slider.Slider
import java.io.InvalidObjectException
import weltatra.android.locus.R
import svg.render.ContainerViews

/**
 *  Fragment with settings and customize attributes for selected WMTS layer.
 */
class WmtsSettingsFragment : ToolbarFragment() {

    /**
     * Assigned only together with mapLayer in onAttach; null means the lookup failed.
     */
    var wmtsProvider: WmtsProvider? = null
    var mapLayer: OfflineMapLayer? = null

    override fun getNavigationIconRes(): Int {
        return R.drawable.ic_wmts_layers
    }

    override fun getTitle(): CharSequence {
        // The provider's service key is used as the title, or the generic WMTS type title when
        // there is no provider.
        return wmtsProvider?.getServiceKey() ?: Type.WMTS.title
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.INLINE
    }

    override fun createContent(b: ContainerBuilder): ContainerViews {
        b.loadingEnabled = true
        b.innerType = InnerViewType.SCROLL_VIEW
        // The layout holds the slider and both spinners that are later found by id.
        return b.build(R.layout.map_wmts_settings)
    }

    override fun setupToolbar2(view: TopAppBarView) {
        super.setupToolbar2(view)
        // The active check uses the AppUtils shared instance, while the hide action below toggles
        // through WmtsSource.
        AppUtils.getSharedInstance().isActiveProvider(wmtsProvider?.serviceId ?: "").let {
            if (it) view.addItem(0, R.string.hide, R.drawable.ic_hide) {
                wmtsProvider?.let { p -> WmtsSource.getInstance().toggleActiveProvider(p) }
            }
        }
    }

    override fun getState() =
        AnalyticsParams("WMTS service settings", "WmtsServiceSettingsFragment", null, null)

    /**
     * Without a provider a warning is shown and nothing is wired. Otherwise the opacity slider
     * starts from the map layer renderer's alpha, which needs mapLayer to be set alongside the
     * provider.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val provider = wmtsProvider
        if (provider == null) {
            val loadingSwitcher = content.loadingSwitcher
            loadingSwitcher.showWarning(AnnotatedText(R.string.problem_with_map_settings_desc))
            return
        }

        // reference to view
        val rootView = content.rootView

        // setup slider for opacity
        rootView.findViewById<Slider>(R.id.slider_opacity).let {
            // configure settings
            IntentApiHelper.setupSlider(
                it,
                mapLayer!!.overlayRenderer.alpha.toFloat(),
                100F,
                0F,
                SliderHelper(this, 2)
            )
        }

        // setup active layer
        rootView.findViewById<Spinner>(R.id.spinner_active_layer).let {
            // get available layers
            val oldItems = arrayListOf<ListItemParams>()

            // create list of items
            var index = 0
            // provider.contents must be non-null, and each layer it lists becomes one spinner
            // entry.
            val layerArray = provider.contents!!.layers
            var i = 0
            val size = layerArray.size
            while (i < size) {
                val l = layerArray[i] as WmtsLayer
                // Identity comparison. For layers [A, B, C] with C active, index becomes 2; if
                // nothing matches, index stays 0 and the first layer is shown.
                if (l === provider.layer) {
                    // remember current position
                    index = i
                }

                // add overlay into list
                ListItemParams(i).apply {
                    // The list position serves as the item id, and the payload carries the layer
                    // so the listener can read it back.
                    title = l.title
                    payload = l
                    oldItems.add(this)
                }
                i++
            }

            // configure adapter
            it.adapter = ListItemAdapter2(requireContext(), oldItems)
            // The selection is set before the listener is attached; if the spinner later reports
            // this same position, mode 0 sees the current layer and does nothing.
            it.setSelection(index)
            // Mode 0 makes the listener treat payloads as WmtsLayer and cast this fragment back as
            // its owner.
            it.onItemSelectedListener = ProviderSelectionListener(oldItems, provider, this, 0)
        }

        // setup tile set spinner
        setupTileSetSpinner(provider)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let {
            try {
                // get layer identifier
                val serviceId = it.getString("KEY_S_MAP_PROVIDER_ID") ?: ""
                val mapLayerIndex = it.getInt("KEY_I_MAP_LAYER_INDEX", -1)
                // An index of -1 and an empty id are passed along when the keys are missing.
                val l = LocusUtils.getMapState().findServiceLayer(mapLayerIndex, serviceId)

                // initialize existing values
                if (l != null) {
                    // re-assign other fields
                    (l.source as? WmtsTileLoader)?.let { d ->
                        wmtsProvider = d.decorator
                        // Set only when the layer's source is a WmtsTileLoader; its decorator
                        // becomes the provider.
                        mapLayer = l
                    }
                }
            } catch (e: InvalidObjectException) {
                val category = LogCategory.DEFAULT
                // An InvalidObjectException from the lookup is logged as an error and both fields
                // stay null.
                if (category.level.priority <= 6) {
                    (Logger.logger ?: LoggerDefault)
                        .error(Logger.createTag(category, null), "onAttach($context)", e)
                }
            }
        }

        // log if something failed
        if (mapLayer == null || wmtsProvider == null) {
            // Warns when either field is missing, including when there are no arguments.
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .warn(
                        Logger.createTag(category, null),
                        "onAttach($context), unable to load map for WmtsSettings",
                        null
                    )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen saves the settings and refreshes the map layer, even if nothing
        // changed.
        reloadLayers()
    }

    /**
     * Shared by onPause and both spinner listeners. Provider state is saved first, then the layer
     * is reset and its map view repainted.
     */
    fun reloadLayers() {
        // store provider state
        wmtsProvider?.saveState3()

        // notify layer about changes
        mapLayer?.reset()
        // No repaint happens when the layer has no map view.
        mapLayer?.mapView?.repaintView()
    }

    /**
     * Rebuilds the tile set spinner from the active layer's tileMatrixSetIds, matching each id
     * against provider.contents. It is called from onViewCreated and again by the mode 0 listener
     * after a layer switch. Both provider.layer and provider.contents must be non-null.
     */
    fun setupTileSetSpinner(provider: WmtsProvider) {
        content.rootView.findViewById<Spinner>(R.id.spinner_active_tileset)
            .let {
                // get available tile sets
                val oldTileSets = arrayListOf<ListItemParams>()

                // get active tile set position
                var masterPos = 0
                provider.layer!!.tileMatrixSetIds.forEachIndexed { index, tileSetId ->
                    val tileSet = provider.contents!!.tileMatrixSets
                        .firstOrNull { it.identifier == tileSetId }
                    // An id with no matching tile matrix set is logged and left out of the list.
                    if (tileSet == null) {
                        val category = LogCategory.DEFAULT
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault)
                                .warn(
                                    Logger.createTag(category, null),
                                    "setSelectorActiveTileSet(), unable to find 'TileMatrixSet' with id: $tileSetId",
                                    null
                                )
                        }
                        return@forEachIndexed
                    }

                    if (tileSet === provider.tileMatrixSet) {
                        // The position comes from the list size, not the loop index, because
                        // skipped ids shift positions. For ids [a, b, c] with b missing and c
                        // active, index is 2 but masterPos is 1.
                        masterPos = oldTileSets.size
                    }

                    // add overlay into list
                    ListItemParams(index).apply {
                        // The identifier doubles as the label, and the payload holds the set for
                        // the mode 1 listener.
                        title = tileSet.identifier
                        payload = tileSet
                        oldTileSets.add(this)
                    }
                }

                // configure adapter
                it.adapter = ListItemAdapter2(requireContext(), oldTileSets)
                // Falls back to position 0 when the provider's current tile matrix set is not in
                // the list.
                it.setSelection(masterPos)
                it.onItemSelectedListener = ProviderSelectionListener(oldTileSets, provider, this, 1)
            }
    }
}
