package com.dradenia.locus.settings.values

import app.dispatch6.ActivityContext
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.animation.TransitionStyle
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import bradanix.CoordinateGridItem
import app.values.Unit2
import dividers.DividerDecoration
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.graphics.IconBuilder
import app.storeitems.StoreItemsHelper
import app.map.action.MapContent
import weltatra.android.locus.R
import app.convert.LooseValueParser
import app.dispatch3.PrefDialogFragment
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.ScreenCategory
import views.applyFabVisibilityTracking
import views.hideView as hideViewWithCallback
import app.views.observeVisibility
import views.setMarginLeft
import app.views.setVisibilityAnimated
import views.showView as showViewWithCallback

/**
 * Implementation of the auto zoom functionality.
 * This functionality defines map scale per speed.
 */
class PrefAutoZoom : PrefCustom(
    R.string.pref_auto_zoom,
    R.string.pref_auto_zoom_desc,
    "KEY_DIA_AUTO_ZOOM",
    Unit,
    null) {

    /**
     * Property saying if the feature of auto zooming is turned on or off. Set from outside by the
     * change actions (AutoZoomSetter) that the settings switches hand to setValue.
     */
    var autoZoomEnabled: Boolean = false

    /** Whether automatic zooming should also apply on command rescale (AutoZoomSetter mode 0). */
    var zoomOnCommandRescale: Boolean = false

    /** List of speeds, where screen scale is changed according to {@link scales} */
    var speeds: DoubleArray = doubleArrayOf()
        private set
    /** List of scales corresponding to the speeds from {@link speeds} */
    var scales: DoubleArray = doubleArrayOf()
        private set

    init {
        // attach manually to the storage
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(ac: ActivityContext): PrefDialogFragment<PrefAutoZoom> {
        return PrefFragment()
    }

    override fun loadSettings(ps: PaidStorage) {
        // load enabled information
        autoZoomEnabled = ps.getPref(false, "KEY_B_MAP_AUTO_ZOOM_ENABLE")

        // load option if it's allowed
        if (ResourceUtils.getBooleanRes(R.bool.param_allow_auto_zoom_on_command_rescale, true)) {
            zoomOnCommandRescale = ps.getPref(true, "KEY_B_AUTO_ZOOM_ON_COMMAND_RESCALE")
        }

        // defaults are used, if values are not loaded correctly
        var resetValues = true
        if (ps.contains("KEY_L_AUTO_ZOOM_SPEEDS")) {
            // load speeds and scales directly from storage
            val speeds = ps.getStringList("KEY_L_AUTO_ZOOM_SPEEDS")
            val scales = ps.getStringList("KEY_L_AUTO_ZOOM_SCALES")

            // check if speeds and scales match
            if (speeds.size != scales.size) {
                // try to load old zooms
                val zooms = ps.getStringList("KEY_L_AUTO_ZOOM_ZOOMS")
                if (speeds.size == zooms.size) {
                    // convert old zooms to new scales
                    this.speeds = DoubleArray(speeds.size) {
                        LooseValueParser.parseDoubleOrZero(speeds[it])
                    }
                    // If the conversion throws, speeds have already been replaced but scales have
                    // not. resetValues then stays true, so loadDefaults overwrites both and keeps
                    // them the same length.
                    try {
                        this.scales = DoubleArray(zooms.size) {
                            val scaleOld = LooseValueParser.parseDoubleOrZero(zooms[it])
                            val zoom = scaleOld.toInt()
                            // Legacy entries store the zoom level in the integer part and a
                            // fraction in the decimals. For example, 12.5 gives zoom 12 and the
                            // factor 1.5, since 0.5 + 1.0 = 1.5.
                            CoordinateGridItem.levelScale(zoom, 4, scaleOld - zoom + 1.0)!!.cameraScale
                        }
                        resetValues = false
                    } catch (e: Exception) {
                        logE("loadPrivate($ps), unable to correctly convert old `scale` to new system", e)
                    }
                }
            } else {
                this.speeds = DoubleArray(speeds.size) {
                    LooseValueParser.parseDoubleOrZero(speeds[it])
                }
                this.scales = DoubleArray(scales.size) {
                    LooseValueParser.parseDoubleOrZero(scales[it])
                }
                resetValues = false
            }
        }

        // if we have too much invalid scales, reinitialise defaults
        if (this.scales.count { it < 1000.0 } > 1) {
            logD("loadPrivate(), invalid scales detected, reloading defaults")
            resetValues = true
        }

        if (resetValues) {
            loadDefaults()
        }
    }

    // populate default scales
    private fun loadDefaults() {
        // Each default speed doubles the previous one, for example 13.89 * 2 = 27.78. Scales
        // shrink as speed grows: 186413.56 / 2 = 93206.78 and then / 4 = 23301.69. Speeds are kept
        // ascending to match the order that addValue maintains.
        speeds = doubleArrayOf(0.0, 13.88888888888889, 27.77777777777778, 55.55555555555556)
        scales = doubleArrayOf(186413.55842985213, 93206.77921492606, 23301.694803731516,
            11650.847401865758)
    }

    override fun saveSettings(ps: PaidStorage) {
        // save tracking options
        ps.putPref(autoZoomEnabled, "KEY_B_MAP_AUTO_ZOOM_ENABLE")
        ps.putPref(zoomOnCommandRescale, "KEY_B_AUTO_ZOOM_ON_COMMAND_RESCALE")

        // save speeds, scales
        ps.putStringList("KEY_L_AUTO_ZOOM_SPEEDS", speeds.map { "$it" })
        ps.putStringList("KEY_L_AUTO_ZOOM_SCALES", scales.map { "$it" })
    }

    /**
     * Add value into auto zooming. If same speed already exists, value is just replaced.
     *
     * @param speed defined speed
     * @param scale the scale
     */
    fun addValue(
        speed: Double,
        scale: Double
    ) {
        // Removing first means a speed appears at most once, so an existing value is replaced.
        // Matching uses exact double equality.
        removeValue(speed)

        // find speed's index
        var index = 0
        for (i in speeds.indices) {
            if (speed > speeds[i]) {
                index += 1
            } else {
                break
            }
        }

        // update elements
        // scale
        val newScales = DoubleArray(scales.size + 1)
        System.arraycopy(scales, 0, newScales, 0, index)
        newScales[index] = scale
        System.arraycopy(scales, index, newScales, index + 1, scales.size - index)
        scales = newScales

        // speeds
        val newSpeeds = DoubleArray(speeds.size + 1)
        System.arraycopy(speeds, 0, newSpeeds, 0, index)
        newSpeeds[index] = speed
        System.arraycopy(speeds, index, newSpeeds, index + 1, speeds.size - index)
        speeds = newSpeeds

        // inform about change
        setValueWithDefaults(Unit, true, true)
    }

    /**
     * Check if the feature is ready to run.
     * @return `true` if ready, `false` if not.
     */
    fun isActive(): Boolean {
        // Both the user toggle and the preference state must allow the feature.
        return autoZoomEnabled && prefState.isEnabled
    }

    /**
     * Remove value from auto zooming.
     *
     * @param speed defined speed
     */
    fun removeValue(speed: Double) {
        // find speed's index
        val index = speeds.indexOfFirst { it == speed }
        // An unknown speed is a no-op and nothing is committed.
        if (index < 0) {
            return
        }

        // update elements
        val newSpeeds = DoubleArray(speeds.size - 1)
        System.arraycopy(speeds, 0, newSpeeds, 0, index)
        System.arraycopy(speeds, index + 1, newSpeeds, index, speeds.size - index - 1)
        speeds = newSpeeds

        val newScales = DoubleArray(scales.size - 1)
        System.arraycopy(scales, 0, newScales, 0, index)
        System.arraycopy(scales, index + 1, newScales, index, scales.size - index - 1)
        scales = newScales

        // inform about change
        setValueWithDefaults(Unit, true, true)
    }

    /**
     * Set new values for auto zooming.
     *
     * @param s double speed data
     * @param sc double scale data
     */
    fun setValues2(
        s: DoubleArray,
        sc: DoubleArray
    ) {
        // Unequal lengths leave the current values untouched.
        if (s.size != sc.size) {
            logW("setValues(${s.contentToString()}, ${sc.contentToString()}), invalid parameters")
            return
        }

        // set values one by one
        this.speeds = doubleArrayOf()
        this.scales = doubleArrayOf()
        for (i in s.indices) {
            addValue(s[i], sc[i])
        }
    }

    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText(when {
            !isActive() -> R.string.disabled
            // A single point defines no range, so fewer than two speeds is reported as invalid
            // even while active.
            speeds.size < 2 -> R.string.invalid_value
            else -> R.string.enabled
        })
    }

    /**
     * Main fragment allowing to choose different zooming for different speeds.
     */
    class PrefFragment : PrefDialogFragment<PrefAutoZoom>() {

        /** Resources */
        private lateinit var mainView: View

        // items
        private lateinit var onOffPref: StoreItemsHelper
        var selectedEntry: SpeedScale? = null
        private val zoomItems = ArrayList<SpeedScale>()

        /** UI elements */
        lateinit var mapFragment: MapViewFragment
        var pendingJob: MapContent? = null
        private lateinit var noDataView: PanelInfoView
        private lateinit var parametersList: RecyclerView
        lateinit var speedEdit: EditText
        private lateinit var saveButton: Button
        private lateinit var fabAdd: FloatingActionButton
        private lateinit var onCommandRescaleCheck: CheckBox

        override fun onDestroy() {
            super.onDestroy()
            // The map content created once the map was ready is released before the map fragment
            // is removed.
            pendingJob?.destroyMapContent2()
            pendingJob = null

            // remove fragment
            try {
                parentFragmentManager.commit {
                    remove(mapFragment)
                }
            } catch (e: Exception) {
                logE("onDestroy()", e)
            }
        }

        override fun getDisplayStyleDefault(): DisplayMode {
            // A missing tablet flag defaults to true, which gives the non-fullscreen mode.
            if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
                return DisplayMode.DEFAULT
            }
            return DisplayMode.FULLSCREEN
        }

        override fun buildDialog(savedInstanceState: Bundle?, factory: PrefCustom): AppDialog {
            // load factory
            val f = factory as PrefAutoZoom

            // The two-column layout is used only on a non-tablet in landscape. A missing tablet
            // flag defaults to true, which means one column.
            val contentViewRes = when {
                !ResourceUtils.getBooleanRes(R.bool.isTablet, true) && DisplayUtils.isLandscape() ->
                    R.layout.pref_auto_zoom_2_column
                else -> R.layout.pref_auto_zoom_1_column
            }
            @SuppressLint("InflateParams")
            mainView = View.inflate(context, contentViewRes, null)

            // on/off button
            onOffPref = StoreItemsHelper(mainView)

            val title = onOffPref.text as TextView
            title.gravity = Gravity.CENTER
            title.typeface = Typeface.DEFAULT_BOLD
            val desc = onOffPref.desc as TextView
            desc.gravity = Gravity.CENTER

            // enable on/off button
            onOffPref.toggleChecked = f.autoZoomEnabled
            // The toggle updates the preference object directly and then refreshes the map and the
            // list.
            onOffPref.toggleListener = { checked ->
                f.autoZoomEnabled = checked
                updateMapState()
            }

            noDataView = mainView.findViewById(R.id.view_no_data)
            parametersList = mainView.findViewById(R.id.rv_parameters)
            parametersList.layoutManager = LinearLayoutManager(context).also { it.orientation = RecyclerView.VERTICAL }

            // create adapter
            val adapter = AutoZoomAdapter(this, requireContext(), zoomItems)

            // add checkbox if allowed
            if (ResourceUtils.getBooleanRes(R.bool.param_allow_auto_zoom_on_command_rescale, true)) {
                // load parent container
                val parent = LinearLayout(requireContext()).also { it.orientation = RecyclerView.VERTICAL }

                // add header for settings
                val header = (LayoutInflater.from(requireContext())
                    .inflate(R.layout.styled_subheader_primary, parent, false) as SubHeader).apply {
                        text = ResourceUtils.getStringRes(R.string.settings)
                    }
                parent.addView(header)

                // add zoom on command rescale check box
                onCommandRescaleCheck = (LayoutInflater.from(requireContext())
                    .inflate(R.layout.view_simple_checkbox, parent, false) as CheckBox)
                    .also {
                        setMarginLeft(ResourceUtils.getDimenPixels(R.dimen.component_padding), it)
                        it.text = ResourceUtils.getStringRes(R.string.pref_auto_zoom_on_command_rescale)
                        it.isChecked = f.zoomOnCommandRescale
                        it.setOnCheckedChangeListener { _, isChecked ->
                            f.zoomOnCommandRescale = isChecked
                        }
                    }
                parent.addView(onCommandRescaleCheck)

                // add to list
                adapter.addFooter(parent)
            }

            // add properties into list
            parametersList.adapter = adapter
            val drawable = IconBuilder().also {
                it.iconRes = R.drawable.var_divider_hor_full_width
            }.buildDrawable()
            parametersList.addItemDecoration(DividerDecoration(drawable))
            parametersList.observeVisibility(true)

            // add main speed/zoom edit capabilities
            speedEdit = mainView.findViewById(R.id.edit_text_speed)

            // set initial value with speed units
            FormatUtils.setTextNumber(speedEdit, 0.0,
                FormatUtils.speedUnits,
                if (DisplayUtils.getScreenCategory() >= ScreenCategory.XLARGE) R.string.speed_for_zoom
                else R.string.speed)

            // add button to save value
            saveButton = mainView.findViewById(R.id.button_save)
            saveButton.setOnClickListener {
                val entry = selectedEntry ?: return@setOnClickListener

                // replace edited entry by new speed and current map scale
                val prefs = this.factory as PrefAutoZoom
                // Replacing means removing the old speed and adding the typed speed with the
                // current map scale. A new entry has speed -1.0, so the removal matches nothing
                // unless -1.0 is stored.
                prefs.removeValue(entry.speed)
                prefs.addValue(FormatUtils.getDouble(speedEdit, FormatUtils.speedUnits),
                    mapFragment.mapView!!.mapContent.cameraState.scale)
                selectedEntry = null
                refreshList()
            }

            // add button to add new item
            fabAdd = mainView.findViewById(R.id.fab_add)
            fabAdd.applyFabVisibilityTracking()
            fabAdd.setOnClickListener {
                // start definition of a new entry for current map scale
                selectedEntry = SpeedScale(-1.0, mapFragment.mapView!!.mapContent.cameraState.scale)
                refreshList()
            }

            // get map view and prepare its content, once it's ready
            mapFragment =
                parentFragmentManager.findFragmentById(R.id.fragment_map_view) as MapViewFragment
            // MapContent can only be built once the map view is ready. It is kept so onDestroy can
            // release it.
            mapFragment.queueAction {
                pendingJob = MapContent(mapFragment.mapView, mainView)
            }

            // update map state
            updateMapState()

            // update GUI
            refreshList()

            // build dialog
            return DialogBuilder(requireContext(), true).also {
                it.setTitle(R.string.pref_auto_zoom,
                    R.drawable.ic_auto_zoom)
                it.setCustomView(mainView)
            }.create(displayStyle == DisplayMode.FULLSCREEN)
        }

        fun refreshList() {
            val newZoomItems = mutableListOf<SpeedScale>().also { list ->
                (factory as PrefAutoZoom).let { f ->
                    for (i in f.speeds.indices) {
                        list.add(SpeedScale(f.speeds[i], f.scales[i]))
                    }
                }
            }
            // The adapter was given this same list instance, so it is refilled in place rather
            // than replaced.
            zoomItems.clear()
            zoomItems.addAll(newZoomItems)
            parametersList.adapter?.notifyDataSetChanged()

            // decide on what to show
            val showList: Boolean
            // The list is shown when the feature is on and there is either a stored entry or an
            // entry being added.
            if ((factory as PrefAutoZoom).autoZoomEnabled && ((factory as PrefAutoZoom).speeds.size != 0 || selectedEntry != null)) {
                showList = true

                // update title
                mainView.findViewById<View>(R.id.sub_header_zooms)
                    .showViewWithCallback()

                // update GUI
                parametersList.setVisibilityAnimated(View.VISIBLE, TransitionStyle.ALPHA)
                noDataView.setVisibilityAnimated(View.GONE, TransitionStyle.ALPHA)
                // fill in editable item
                val entry = selectedEntry
                if (entry != null) {
                    val speed = entry.speed
                    FormatUtils.setTextNumber(speedEdit, if (speed >= 0) speed else 0.0,
                        FormatUtils.speedUnits,
                        if (DisplayUtils.getScreenCategory() >= ScreenCategory.XLARGE) R.string.speed_for_zoom
                        else R.string.speed)
                    if (speed == 0.0) {
                        speedEdit.setText("0.0")
                    }
                    // The map jumps to the entry's scale, so saving without zooming keeps the
                    // original scale.
                    mapFragment.mapView!!.mapContent.cameraState.setScale(entry.scale)
                }

                // update fab
                fabAdd.showViewWithCallback()
            } else {
                showList = false

                // update title
                mainView.findViewById<View>(R.id.sub_header_zooms)
                    .hideViewWithCallback()

                // update visibility
                parametersList.setVisibilityAnimated(View.GONE, TransitionStyle.ALPHA)
                noDataView.setVisibilityAnimated(View.VISIBLE, TransitionStyle.ALPHA)

                // update main text
                // decide
                val title: AnnotatedText
                val description: AnnotatedText
                if ((factory as PrefAutoZoom).autoZoomEnabled) {
                    title = AnnotatedText(R.string.pref_auto_zoom)
                    description = AnnotatedText(R.string.pref_auto_zoom_no_definitions_X,
                        AnnotatedText(image = ResourceImage(R.drawable.ic_add)))

                    // show FAB
                    fabAdd.showViewWithCallback()
                } else {
                    title = AnnotatedText(R.string.feature_disabled)
                    description = AnnotatedText(R.string.pref_auto_zoom_disabled_desc)

                    // hide FAB
                    fabAdd.hideViewWithCallback()
                }
                noDataView.setContent(R.drawable.ill_empty, title,
                    description)
            }

            // show editor only if an entry is selected and list is visible
            if (selectedEntry != null && showList) {
                speedEdit.setVisibilityAnimated(View.VISIBLE, TransitionStyle.ALPHA)
                saveButton.setVisibilityAnimated(View.VISIBLE, TransitionStyle.ALPHA)
            } else {
                speedEdit.setVisibilityAnimated(View.GONE, TransitionStyle.ALPHA)
                saveButton.setVisibilityAnimated(View.GONE, TransitionStyle.ALPHA)
            }
        }

        fun updateMapState() {
            // Map interaction is enabled only while auto zoom is on.
            mapFragment.setMapEnabled((factory as PrefAutoZoom).autoZoomEnabled)
            refreshList()
            ViewUtils.showKeyboard(speedEdit)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Automatic zooming", "PrefAutoZoom.PrefFragment", null, null)
        }
    }
}
