/*
 * Shows WMS map settings for one service layer of the current map. Arguments hold a provider id, a
 * layer index and two display flags. onAttach reads them and looks up the layer in the map state,
 * keeping its WmsProvider only when the layer's source is a WmsMapTileLoader. onViewCreated then
 * either shows a warning or hands the recycler view, provider and layer to a
 * LayerSettingsController. Because onAttach runs before onViewCreated, the fields are filled
 * before they are read, and onPause saves the provider's state.
 */
package app.compose.lambda

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import wms.WmsProviderFactory
import app.context.ResourceUtils
import app.dialog.DisplayMode
import app.dialog.ToolbarFragment
import app.layers.LayerSettingsController
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.map3.OfflineMapLayer
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.wms.tiles.WmsMapTileLoader
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.InvalidObjectException
import weltatra.android.locus.R
import svg.render.ContainerViews
import wms.WmsProvider

/**
 *  Fragment with settings and customize attributes for selected WMS map.
 */
class WmsSettingsFragment : ToolbarFragment() {

    /**
     * Null when onAttach could not resolve the layer; onViewCreated shows a warning instead of the
     * settings in that case.
     */
    var wmsProvider: WmsProvider? = null
    /**
     * Within this class it is assigned only together with wmsProvider, which is what makes the
     * mapLayer!! in onViewCreated hold.
     */
    var mapLayer: OfflineMapLayer? = null
    /**
     * From KEY_B_DISPLAY_LAYERS and passed to the controller as cfgType; it also picks the toolbar
     * icon and title.
     */
    var displayLayers = true
    /**
     * From KEY_B_DISPLAY_SETTINGS and passed to the controller as cfgVisibility.
     */
    var displaySettings = true

    override fun getNavigationIconRes(): Int {
        // Layers mode shows the layers icon; settings mode shows the visibility icon.
        return if (!displayLayers) {
            R.drawable.ic_visibility
        } else {
            R.drawable.ic_wms_layers
        }
    }

    override fun getTitle(): CharSequence {
        // Same switch as the icon: false gives the settings title, true gives the WMS layers
        // title.
        return if (!displayLayers) {
            ResourceUtils.getStringRes(R.string.settings)
        } else {
            ResourceUtils.getStringRes(R.string.wms_layers)
        }
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.INLINE
    }

    override fun createContent(b: ContainerBuilder): ContainerViews {
        b.loadingEnabled = true
        // A recycler view is required, because onViewCreated casts content.rootView to
        // RecyclerView.
        b.innerType = InnerViewType.RECYCLER_VIEW
        return b.build(0)
    }

    override fun setupToolbar2(view: TopAppBarView) {
        super.setupToolbar2(view)
        // The hide action is added only when the factory reports this service id as active; a
        // missing provider falls back to an empty id.
        WmsProviderFactory.getInstance().isActiveProvider(wmsProvider?.serviceId ?: "").let {
            // add icon for hiding
            if (it) view.addItem(0, R.string.hide, R.drawable.ic_hide) {
                // The tap toggles the provider through the same factory and does nothing when no
                // provider is set.
                wmsProvider?.let { p -> WmsProviderFactory.getInstance().toggleActiveProvider(p) }
            }
        }
    }

    override fun getState() =
        AnalyticsParams("WMS service settings", "WmsServiceSettingsFragment", null, null)

    /**
     * Without a provider the loading area shows a problem warning and returns before any view
     * setup. Otherwise the root view, which is a RecyclerView as chosen in createContent, goes to
     * the controller together with the provider, the layer and both display flags. An insets
     * listener then invalidates the list whenever the insets change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (wmsProvider == null) {
            val loadingSwitcher = content.loadingSwitcher
            loadingSwitcher.showWarning(AnnotatedText(R.string.problem_with_map_settings_desc))
            return
        }

        // reference to recycler view
        val rv = content.rootView as RecyclerView

        // initialize controller
        LayerSettingsController(
            context = requireContext(),
            rv = rv,
            provider = wmsProvider!!,
            layer = mapLayer!!,
            cfgVisibility = displaySettings,
            cfgType = displayLayers
        )

        // track visibility of view
        IntentApiHelper.addInsetsListener(rv) { _: Any?, _: Any? ->
            rv.invalidate()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With no arguments nothing is read, both fields stay null and the warning below is
        // logged.
        arguments?.let {
            // An InvalidObjectException is logged as an error; if it is thrown during the lookup,
            // the display flags keep their defaults.
            try {
                // get layer identifier
                val mapProviderId = it.getString("KEY_S_MAP_PROVIDER_ID") ?: ""
                // -1 is used when the bundle has no layer index.
                val layerIndex = it.getInt("KEY_I_MAP_LAYER_INDEX", -1)
                val serviceLayer =
                    LocusUtils.getMapState().findServiceLayer(layerIndex, mapProviderId)

                // initialize existing values
                if (serviceLayer != null) {
                    // The safe cast leaves both fields null when the layer's source is some other
                    // loader.
                    val tileLoader = serviceLayer.source as? WmsMapTileLoader
                    tileLoader?.let { wms ->
                        // initialize WMS provider
                        wmsProvider = wms.source as WmsProvider

                        // finally initialize map layer
                        mapLayer = serviceLayer
                    }
                }

                // initialize remaining settings
                displayLayers = it.getBoolean("KEY_B_DISPLAY_LAYERS", displayLayers)
                // Missing keys keep the current field values, which start as true.
                displaySettings = it.getBoolean("KEY_B_DISPLAY_SETTINGS", displaySettings)
            } catch (e: InvalidObjectException) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 6) {
                    (Logger.logger ?: LoggerDefault)
                        .error(Logger.createTag(category, null), "onAttach($context)", e)
                }
            }
        }

        // log if something failed
        if (mapLayer == null || wmsProvider == null) {
            // Runs after the argument block, so it also catches null arguments and layers with an
            // unsuitable source.
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .warn(
                        Logger.createTag(category, null),
                        "onAttach($context), unable to load provider for WmsSettings",
                        null
                    )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Persists whatever the settings screen changed; with no provider there is nothing to
        // save.
        wmsProvider?.saveState3()
    }
}
