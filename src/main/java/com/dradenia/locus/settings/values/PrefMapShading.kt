package com.dradenia.locus.settings.values

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import app.activity2.RadioChoiceGroup
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.files2.FileUtils
import app.flow.ValueFlows
import app.flow.update
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.map.codec.OfflineSqliteMap
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import app.sensor.ActionDispatcher
import app.settings.ui2.LegendClickListener
import app.settings.ui2.ShadingType
import app.storeitems.StoreItemsHelper
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.util10.AppHelpers
import app.values.Unit2
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import hillshade.tiles.HillShadeCache
import weltatra.android.locus.R
import java.io.File
import java.util.ArrayList

/**
 * Map shading preference. The dialog writes edits straight into these fields, and they are
 * persisted under the KEY_* names below.
 */
class PrefMapShading : PrefCustom(
    R.string.shading_maps,
    R.string.shading_maps_desc,
    "KEY_PREF_MAP_SHADING",
    Unit,
    null
) {

    /**
     * Specify, if map shading is enabled.
     */
    val shadingEnabled = ValueFlows.create(false)

    /**
     * Whether sub-option for online maps should be enabled.
     */
    var onlineMaps: Boolean = true
        private set

    /**
     * Whether sub-options for custom offline maps should be enabled.
     */
    var personalMaps: Boolean = true
        private set

    /**
     * Whether sub-option for vector maps should be enabled.
     */
    var vectorMaps: Boolean = true
        private set

    /**
     * Type of shading that is currently selected.
     */
    var shadingType: ShadingType = ShadingType.HILL_SHADING
        private set

    /**
     * Color palette source path if "Coloring" scheme is selected.
     */
    var colorPalette: String = "assets://various/coloring_dem_global.cpt"
        private set

    /**
     * Direction of the hill-shade light: true lights the relief from the top of the map (north-west),
     * false from the bottom (south-east). It is HillShadeTile's lightFromTop, which the tile renderer
     * (TileCacheManager) passes to each new shader and compares with the cached one.
     * From its callers: no control of this version edits it; its default is the cartographers'
     * common light from the north-west (azimuth 315 degrees), the lightFromTop = true vector of
     * HillShadeTile. Stored beside the other shading keys.
     */
    var lightFromTop: Boolean = true
        private set

    init {
        // Both loading and saving go through the shared primary PaidStorage.
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Whether any map shading is active.
     */
    val isAnyShadingActive: Boolean
        get() = isShadingEnabled && onlineMaps || isPersonalMapsEnabled || shadingEnabled.value && vectorMaps

    /**
     * Whether shading on personal maps is enabled. This is `true` if shading is enabled and personal maps
     * preference is `true`.
     */
    val isPersonalMapsEnabled: Boolean
        get() = isShadingEnabled && personalMaps

    /**
     * Whether shading is enabled and available.
     */
    val isShadingEnabled: Boolean
        get() = shadingEnabled.value && prefState.isAvailable()

    /**
     * Each field's current value is the default when its key has never been stored.
     */
    override fun loadSettings(prefs: PaidStorage) {
        shadingEnabled.update(null, prefs.getValue(shadingEnabled.value, "KEY_B_MAP_SHADING_ON_OFF_ON"))
        onlineMaps = prefs.getValue(onlineMaps, "KEY_B_MAP_SHADING_MAPS_ONLINE")
        personalMaps = prefs.getValue(personalMaps, "KEY_B_MAP_SHADING_MAPS_PERSONAL")
        vectorMaps = prefs.getValue(vectorMaps, "KEY_B_MAP_SHADING_MAPS_VECTOR")

        // The stored ordinal indexes ShadingType.entries directly. Reordering the enum remaps
        // saved choices, and a stored value outside the entries range throws here.
        shadingType = ShadingType.entries[prefs.getValue(shadingType.ordinal, "KEY_I_MAP_SHADING_TYPE")]
        colorPalette = prefs.getValue(colorPalette, "KEY_S_MAP_SHADING_COLOR_PALETTE")
        lightFromTop = prefs.getValue(lightFromTop, "KEY_B_MAP_SHADING_LIGHT_FROM_TOP")
    }

    /**
     * These keys must stay identical to the ones read in loadFromPrefs, or a saved value will
     * never be read back.
     */
    override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(shadingEnabled.value, "KEY_B_MAP_SHADING_ON_OFF_ON")
        prefs.putPref(onlineMaps, "KEY_B_MAP_SHADING_MAPS_ONLINE")
        prefs.putPref(personalMaps, "KEY_B_MAP_SHADING_MAPS_PERSONAL")
        prefs.putPref(vectorMaps, "KEY_B_MAP_SHADING_MAPS_VECTOR")

        // The type is stored as its ordinal, not its name, so enum order is part of the stored
        // format.
        prefs.putPref(shadingType.ordinal, "KEY_I_MAP_SHADING_TYPE")
        prefs.putPref(colorPalette, "KEY_S_MAP_SHADING_COLOR_PALETTE")
        prefs.putPref(lightFromTop, "KEY_B_MAP_SHADING_LIGHT_FROM_TOP")
    }

    /**
     * Returns `true` if passed layer has shading enabled.
     */
    fun hasShadingForLayer(layer: MapLayer): Boolean {
        // Online layers need the availability check, via isShadingEnabled. Local layers backed by
        // OfflineSqliteMap or TileSource follow the raw switch and vectorMaps. Every other local
        // source counts as a personal map. Layers that are neither online nor local never get
        // shading. TileSource (the Garmin IMG map) stays out of the build: nothing in this program
        // creates one, so its case is left out of the check.
        return when (layer) {
            is OnlineMapLayer -> isShadingEnabled && onlineMaps
            is LocalMapLayer -> when (layer.source) {
                is OfflineSqliteMap ->
                    shadingEnabled.value && vectorMaps
                else ->
                    isPersonalMapsEnabled
            }
            else ->
                false
        }
    }

    override fun defaultSummary(): AnnotatedText {
        // "Enabled" means shading is on, available, and at least one map kind is selected. The
        // switch alone shows "disabled" when every map kind is unchecked.
        val strId = if (isShadingEnabled && (onlineMaps || personalMaps || vectorMaps))
            R.string.enabled else R.string.disabled
        return AnnotatedText(strId)
    }

    /**
     * The shared hill-shade cache is dropped before the map refresh, so the refresh cannot reuse
     * shading built under the previous settings.
     */
    override fun onHide() {
        if (HillShadeCache.instance != null) {
            HillShadeCache.instance = null
        }
        LocusUtils.getMapState().refresh()
    }

    override fun createDialog(context: ActivityContext): PrefDialogFragment<PrefMapShading> {
        return (ShadingPrefFragment())
    }


    /**
     * The dialog edits the preference object in place. Every change also sets shouldSave so the
     * host persists it.
     */
    class ShadingPrefFragment : PrefDialogFragment<PrefMapShading>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        // on/of switch
        lateinit var onOffSwitch: StoreItemsHelper

        // check boxes - map sources
        lateinit var onlineMapsCheckBox: CheckBox
        lateinit var personalMapsCheckBox: CheckBox
        lateinit var vectorMapsCheckBox: CheckBox

        // radio buttons - shading type
        lateinit var typeRadioGroup: RadioChoiceGroup
        lateinit var hillShadingRadio: RadioButton
        lateinit var slopeRadio: RadioButton
        lateinit var aspectRadio: RadioButton
        lateinit var colorRadio: RadioButton

        // color source
        lateinit var colorSourceText: TextView

        override fun buildDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            /* LOAD CONTENT */
            val pref = preference as PrefMapShading
            val view = View.inflate(requireContext(), R.layout.pref_map_shading, null).apply {
                // main switch
                onOffSwitch = StoreItemsHelper(this).apply {
                    styleTextViews()
                }

                // check boxes to specify for what maps should be shading used
                onlineMapsCheckBox = this.findViewById(R.id.checkbox_online_maps)
                personalMapsCheckBox = this.findViewById(R.id.checkbox_personal_maps)
                vectorMapsCheckBox = this.findViewById(R.id.checkbox_vector_maps)

                // main radio buttons
                hillShadingRadio = this.findViewById(R.id.radio_button_shading_hillshading)
                slopeRadio = this.findViewById(R.id.radio_button_shading_slope)
                // The slope label is extended with its threshold steps, so the layout text for
                // this button is overwritten.
                slopeRadio.text = ResourceUtils.getStringRes(R.string.shading_maps_type_slopes) + " ( > 30°, 35°, 40°, ... )"
                aspectRadio = this.findViewById(R.id.radio_button_shading_aspect)
                colorRadio = this.findViewById(R.id.radio_button_shading_color)
                colorSourceText = this.findViewById(R.id.text_view_shading_color_value)

                // clickButtonAt below selects by ShadingType ordinal. The order of addButton calls
                // must therefore follow the enum's declaration order, not the on-screen order.
                typeRadioGroup = RadioChoiceGroup().apply {
                    addButton(hillShadingRadio)
                    addButton(slopeRadio)
                    addButton(colorRadio)
                    addButton(aspectRadio)
                }
                typeRadioGroup.clickButtonAt(pref.shadingType.ordinal)
                // The listener is attached only after the initial selection. Restoring the stored
                // type therefore cannot reach onClick, which for coloring would open the theme
                // picker.
                typeRadioGroup.listener = this@ShadingPrefFragment

                // An empty stored path is replaced by the global palette and written back to the
                // preference.
                setColorSource(pref.colorPalette)

                // add slope / aspect hint buttons
                this.findViewById<ImageButton>(R.id.image_button_shading_slope_hint).setOnClickListener(
                    LegendClickListener(this@ShadingPrefFragment, 0))
                this.findViewById<ImageButton>(R.id.image_button_shading_aspect_hint).setOnClickListener(
                    LegendClickListener(this@ShadingPrefFragment, 1))
            }

            /* SET DEFAULT VALUES */
            onOffSwitch.setToggleChecked(pref.shadingEnabled.value)
            // Initial states are set before listeners are attached. This keeps onCheckedChanged
            // from firing and marking an unchanged dialog for saving.
            onlineMapsCheckBox.isChecked = pref.onlineMaps
            personalMapsCheckBox.isChecked = pref.personalMaps
            vectorMapsCheckBox.isChecked = pref.vectorMaps
            // Sub-options start disabled when the main switch is off.
            updateEnabledState()

            /* SET LISTENERS TO OPTIONS */
            onOffSwitch.setToggleListener(this)
            onlineMapsCheckBox.setOnCheckedChangeListener(this)
            personalMapsCheckBox.setOnCheckedChangeListener(this)
            vectorMapsCheckBox.setOnCheckedChangeListener(this)

            /* CREATE AND CUSTOMIZE DIALOG SHELL */
            return DialogBuilder(requireContext(), true).setFullHeight(true).apply {
                setTitle(R.string.shading_maps, R.drawable.ic_map_shading)
                contentView = view
                expandContent = true
            }.create()
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Map shading", "PrefMapShading.PrefFragment",
                null, null
            )
        }

        /**
         * The main switch is matched through its `extra` button. Any other view returns early,
         * leaving state and shouldSave untouched.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView) {
                onOffSwitch.extra -> {
                    val pref = requireFactory() as PrefMapShading
                    pref.shadingEnabled.update(null, isChecked)
                }
                onlineMapsCheckBox -> (requireFactory() as PrefMapShading).onlineMaps = isChecked
                personalMapsCheckBox -> (requireFactory() as PrefMapShading).personalMaps = isChecked
                vectorMapsCheckBox -> (requireFactory() as PrefMapShading).vectorMaps = isChecked
                else -> return
            }

            updateEnabledState()
            shouldSave = true
        }

        /**
         * Only the four type radios are handled. Picking coloring sets the type immediately, even
         * if the theme picker is then dismissed without a choice.
         */
        override fun onClick(view: View) {
            when (view) {
                hillShadingRadio -> (requireFactory() as PrefMapShading).shadingType = ShadingType.HILL_SHADING
                slopeRadio -> (requireFactory() as PrefMapShading).shadingType = ShadingType.SLOPE
                aspectRadio -> (requireFactory() as PrefMapShading).shadingType = ShadingType.ASPECT
                colorRadio -> {
                    // change shading type
                    (requireFactory() as PrefMapShading).shadingType = ShadingType.COLORING

                    // prepare items for choice
                    val items = ArrayList<ListItemParams>().apply {
                        // The list is built as a header, the five bundled palettes, and then, only
                        // if any files are found, a second header with the palette files from
                        // data/interpolators under the app root.
                        add(DeviceUtils.textMessage(R.string.themes_internal))
                        add(createThemeItem("assets://various/coloring_dem_global.cpt"))
                        add(createThemeItem("assets://various/coloring_dem_lowland.cpt"))
                        add(createThemeItem("assets://various/coloring_dem_highland.cpt"))
                        add(createThemeItem("assets://various/coloring_dem_alps.cpt"))
                        add(createThemeItem("assets://various/coloring_dem_mountains.cpt"))
                    }
                    val themes = FileUtils.listFilesFiltered(File(LocusUtils.rootPath, "data/interpolators/"),
                        ActionDispatcher(26) as (File) -> Boolean
                    )
                    if (!themes.isEmpty()) {
                        items.add(DeviceUtils.textMessage(R.string.themes_external))
                        themes.forEach {
                            items.add(createThemeItem(it.absolutePath))
                        }
                    }

                    // configure title
                    val dialogBuilder = DialogBuilder(requireContext(), true).setFullHeight(true)
                    dialogBuilder.setTitle(R.string.choose_theme, null)

                    // show standard list pop-up to show choices
                    AppDialog.showListDialog(dialogBuilder, items) { it as ListItemParams
                        // The item value is the path stored by createThemeItem. Bundled and
                        // external paths both end in setColorSource.
                        when (it.value) {
                            "assets://various/coloring_dem_alps.cpt",
                            "assets://various/coloring_dem_global.cpt",
                            "assets://various/coloring_dem_highland.cpt",
                            "assets://various/coloring_dem_lowland.cpt",
                            "assets://various/coloring_dem_mountains.cpt" -> {
                                setColorSource(it.value as String)
                            }

                            else -> {
                                setColorSource(it.value.toString())
                            }
                        }

                        // update internal variables
                        updateEnabledState()
                        shouldSave = true
                    }
                }
                else -> return
            }

            updateEnabledState()
            shouldSave = true
        }

        /**
         * An empty path falls back to the global palette. The preference and the visible name are
         * updated together so they cannot diverge.
         */
        fun setColorSource(path: String) {
            val string = if (path.isEmpty()) {
                "assets://various/coloring_dem_global.cpt"
            } else {
                path
            }
            (requireFactory() as PrefMapShading).colorPalette = string
            colorSourceText.text = getThemeName(string)
        }

        /**
         * All sub-controls follow the raw switch value, not availability. They stay editable while
         * shading is switched on but unavailable.
         */
        fun updateEnabledState() {
            onlineMapsCheckBox.isEnabled = (requireFactory() as PrefMapShading).shadingEnabled.value
            personalMapsCheckBox.isEnabled = (requireFactory() as PrefMapShading).shadingEnabled.value
            vectorMapsCheckBox.isEnabled = (requireFactory() as PrefMapShading).shadingEnabled.value
            typeRadioGroup.setAllEnabled((requireFactory() as PrefMapShading).shadingEnabled.value)
            colorSourceText.isEnabled = (requireFactory() as PrefMapShading).shadingEnabled.value
        }

        companion object {

            /**
             * Only external files get a description, which is their full path. Bundled palettes
             * show just their localized name.
             */
            fun createThemeItem(themePath: String): ListItemParams {
                return ListItemParams(0L).apply {
                    title = getThemeName(themePath)

                    // add only if it's external path
                    if (!themePath.startsWith("assets://", false)) {
                        subtitle = themePath
                    }
                    value = themePath
                }
            }

            /**
             * The five bundled palettes map to localized names. Any other path is named by
             * FileUtils.generateName2.
             */
            fun getThemeName(themePath: String): String {
                return when (themePath) {
                    "assets://various/coloring_dem_alps.cpt" -> ResourceUtils.getStringRes(R.string.alps)
                    "assets://various/coloring_dem_global.cpt" -> ResourceUtils.getStringRes(R.string.universal)
                    "assets://various/coloring_dem_highland.cpt" -> ResourceUtils.getStringRes(R.string.highland)
                    "assets://various/coloring_dem_lowland.cpt" -> ResourceUtils.getStringRes(R.string.lowland)
                    "assets://various/coloring_dem_mountains.cpt" -> ResourceUtils.getStringRes(R.string.mountains)
                    else -> FileUtils.generateName2(themePath)
                }
            }

            /**
             * Builds a 48×48 ARGB_8888 bitmap filled with one color, 48·48·4 = 9216 bytes per
             * icon.
             */
            fun createColorItem(fragment: ShadingPrefFragment, name: String, color: Int): ListItemView {
                // small square icon filled with the color
                val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(color)
                return ListItemView(fragment.requireContext()).apply {
                    setIcon(bitmap)
                    setTextPrim(name)
                }
            }
        }
    }
}
