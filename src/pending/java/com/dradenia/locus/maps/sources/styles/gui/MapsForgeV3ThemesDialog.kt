/*
 * Lets the user pick a MapsForge V3 map theme and, where the theme has one, its style layer and
 * overlays. The theme list combines built-in themes found by tag with external V3 themes. Clicking
 * a theme selects it in a background task. If a style menu results, a spinner of visible layers is
 * shown with a checkbox for each overlay of the chosen layer; otherwise the drawer is closed or
 * back is pressed. The chosen layer is kept as the overlay container's tag and each overlay id as
 * its checkbox's tag, so showView can read them back and save the states per layer.
 */
package com.dradenia.locus.maps.sources.styles.gui

import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import com.dradenia.locus.core.R
import java.util.Hashtable
import o.BaseTask
import o.CountryCodes
import o.LoadTask
import o.LoadingSwitcher
import app.activity2.BaseActivity
import o.Logger
import o.Pref
import o.PrefKey
import o.Scheduler
import o.SettingsPrefs
import o.ShTitleView
import o.StringResolver
import o.StyleLayer
import o.StyleMenu
import o.ThemeCatalog
import o.ThemeModel
import app.ui4.ViewHelper.setupSpinner
import o.ViewUtils
import org.mapsforgeV3.map.themeBase.Themes

/**
 * Dialog for selecting a MapsForge styles
 */
class MapsForgeV3ThemesDialog : MapsForgeThemesBaseDialog() {

    init {
        // Binds the dialog to the theme preference from SettingsPrefs as it is constructed,
        // passing null as the second argument.
        setupPreference(SettingsPrefs.getThemePref() as Pref, null)
    }

    override val loadingSubject: PrefKey
        get() {
            // Chooses which companion flag decides the content: layersKey when useTempLayers() is
            // true, tempLayersKey otherwise.
            return if ((factory as ThemeModel).useTempLayers())
                layersKey
            else
                tempLayersKey
        }

    override fun refreshContent() {
        // Layer content is shown only when the flag is set and a style menu exists; if either
        // check fails the theme list is shown, so showContent never gets a null menu.
        if (loadingSubject.getValue() && (factory as ThemeModel).getCurrentStyleMenu() != null) {
            val styleMenu = (factory as ThemeModel).getCurrentStyleMenu()!!
            showContent(styleMenu)
        } else {
            showThemeList()
        }
    }

    override fun getInternalThemes(): List<ThemeCatalog.Theme> {
        val result = ArrayList<ThemeCatalog.Theme>()
        // Built-in themes are joined in tag order: hike/bike, ski, city, car. A theme returned
        // under two tags would appear twice.
        result.addAll(ThemeCatalog.byTag("THEME_HIKE_BIKE"))
        result.addAll(ThemeCatalog.byTag("THEME_SKI"))
        result.addAll(ThemeCatalog.byTag("THEME_CITY"))
        result.addAll(ThemeCatalog.byTag("THEME_CAR"))
        return result
    }

    override fun getExternalThemes(): List<ThemeCatalog.Theme> {
        // Only external themes of the V3 and V3_EXTENDED versions are offered.
        return themeLoader.getThemesFor(ThemeCatalog.Version.V3, ThemeCatalog.Version.V3_EXTENDED)
    }

    override fun getSelectedThemeId(): String? {
        return (factory as ThemeModel).getThemeId()
    }

    override fun createView(data: Any): View? {
        return inflateLayerMenu(data as StyleMenu)
    }

    override fun onThemeClicked(view: View, theme: ThemeCatalog.Theme) {
        // The loading indicator is shown before the background work, but this class hides it only
        // in the no-style-menu branch below.
        LoadingSwitcher.show(refreshViewDescription2())
        LoadTask(object : BaseTask() {

            // Set during doInBackground and read in onFinished. When selectTheme returns false,
            // onFinished returns at once and changes nothing.
            private var failed = false;

            override fun doInBackground(loadTask: LoadTask) {
                failed = !(factory as ThemeModel).selectTheme(view, theme)
            }

            override fun onFinished() {
                if (failed) {
                    return
                }

                val styleMenu = (factory as ThemeModel).getCurrentStyleMenu()
                if (styleMenu != null) {
                    Logger.log("selectTheme($theme) done, offer layers")
                    // Layers are offered only if shouldOfferLayers() allows it and the dialog
                    // still has a host activity.
                    if (shouldOfferLayers() && getHostActivity() != null) {
                        showContent(styleMenu)
                    }
                } else {
                    Logger.log("selectTheme($theme) done, no layers, close")
                    // With no style menu the work is posted through Scheduler: it hides the
                    // loading indicator, then closes the drawer if it is open, otherwise acts as a
                    // back press.
                    Scheduler.post {
                        LoadingSwitcher.hide(refreshViewDescription2())
                        val locusActivity = getHostActivity() as BaseActivity
                        if (locusActivity.isDrawerOpen()) {
                            locusActivity.closeDrawerIfOpen()
                        } else {
                            locusActivity.onBackPressed()
                        }
                    }
                }
            }
        }, null).execute()
    }

    /**
     * Inflates the menu with all style layers and their overlays.
     *
     * @param styleMenu the style menu containing the style layers
     */
    fun inflateLayerMenu(styleMenu: StyleMenu): View? {
        val inflatedLayout = View.inflate(getHostActivity(), R.layout.layout_vector_map_theme_set, null) as LinearLayout
        val spinner = inflatedLayout.findViewById<Spinner>(R.id.spinner_layers)
        val overlayHeader = inflatedLayout.findViewById<ShTitleView>(R.id.subheader_overlays)
        val overlayContainer = inflatedLayout.findViewById<LinearLayout>(R.id.linear_layout_overlays)

        val layers = ArrayList<StyleLayer>()
        var defaultSelection = 0

        // list all style layers and find the selected/default layer
        for (layerId in styleMenu.getLayers().keys) {
            // Only visible layers are collected, so positions in layers and layerTitles match; the
            // spinner listener relies on this to map a position to a layer.
            val layer = styleMenu.getLayer(layerId)
            if (layer.isVisible()) {
                layers.add(layer)
            }
        }
        var selectedStyleId = (factory as ThemeModel).getDefaultLayerId()
        val layerTitles = ArrayList<CharSequence>()
        for (layer in layers) {
            layerTitles.add(
                    getLayerTitle(layer, styleMenu.getDefaultLanguage()))
            // Gives the index of the layer whose id equals the default layer id. For example, with
            // visible layers A, B, C and default B, the result is 1. With no match it stays 0.
            if (layer.getId() == selectedStyleId) {
                defaultSelection = layerTitles.size - 1
            }
        }
        spinner.setupSpinner(layerTitles.toTypedArray(), "", object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, selectedView: View?, position: Int, id: Long) {
                showOverlays(layers.get(position))
                // The spinner and overlay header are hidden for Locus theme definitions, or when
                // there is at most one layer to choose.
                if (((factory as ThemeModel).themeDefinition is Themes.LocusThemeDefinition)
                        || layerTitles.size <= 1) {
                    spinner.visibility = View.GONE
                    overlayHeader.visibility = View.GONE
                }
                // defaultSelection is never updated, so only positions other than the initial
                // default schedule an update; going back to the default does not.
                if (position != defaultSelection) {
                    // another layer was selected, schedule an update
                    scheduleUpdate()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            private fun showOverlays(layer: StyleLayer) {
                // clean any previously selected layers
                overlayContainer.removeAllViews()
                // showView later reads this tag to learn which layer the checkbox states belong
                // to.
                overlayContainer.setTag(layer)
                val layerStates = (factory as ThemeModel).getLayerStates(layer.getId())
                for (overlay in layer.getOverlays()) {
                    val cb = View.inflate(getHostActivity(), R.layout.view_simple_checkbox, null) as CheckBox
                    cb.setTag(overlay.getId())
                    cb.text = getLayerTitle(overlay, styleMenu.getDefaultLanguage())
                    val selected = layerStates[overlay.getId()]
                    // Overlays with no saved state start checked.
                    cb.isChecked = selected ?: true
                    cb.setOnCheckedChangeListener(this@MapsForgeV3ThemesDialog)
                    overlayContainer.addView(cb)

                }
            }
        })
        // The spinner reports this initial selection to the listener, which fills in the overlays
        // for the default layer.
        spinner.setSelection(defaultSelection)
        return inflatedLayout
    }

    override fun showView(view: View) {
        val overlayLayout = view.findViewById<LinearLayout>(R.id.linear_layout_overlays);
        // Nothing is saved when the view has no overlay container.
        if (overlayLayout != null) {
            val layer = overlayLayout.tag as StyleLayer
            Logger.log("confirmStyleMenu($view)");
            val layerStates = Hashtable<String, Boolean>();
            // Reads every CheckBox child into a map from overlay id (its tag) to checked state;
            // other children are skipped.
            for (i in 0..overlayLayout.childCount - 1) {
                val child = overlayLayout.getChildAt(i);
                if (child is CheckBox) {
                    val cb = child as CheckBox
                    layerStates[cb.tag as String] = (cb.isChecked)
                }
            }
            val model = factory as ThemeModel
            model.saveLayerStates(layer.getId(), layerStates)
        }
    }

    private fun getLayerTitle(layer: StyleLayer, defaultLanguage: String): String {
        // The title whose key exactly equals the current language code wins; otherwise the title
        // for the menu's default language is used. Either result is passed through StringResolver.
        val language = CountryCodes.instance.getCurrentCode()

        var title: String? = null
        for (lang in layer.getTitles().keys) {
            if (lang == language) {
                title = layer.getTitles()[lang];
                break;
            }
        }
        if (title == null) {
            title = layer.getTitle(defaultLanguage)
        }
        return StringResolver.getString(title)
    }

    companion object {
        /**
         * Both flags default to false.
         */
        val layersKey = PrefKey("KEY_S_MAPSFORGE3_TV_LAYERS", false)
        val tempLayersKey = PrefKey("KEY_S_MAPSFORGE3_TV_LAYERS_TEMP", false)

    }

}
