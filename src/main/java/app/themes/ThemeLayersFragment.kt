/*
 * Selects vector V4 themes and edits the overlays of their style layers, using the list, loading
 * and apply flow of BaseThemeSelectionFragment. The theme list combines four internal theme groups
 * with the V4 and FUTURE themes from the model's successful state, and a picked theme is applied
 * on a BackgroundTask. When the overlay setting is on and the current theme has a style source,
 * observeModel shows a layer spinner with overlay checkboxes instead of the list. clearInnerView
 * then stores the checked states as JSON per style source and layer, and re-applies the theme.
 */
package app.themes

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import kotlin.jvm.internal.Ref
import addmaps.BackgroundTask
import app.context.ResourceUtils
import app.coroutine.TimestampComparator
import app.dashboard.io.DashboardIndex
import app.locus.background.AppLanguage
import app.locus.lambda.MapTheme
import app.locus.lambda.MapThemes
import app.locus.lambda.ThemeVersion
import app.locus.util.LayerStyleSource
import app.resource.ResourceSuccess
import app.progress.TaskContext
import app.ui4.AnalyticsParams
import app.ui.common.MapsforgeThemeDefinition
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme
import com.dradenia.locus.settings.Prefs
import json.JsonWriterConfig
import json.JsonObject
import weltatra.android.locus.R

/**
 * Selection of MapsForge V4 themes for [PrefMapVectorV4Theme] together with overlays
 * of their style layers.
 */
class ThemeLayersFragment : BaseThemeSelectionFragment<LayerStyleSource, PrefMapVectorV4Theme>() {

    companion object {
        val layersPref = PrefBoolean("KEY_S_MAPSFORGE4_TV_LAYERS", false)
        val tempLayersPref = PrefBoolean("KEY_S_MAPSFORGE4_TV_LAYERS_TEMP", false)

        @JvmStatic
        fun resolveStyleName(item: DashboardIndex, profile: String): String {
            val lang = AppLanguage.currentLanguageCode()
            val name = item.entries.entries.firstOrNull { it.key == lang }?.value
                ?: item.entries[profile]
                ?: item.entries[item.path]
                ?: item.name

            return ResourceUtils.getStringByName(name, name)
        }
    }

    // current theme
    init {
        // The theme is read from preferences when the fragment is constructed, so it is set before
        // any view or model callback runs.
        theme = Prefs.getVectorTheme()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "MapsForge themes",
            screenClass = "MapsForgeV4ThemesFragment"
        )
    }

    override fun getTitle(): String {
        return (currentTheme() as PrefMapVectorV4Theme).themeId
    }

    /**
     * The subtitle is empty for a Mapsforge definition, for a theme without a style source, or
     * when the last layer id is not found in that source. Otherwise it is the resolved name of the
     * last layer.
     */
    override fun getThemeSubtitle(): String {
        val theme = currentTheme() as PrefMapVectorV4Theme
        if (theme.themeDefinition is MapsforgeThemeDefinition) {
            return ""
        }
        val profile: LayerStyleSource = theme.layerStyleSource ?: return ""

        val layerId = theme.getLastLayerId()
        val layer = profile.findIndex(layerId) ?: return ""

        return resolveStyleName(layer, profile.fallbackKey)
    }


    override val settingsPref: PrefBoolean
        get() {
            val theme = currentTheme() as PrefMapVectorV4Theme
            // Themes whose style source has layers use the persistent overlay setting. All others
            // share a separate temporary pref, so toggling on such a theme leaves the stored
            // setting untouched.
            return if (theme.hasLayers()) layersPref else tempLayersPref
        }

    /**
     * Only themes of version V4 or FUTURE are kept, ordered by TimestampComparator(10). Any theme
     * state other than ResourceSuccess yields an empty list.
     */
    override fun getExternalThemes(): List<MapTheme> {
        val model = getModel()
        val vers = arrayOf(ThemeVersion.V4, ThemeVersion.FUTURE)

        val state = model.themesState.value

        return when (state) {
            is ResourceSuccess -> (state.item as Iterable<MapTheme>).filter { vers.contains(it.version) }
                .sortedWith(TimestampComparator(10))
            else -> arrayListOf()
        }
    }

    /**
     * Internal themes are appended group by group in a fixed order: hike and bike, ski, city, then
     * car.
     */
    override fun getInternalThemes(): ArrayList<MapTheme> {
        val themes = ArrayList<MapTheme>()

        themes.addAll(MapThemes.getThemes2("THEME_V4_HIKE_BIKE", false))
        themes.addAll(MapThemes.getThemes2("THEME_V4_SKI", false))
        themes.addAll(MapThemes.getThemes2("THEME_V4_CITY", false))
        themes.addAll(MapThemes.getThemes2("THEME_V4_CAR", false))

        return themes
    }

    /**
     * The overlay view takes priority over the theme list. Its title falls back to the generic
     * vector-theme string when MapThemes has no theme for the current id.
     */
    override fun observeModel() {
        // show dialog with theme layers
        if (settingsPref.value && currentTheme().layerStyleSource != null) {
            val mapTheme = MapThemes.getTheme2((currentTheme() as PrefMapVectorV4Theme).themeId, false)
            val title = mapTheme?.title ?: ResourceUtils.getStringRes(R.string.map_vector_theme)
            val profile = (currentTheme() as PrefMapVectorV4Theme).layerStyleSource!!

            showOverlays(title, profile)
            return
        }

        // update theme selection request
        showThemeSelection()
    }

    override fun applyTheme(mapTheme: MapTheme, appContext: ThemeCloseBehavior) {
        // Loading is shown before the task starts, and the close behavior travels with the task.
        loadingSwitcher.showLoadingDefault(false)
        val task = BackgroundTask(this, mapTheme, appContext)
        TaskContext(task, null).start()
    }

    /**
     * Saves only when the view holds the overlay container that LayerSpinnerListener tagged with a
     * DashboardIndex; otherwise it returns without changes. Each checkbox tag is a child name, and
     * it maps to that box's checked state.
     */
    override fun clearInnerView(view: View) {
        val lilLayout = view.findViewById<LinearLayout>(R.id.linear_layout_overlays) ?: return
        val layer = lilLayout.tag as? DashboardIndex ?: return
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "confirmStyleMenu($view)", null)
        }

        val checkedStates = hashMapOf<String, Boolean>()
        for (i in 0 until lilLayout.childCount) {
            val child = lilLayout.getChildAt(i)
            if (child is CheckBox) {
                val cb = lilLayout.getChildAt(i) as CheckBox
                checkedStates[cb.tag as String] = cb.isChecked
            }
        }

        val theme = currentTheme() as PrefMapVectorV4Theme

        // Keys include the style source id, so each source keeps its own last layer; a source with
        // id "x" uses "KEY_S_MF4_LAST_LAYER_ID_x".
        val lastLayerIdKey = "KEY_S_MF4_LAST_LAYER_ID_${theme.layerStyleSource!!.sourceId}"
        val lastLayerId = theme.savedOverlays[lastLayerIdKey] as String? ?: ""

        // remember last selected layer
        if (layer.name != lastLayerId) {
            theme.savedOverlays[lastLayerIdKey] = layer.name
        } else {

            // check if layer was not changed
            val oldMap = theme.getLayerOverlays(layer.name)
            if (oldMap == checkedStates) return
        }

        // store layers
        val mapKey = "KEY_L_MF4_LAYER_OVERLAYS_${theme.layerStyleSource!!.sourceId}_${layer.name}"
        val overlays = JsonObject()
        checkedStates.keys.forEach { key -> overlays[key] = checkedStates[key]!! }
        theme.savedOverlays[mapKey] = JsonObject.toJsonString(overlays, JsonWriterConfig.DEFAULT)

        // and set theme after layer change
        theme.setThemeFromKey(theme.themeId, false, true)
    }

    /**
     * The layer spinner and the overlay checkboxes of [profile] (layout_vector_map_theme_set).
     * Only visible layers are offered, titled in the current language; the layer in use is
     * selected first, and [LayerSpinnerListener] fills in the overlays of the chosen layer.
     */
    override fun createOverlaysView(profile: LayerStyleSource): View {
        val layout = View.inflate(requireContext(), R.layout.layout_vector_map_theme_set, null) as LinearLayout
        val spinner = layout.findViewById<Spinner>(R.id.spinner_layers)
        val container = layout.findViewById<LinearLayout>(R.id.linear_layout_overlays)
        val subHeader = SubHeader(requireContext())
        subHeader.setText(R.string.map_overlays)
        layout.findViewById<FrameLayout>(R.id.subheader_overlays).addView(subHeader)

        val layers = ArrayList<DashboardIndex>()
        for (layer in profile.layers.values) {
            if (layer.visible) {
                layers.add(layer)
            }
        }
        // A layer in use that is hidden or gone leaves the first layer selected.
        val currentLayerId = currentTheme().getLastLayerId()
        // The index defaults to 0. It counts only visible layers, so it matches the adapter
        // position. If several visible layers share the current name, the last one wins.
        val selected = Ref.IntRef()
        val titles = ArrayList<String>()
        for (layer in layers) {
            titles.add(resolveStyleName(layer, profile.fallbackKey))
            if (layer.name == currentLayerId) {
                selected.element = titles.size - 1
            }
        }

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, titles)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // The titles list doubles as the listener's styles, so its size decides whether the
        // spinner is hidden.
        spinner.onItemSelectedListener =
            LayerSpinnerListener(layers, this, titles, spinner, subHeader, selected, container, profile)
        // Setting the initial selection makes the listener fill the container for the preselected
        // layer.
        spinner.setSelection(selected.element)
        return layout
    }

    /** True when the theme in use has a style menu with layers to choose from. */
    private fun PrefMapVectorV4Theme.hasLayers(): Boolean {
        return layerStyleSource?.layers?.isNotEmpty() == true
    }
}
