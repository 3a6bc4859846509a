/*
 * Offers vector map themes of version V4 and newer plus the built-in ones, and after a theme is
 * picked shows its style menu of layers and overlays. Theme selection runs in a background task
 * through the ThemeSelectionModel; once it finishes, the dialog either shows the theme's layer
 * menu or closes. The layer menu is a spinner of visible layers with a checkbox per overlay, and
 * showView reads those checkboxes back into the model. Which BooleanPref marks the "layers shown"
 * state depends on whether the model uses layers.
 */
package com.dradenia.locus.maps.sources.styles.gui

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import com.dradenia.locus.core.R
import o.BaseTask
import o.BooleanPref
import com.dradenia.android.library.core.gui.CoreActivity
import o.CountryCodes
import o.LoadTask
import o.Logger
import o.MapThemes
import o.Scheduler
import o.SettingsPrefs
import o.ShTitleView
import o.SpinnerUtils
import o.ThemeSelectionModel
import o.ViewUtils
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleLayer
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleMenu
import java.util.Hashtable

/**
 * Select vector map theme.
 */
internal class MapsForgeV4ThemesDialog : MapsForgeThemesBaseDialog() {

    init {
        // Binds the dialog to the stored map theme layers preference; the second argument is
        // passed as null.
        bind(SettingsPrefs.instance.mapThemeLayers(), null)
    }

    // ----------------------------------
    // PART >> BASE OVERRIDE
    // ----------------------------------

    override fun createView(item: Any): View {
        return createLayerMenuView(item as XmlRenderThemeStyleMenu)
    }

    override fun getLoadingSubject(): BooleanPref {
        // Models that use layers are tracked with layersKey, others with tempLayersKey, so the two
        // states keep separate stored flags.
        return if ((model as ThemeSelectionModel).usesLayers()) {
            layersKey
        } else {
            tempLayersKey
        }
    }

    override fun getSelectedThemeId(): String? {
        return (model as ThemeSelectionModel).selectedThemeId()
    }

    override fun getInternalThemes(): List<MapThemes.Theme> {
        val list = ArrayList<MapThemes.Theme>()
        // Only themes registered under this one key count as internal.
        list.addAll(MapThemes.registry.themes("THEME_OSMARENRER"))
        return list
    }

    override fun getExternalThemes(): List<MapThemes.Theme?> {
        // External themes are limited to the range from V4 up to FUTURE, so older theme versions
        // are left out.
        return themesManager.themesFor(MapThemes.Version.V4, MapThemes.Version.FUTURE)
    }

    override fun refreshContent() {
        val mdl = model as ThemeSelectionModel
        // The layer menu is restored only when the loading flag is set and the model still has a
        // selected layer; otherwise the plain theme list is shown.
        if (getLoadingSubject().value && mdl.selectedLayer() != null) {
            showContent(mdl.selectedLayer()!!)
        } else {
            showThemeList()
        }
    }

    override fun onThemeClicked(view: View, theme: MapThemes.Theme) {
        // show loading switcher
        refreshViewDescription2.show()

        // prepare task which selects the theme
        val task = object : BaseTask() {

            // Runs off the main thread, so the model's select call may take time without blocking
            // the UI.
            override fun doInBackground(task: LoadTask?) {
                // let model handle selection
                (model as ThemeSelectionModel).select(theme.id)
            }

            override fun onFinished() {
                // test if there is any selectable layer for selected theme
                val xlayer = (model as ThemeSelectionModel).selectedLayer()
                // A theme with a style menu goes on to layer selection; a theme without one ends
                // the dialog.
                if (xlayer != null) {
                    Logger.info("selectTheme($theme) done, offer layers")
                    // If layers exist but shouldOfferLayers() returns false, nothing further is
                    // done here.
                    if (shouldOfferLayers()) {
                        showContent(xlayer)
                    }
                } else {
                    Logger.info("selectTheme($theme) done, no layers, close")
                    // Closing is posted to the scheduler so the UI changes happen outside
                    // onFinished.
                    Scheduler.post {
                        // hide switcher
                        this@MapsForgeV4ThemesDialog.refreshViewDescription2.hide()
                        val xact = activity as CoreActivity
                        // Closes an open panel if there is one; otherwise it falls back to a back
                        // press to leave the screen.
                        if (xact.hasOpenPanel()) {
                            xact.closePanel()
                        } else {
                            xact.onBackPressed()
                        }
                    }
                }
            }
        }

        // exec task
        LoadTask(task, null).execute()
    }

    // ----------------------------------
    // PART >> LAYERS SELECTION
    // ----------------------------------

    fun createLayerMenuView(styleMenu: XmlRenderThemeStyleMenu): View {
        val layout = View.inflate(activity, R.layout.layout_vector_map_theme_set, null as ViewGroup?) as LinearLayout
        val spLayers = layout.findViewById<Spinner>(R.id.spinner_layers)
        val shOverlays = layout.findViewById<ShTitleView>(R.id.subheader_overlays)
        val contOverlays = layout.findViewById<LinearLayout>(R.id.linear_layout_overlays)

        // create list of layers from current menu and current selected layer ID
        val layersToDisplay = ArrayList<XmlRenderThemeStyleLayer>()
        // Hidden layers are dropped, so spinner positions match layersToDisplay and not the menu's
        // full layer map.
        for (id in styleMenu.layers.keys) {
            val layer = styleMenu.getLayer(id)
            if (layer.isVisible) layersToDisplay.add(layer)
        }
        // Stays 0 when the current layer ID is not among the visible layers, so the first visible
        // layer is preselected. For example, with visible layers B and C and current ID C, titles
        // become [B, C] and index is 1.
        var index = 0
        val currentLayerId = (model as ThemeSelectionModel).currentLayerId()

        // add items to spinner
        val titles = ArrayList<CharSequence>()
        for (layerDisplay in layersToDisplay) {
            titles.add(layerTitle(layerDisplay, styleMenu.defaultLanguage))

            if (layerDisplay.id == currentLayerId) {
                index = titles.size - 1
            }
        }

        SpinnerUtils.setItems(spLayers, titles.toTypedArray(), "",
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, id: Long) {
                        // get layer
                        showOverlays(layersToDisplay.get(i))
                        // hide spinner if only one layer
                        if (titles.size <= 1) {
                            // With a single layer there is nothing to choose, so the spinner and
                            // its overlays subheader are hidden.
                            spLayers.visibility = View.GONE
                            shOverlays.visibility = View.GONE
                        }
                        // schedule update
                        if (i != index) {
                            // Position index is preselected by setSelection below, so only a move
                            // away from that initial layer schedules an update.
                            scheduleUpdate()
                        }
                    }

                    private fun showOverlays(layerObj: XmlRenderThemeStyleLayer) {
                        // hide controls until are populated
                        ViewUtils.setVisible(contOverlays, false)
                        // set current layer
                        contOverlays.tag = layerObj

                        // get overlays info
                        val mdl = model as ThemeSelectionModel
                        val overlaysValues = mdl.layerValues(layerObj.id)

                        // remove checkboxes of the previously shown layer
                        contOverlays.removeAllViews()

                        // create all overlays checkboxes
                        for (overlay in layerObj.overlays) {
                            val cb = View.inflate(activity, R.layout.view_simple_checkbox, null as ViewGroup?) as CheckBox
                            cb.tag = overlay.id
                            cb.text = layerTitle(overlay, styleMenu.defaultLanguage)
                            // An overlay with no stored value is shown checked.
                            cb.isChecked = overlaysValues[overlay.id] ?: true
                            // The dialog itself receives every checkbox change.
                            cb.setOnCheckedChangeListener(this@MapsForgeV4ThemesDialog)
                            contOverlays.addView(cb)
                        }
                        // show populated controls
                        ViewUtils.setVisible(contOverlays, true)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        )

        // finally select required item in spinner
        spLayers.setSelection(index)

        // return final view
        return layout
    }

    private fun layerTitle(layer: XmlRenderThemeStyleLayer, defaultLang: String): String {
        val langCurrent = CountryCodes.instance.currentLanguage()
        // Looks for an exact match of the current language among the layer's title keys. Without
        // one, the title in the menu's default language is used.
        for (lang in layer.titles.keys) {
            if (lang == langCurrent) {
                return layer.titles.getValue(lang)
            }
        }
        return layer.getTitle(defaultLang)
    }

    override fun showView(view: View) {
        // Returns early for views that lack the overlays container, for example a view without a
        // layer menu.
        val contOverlays = view.findViewById<LinearLayout?>(R.id.linear_layout_overlays) ?: return
        val layer = contOverlays.tag as XmlRenderThemeStyleLayer

        Logger.info("confirmStyleMenu($view)")
        val overlays = Hashtable<String, Boolean>()
        // Only CheckBox children are read. Each one's tag holds the overlay ID set in
        // showOverlays, which becomes the key for its checked state.
        for (i in 0 until contOverlays.childCount) {
            if (contOverlays.getChildAt(i) is CheckBox) {
                val cb = contOverlays.getChildAt(i) as CheckBox
                overlays.put(cb.tag as String, cb.isChecked())
            }
        }
        (model as ThemeSelectionModel).saveLayerValues(layer.id, overlays)
    }

    companion object {

        /** Whether we're currently in selection of map theme layers. */
        val layersKey = BooleanPref("KEY_S_MAPSFORGE4_TV_LAYERS", false)

        /** Whether we're currently in temporary layers view. */
        val tempLayersKey = BooleanPref("KEY_S_MAPSFORGE4_TV_LAYERS_TEMP", false)
    }
}
