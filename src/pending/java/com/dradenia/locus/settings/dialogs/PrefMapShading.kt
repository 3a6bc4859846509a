/*
 * Holds the map shading preference: an on/off flag, three flags choosing which kinds of map get
 * shading, the shading type and a color palette path, all loaded from and saved to a preference
 * section under fixed keys. Map code asks isShadingApplicable for each map, and that method
 * combines these flags with ShadingSupport availability, while getSummary reduces them to one
 * enabled or disabled text. The nested ShadingFragment builds the settings dialog and copies the
 * preference into its widgets before it attaches listeners. After that, each change is written
 * straight back into the preference and the dialog is marked modified. Choosing the coloring type
 * also opens a chooser listing bundled palettes and user-supplied palette files.
 */
package com.dradenia.locus.settings.dialogs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import app.AppDirectories
import app.locus.util2.LocusUtils as AppServices
import cache.ShadingCache
import choosers.ListChooser
import com.dradenia.android.library.core.gui.listTools.ListItemView
import com.dradenia.android.library.core.settings.values.PrefCustom
import dialog.CustomDialog
import app.dialog.DialogBuilder
import app.files2.FileUtils
import app.dispatch3.PrefDialogFragment
import items.ChoiceItem
import kotlinx.coroutines.flow.MutableStateFlow
import lists.ListHeaders
import maps.BaseMap
import maps.OfflineMap
import maps.OnlineMap
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import app.settings.ui2.ShadingType
import toggles.OnOffSwitch
import app.context.ResourceUtils
import app.connectivity.StringUtils
import vector.VectorMapSource
import vector.VectorTileSource
import widgets.RadioButtonGroup
import java.io.File
import java.util.ArrayList

/**
 * Preference for map shading.
 */
class PrefMapShading : PrefCustom(
    R.string.shading_maps,
    R.string.shading_maps_desc,
    "KEY_PREF_MAP_SHADING",
    emptyList(),
    null) {



    // preference state
    val onOffState = MutableStateFlow(false)
    /**
     * Each flag limits shading to one kind of map, and they only matter while onOffState is true;
     * all three start as true.
     */
    var mapsOnline = true
    var mapsPersonal = true
    var mapsVector = true

    // shading type
    var shadingType = ShadingType.HILL_SHADING
    var colorPalette: String = "assets://various/coloring_dem_global.cpt"

    // add to the list
    init { register(PreferenceSection.prim) }

    /**************************************************/
    /** OVERRIDDEN BASE METHODS **/
    /**************************************************/

    override fun loadSettings(ex: PreferenceSection) {
        // read state
        onOffState.value = ex.readValue(onOffState.value, "KEY_B_MAP_SHADING_ON_OFF_ON") as Boolean
        mapsOnline = ex.readValue(mapsOnline, "KEY_B_MAP_SHADING_MAPS_ONLINE") as Boolean
        mapsPersonal = ex.readValue(mapsPersonal, "KEY_B_MAP_SHADING_MAPS_PERSONAL") as Boolean
        mapsVector = ex.readValue(mapsVector, "KEY_B_MAP_SHADING_MAPS_VECTOR") as Boolean

        // shading type
        shadingType = ShadingType.entries.get(ex.readValue(shadingType.ordinal, "KEY_I_MAP_SHADING_TYPE") as Int)
        colorPalette = ex.readValue(colorPalette, "KEY_S_MAP_SHADING_COLOR_PALETTE") as String

    }

    /**
     * Writes under the same keys that loadSettings reads. The type is stored as its enum ordinal,
     * so reordering the ShadingType entries changes what saved values mean, and a stored ordinal
     * outside the entries range makes loadSettings throw.
     */
    override fun saveSettings(ex: PreferenceSection) {
        // save state
        ex.writeValue(onOffState.value, "KEY_B_MAP_SHADING_ON_OFF_ON")
        ex.writeValue(mapsOnline, "KEY_B_MAP_SHADING_MAPS_ONLINE")
        ex.writeValue(mapsPersonal, "KEY_B_MAP_SHADING_MAPS_PERSONAL")
        ex.writeValue(mapsVector, "KEY_B_MAP_SHADING_MAPS_VECTOR")

        // shading type
        ex.writeValue(shadingType.ordinal, "KEY_I_MAP_SHADING_TYPE")
        ex.writeValue(colorPalette, "KEY_S_MAP_SHADING_COLOR_PALETTE")
    }

    /**************************************************/
    /**  MAIN METHODS  **/
    /**************************************************/

    val shadingEnabled: Boolean
        get() = onOffState.value && ShadingSupport.isAvailable()

    /**
     * Check if shading is applicable for passed item.
     * @param item map to check
     * @return <code>true</code> if shading can be applied
     */
    fun isShadingApplicable(item: BaseMap): Boolean {
        // Online maps need shadingEnabled plus mapsOnline. Offline maps backed by a vector source
        // check only onOffState and mapsVector, skipping the ShadingSupport availability check,
        // and other offline maps go through isPersonalShadingEnabled. Example: with the switch on,
        // ShadingSupport unavailable and all flags true, an online map gets false but a vector
        // offline map gets true. Any other BaseMap kind gets false.
        return when (item) {
            is OnlineMap -> shadingEnabled && mapsOnline
            is OfflineMap -> {
                when (item.mapSource) {
                    is VectorMapSource,
                    is VectorTileSource -> onOffState.value && mapsVector
                    else -> isPersonalShadingEnabled
                }
            }
            else -> false
        }
    }

    /**
     * Reflect private map shading state.
     */
    val isPersonalShadingEnabled: Boolean
        get() = shadingEnabled && mapsPersonal

    override fun getSummary(): CharSequence {
        // Shows enabled only when shading is on and available and at least one kind of map is
        // selected. For example, with the switch on but all three flags false, the summary shows
        // disabled.
        return if (shadingEnabled && (mapsOnline || mapsPersonal || mapsVector)) {
            ResourceUtils.getStringRes(R.string.enabled)!!
        } else {
            ResourceUtils.getStringRes(R.string.disabled)!!
        }
    }

    /**************************************************/
    /** OVERRIDDEN METHODS **/
    /**************************************************/

    override fun clearCaches() {
        // clear local caches
        if (ShadingCache.cache != null) {
            // The shared shading cache is emptied first, and only then is the map state asked to
            // refresh, so the refresh runs with no cached shading.
            ShadingCache.cache = null
        }

        // update global caches
        AppServices.getMapState().refreshMap()
    }

    /**
     * Ignores act and returns a new ShadingFragment on each call.
     */
    override fun createDialog(act: FragmentActivity): PrefDialogFragment<*> {
        return ShadingFragment()
    }

    /**************************************************/
    /** INNER CLASS - fragment for dialog **/
    /**************************************************/

    class ShadingFragment : PrefDialogFragment<PrefMapShading>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {



        // on/off switch
        lateinit var onOffSwitch: OnOffSwitch

        // checkbox for different types of maps package
        lateinit var onlineMapsCheckBox: CheckBox
        lateinit var personalMapsCheckBox: CheckBox
        lateinit var vectorMapsCheckBox: CheckBox

        // shading type
        lateinit var shadingTypeGroup: RadioButtonGroup
        /**
         * The four radios are held together by shadingTypeGroup, and onClick maps each one to its
         * ShadingType by identity.
         */
        lateinit var hillShadingRadio: RadioButton
        lateinit var slopeShadingRadio: RadioButton
        lateinit var aspectShadingRadio: RadioButton
        lateinit var colorShadingRadio: RadioButton
        /**
         * Shows the readable name of the chosen palette and is updated only through
         * setColorSource.
         */
        lateinit var colorSourceView: TextView

        /**
         * Every widget is filled from the preference before any listener is attached. Because of
         * this order, setting the initial states does not call onCheckedChanged or mark the dialog
         * modified.
         */
        override fun createDialog(savedInstanceState: Bundle?,
                                  pref: PrefCustom): CustomDialog {

            // reference data
            val shading = pref as PrefMapShading

            // initialize view
            val view = View.inflate(f0(), R.layout.pref_map_shading, null)

            // on/off switch
            onOffSwitch = OnOffSwitch(view)
            onOffSwitch.setup()

            // map types check boxes
            onlineMapsCheckBox = view.findViewById(R.id.checkbox_online_maps)
            personalMapsCheckBox = view.findViewById(R.id.checkbox_personal_maps)
            vectorMapsCheckBox = view.findViewById(R.id.checkbox_vector_maps)

            // shading type
            hillShadingRadio = view.findViewById(R.id.radio_button_shading_hillshading)
            slopeShadingRadio = view.findViewById(R.id.radio_button_shading_slope)
            // A fixed suffix listing angle thresholds is appended to the localized slope label.
            slopeShadingRadio.text = (ResourceUtils.getStringRes(R.string.shading_maps_type_slopes)
                    + " ( > 30°, 35°, 40°, ... )")
            aspectShadingRadio = view.findViewById(R.id.radio_button_shading_aspect)
            colorShadingRadio = view.findViewById(R.id.radio_button_shading_color)
            colorSourceView = view.findViewById(R.id.text_view_shading_color_value)
            // The group forwards radio clicks to this fragment's onClick, and the active radio is
            // selected from the ordinal of the stored type.
            shadingTypeGroup = RadioButtonGroup().apply {
                add(hillShadingRadio)
                add(slopeShadingRadio)
                add(colorShadingRadio)
                add(aspectShadingRadio)

                // select active
                select(shading.shadingType.ordinal)

                // listen to changes
                onClickListener = this@ShadingFragment
            }
            // Passes through setColorSource, so an empty stored palette is replaced by the global
            // default and written back into the preference.
            setColorSource(shading.colorPalette)

            // description
            view.findViewById<ImageButton>(R.id.image_button_shading_slope_hint)
                    .setOnClickListener { i18n.onInfoDialog(f0(), ResourceUtils.getStringRes(R.string.shading_maps_type_slopes_desc), null) }
            view.findViewById<ImageButton>(R.id.image_button_shading_aspect_hint)
                    .setOnClickListener { i18n.onInfoDialog(f0(), ResourceUtils.getStringRes(R.string.shading_maps_type_aspect_desc), null) }

            // apply active state
            onOffSwitch.setChecked(shading.onOffState.value)
            onlineMapsCheckBox.isChecked = shading.mapsOnline
            personalMapsCheckBox.isChecked = shading.mapsPersonal
            vectorMapsCheckBox.isChecked = shading.mapsVector
            // Must run after shadingTypeGroup and colorSourceView are assigned, because it touches
            // them. When shading is off, it disables every control except the switch.
            updateEnabledState()

            // listen to changes
            onOffSwitch.setOnCheckedChangeListener(this)
            onlineMapsCheckBox.setOnCheckedChangeListener(this)
            personalMapsCheckBox.setOnCheckedChangeListener(this)
            vectorMapsCheckBox.setOnCheckedChangeListener(this)

            // create dialog
            return DialogBuilder(requireActivity(), true).apply {
                setTitle(R.string.shading_maps, R.drawable.ic_map_shading)
                contentView = view
                expandContent = true
            }.let {
                it.create(it.style)
            }
        }

        override fun getState(): ScreenInfo? {
            return ScreenInfo("Map shading", "PrefMapShading.PrefFragment", null)
        }

        /**
         * Null or text-less input falls back to the bundled global palette. The value goes into
         * the preference right away, and the label shows getThemeName of it: a bundled alps path
         * shows the localized alps name, while an external file shows its file name.
         */
        fun setColorSource(theme: String?) {
            var theme = theme
            if (!StringUtils.hasText(theme)) {
                theme = "assets://various/coloring_dem_global.cpt"
            }

            // store internally
            getPref().colorPalette = theme

            // update view, shift icon data
            colorSourceView.text = getThemeName(theme)
        }

        /**
         * Enables or disables the map checkboxes, the type radios and the palette label together
         * from the current switch state, and is called after every accepted change.
         */
        fun updateEnabledState() {
            onlineMapsCheckBox.isEnabled = getPref().onOffState.value
            personalMapsCheckBox.isEnabled = getPref().onOffState.value
            vectorMapsCheckBox.isEnabled = getPref().onOffState.value
            shadingTypeGroup.setEnabled(getPref().onOffState.value)
            colorSourceView.isEnabled = getPref().onOffState.value
        }

        /**
         * Buttons are matched by identity, and each known one copies isChecked into its preference
         * field. After that the enabled state is refreshed and modified is set. Unknown buttons
         * return early and change nothing.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView === onOffSwitch.button) {
                getPref().onOffState.value = isChecked
            } else if (buttonView === onlineMapsCheckBox) {
                getPref().mapsOnline = isChecked
            } else if (buttonView === personalMapsCheckBox) {
                getPref().mapsPersonal = isChecked
            } else if (buttonView === vectorMapsCheckBox) {
                getPref().mapsVector = isChecked
            } else {
                return
            }
            updateEnabledState()
            modified = true
        }

        /**
         * Maps the clicked radio to a ShadingType. The coloring radio also opens a theme chooser,
         * whose result reaches the preference through setColorSource. Clicks from other views
         * return without marking the dialog modified.
         */
        override fun onClick(v: View) {
            if (v === hillShadingRadio) {
                getPref().shadingType = ShadingType.HILL_SHADING
            } else if (v === slopeShadingRadio) {
                getPref().shadingType = ShadingType.SLOPE
            } else if (v === aspectShadingRadio) {
                getPref().shadingType = ShadingType.ASPECT
            } else if (v === colorShadingRadio) {
                getPref().shadingType = ShadingType.COLORING

                // prepare list for dialog
                val list: MutableList<Any> = ArrayList()

                // add automatic themes
                list.add(ListHeaders.create(R.string.themes_internal))
                // Bundled palettes are always listed under the internal header, with the global
                // palette first.
                list.add(createThemeItem("assets://various/coloring_dem_global.cpt"))
                list.add(createThemeItem("assets://various/coloring_dem_lowland.cpt"))
                list.add(createThemeItem("assets://various/coloring_dem_highland.cpt"))
                list.add(createThemeItem("assets://various/coloring_dem_alps.cpt"))
                list.add(createThemeItem("assets://various/coloring_dem_mountains.cpt"))

                // list files with data for interpolation
                val externalThemes = FileUtils.listFilesFiltered(
                        File(AppDirectories.root, "data/interpolators/"),
                        { file: File -> file.name.endsWith(".cpt") })
                // External palettes are the .cpt files in data/interpolators under the app root,
                // and their header is added only when at least one file is found.
                if (externalThemes.size != 0) {
                    // add section title
                    list.add(ListHeaders.create(R.string.themes_external))

                    // show list to chose theme
                    for (file in externalThemes) {
                        list.add(createThemeItem(file.absolutePath))
                    }
                }

                // ask what version of data should be used
                ListChooser.show(DialogBuilder(requireActivity(), true).apply {
                            // Whatever the chooser passes back is turned into a string and handed
                            // to setColorSource, which stores it and updates the label.
                            setTitle(R.string.choose_theme, null)
                        }, list) { fontDataId -> setColorSource(fontDataId.toString()) }
            } else {
                return
            }
            // Reached by all four radios; for the coloring radio it runs right after the chooser
            // is requested.
            updateEnabledState()
            modified = true
        }

        companion object {

            /**
             * The title is the readable name and the tag keeps the full path string. The full path
             * is also shown as the description, but only for files that are not bundled.
             */
            fun createThemeItem(theme: String): ChoiceItem {
                val themeItem = ChoiceItem(0)
                themeItem.title = getThemeName(theme)
                if (!theme.startsWith("assets://")) {
                    themeItem.description = theme
                }
                themeItem.tag = theme
                return themeItem
            }

            /**
             * The five bundled palette paths map to localized names, and any other string is shown
             * by its file name through FileUtils.getFileName.
             */
            fun getThemeName(theme: String): String {
                return when (theme) {
                    "assets://various/coloring_dem_alps.cpt" -> ResourceUtils.getStringRes(R.string.alps)
                    "assets://various/coloring_dem_highland.cpt" -> ResourceUtils.getStringRes(R.string.highland)
                    "assets://various/coloring_dem_lowland.cpt" -> ResourceUtils.getStringRes(R.string.lowland)
                    "assets://various/coloring_dem_global.cpt" -> ResourceUtils.getStringRes(R.string.universal)
                    "assets://various/coloring_dem_mountains.cpt" -> ResourceUtils.getStringRes(R.string.mountains)
                    else -> FileUtils.getFileName(theme)
                }
            }

            fun createColorItem(
                    fragment: ShadingFragment,
                    text: String,
                    color: Int): ListItemView {

                // create bitmap
                val b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                Canvas(b).drawColor(color)

                // create view
                return ListItemView(fragment.requireActivity()).apply {
                    setIcon(b)
                    setTextPrim(text)
                }
            }
        }
    }
}
