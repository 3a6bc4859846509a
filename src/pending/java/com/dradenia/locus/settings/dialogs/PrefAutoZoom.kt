/*
 * Stores and edits the mapping from speed to map scale used for automatic zoom, along with its
 * on/off flag and an on-command-rescale option, and provides a dialog that edits them against a
 * live map fragment. loadSettings reads the flags and two parallel lists of speeds and scales from
 * a PreferenceSection. When needed, it converts an older list of zoom levels into scales, and it
 * falls back to four built-in pairs when the data is missing, mismatched or holds more than one
 * scale below 1000. saveSettings writes the flags and both lists back as strings, while addValue
 * and removeSpeed keep the two arrays aligned index for index and call PrefUpdater.update after
 * each change. The nested dialog fragment rebuilds its list from those arrays through reloadList
 * after every edit, and it pushes the on/off state and the selected entry's scale to the map
 * controller.
 */
package com.dradenia.locus.settings.dialogs

import o.DeviceUtils
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bd.DialogBuilder
import bd.DialogMode
import bd.DialogView
import c1.PreferenceSection
import com.dradenia.android.library.core.gui.views.PanelInfoView
import com.dradenia.android.library.core.gui.views.SubHeader
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import d10.PresenterLoader
import db.hide
import db.show
import el.AnimProperty
import fl.InputUtils
import ge.PrefDialogFragment
import ge.PrefUpdater
import he.DensityUtils
import app.context.ResourceUtils
import he.UiViewUtils
import j10.LevelLimits
import app.ui6.AnnotatedText as ErrorMessage
import jd.IconInfo
import k00.ScaleConverter
import l6.PresenterView
import m40.ValueUtils
import app.graphics.IconBuilder as DrawableBuilder
import weltatra.android.locus.R
import n90.ArrayUtils
import dividers.DividerDecoration
import wd0.OnOffPanel
import z30.LogComponent
import app.ui4.AnalyticsParams as ScreenInfo

/**
 * Class defines automatic zoom settings.
 */
class PrefAutoZoom :
    PrefCustom(
        R.string.pref_auto_zoom,
        R.string.pref_auto_zoom_desc,
        "KEY_DIA_AUTO_ZOOM",
        Unit,
        null
    ) {

    /**
     * Main information: Is automatic zoom active.
     */
    var autoZoomEnabled = false
    /**
     * Additional: does the zoom with the command to change the scale.
     */
    var zoomOnCommandRescale = false

    /**
     * Correct speed to scale mapping.
     */
    var speeds = DoubleArray(0)
    /**
     * Parallel to speeds: scales[i] is the scale used for speeds[i], so every method that changes
     * one array changes the other at the same index.
     */
    var scales = DoubleArray(0)

    init {
        // Binds this preference to the prim section, which is the section that loadSettings and
        // saveSettings read and write.
        attachSection(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        autoZoomEnabled = settingsEx.getBoolean(false, "KEY_B_MAP_AUTO_ZOOM_ENABLE")
        // The rescale flag is read only when this resource allows it; otherwise the field keeps
        // its current value, which starts as false.
        if (ResourceUtils.getBooleanRes(R.bool.param_allow_auto_zoom_on_command_rescale, true)) {
            zoomOnCommandRescale =
                settingsEx.getBoolean(true, "KEY_B_AUTO_ZOOM_ON_COMMAND_RESCALE")
        }

        // fill data if PrefSection contains it
        var isMalformed = true
        // Without a stored speed list, isMalformed stays true and the defaults below are applied.
        if (settingsEx.containsKey("KEY_L_AUTO_ZOOM_SPEEDS")) {
            // read lists
            val lstSpeed = settingsEx.getList("KEY_L_AUTO_ZOOM_SPEEDS")
            val lstScale = settingsEx.getList("KEY_L_AUTO_ZOOM_SCALES")
            // This zoom-level list is consulted only when the speed and scale lists differ in
            // size; saveSettings never writes it, so after one save the first branch is used.
            val lstZoom = settingsEx.getList("KEY_L_AUTO_ZOOM_ZOOMS")
            // try to fill list values
            if (lstSpeed.size == lstScale.size) {
                // fill all values
                speeds = DoubleArray(lstSpeed.size) { i ->
                    ValueUtils.toDouble(lstSpeed[i])
                }
                // Entries keep their stored order and are not re-sorted here, unlike entries added
                // through addValue.
                scales = DoubleArray(lstScale.size) { ValueUtils.toDouble(lstScale[it]) }
                isMalformed = false
            } else if (lstSpeed.size == lstZoom.size) {
                // read speed list as are
                speeds = DoubleArray(lstSpeed.size) { i ->
                    ValueUtils.toDouble(lstSpeed[i])
                }
                try {
                    // convert old zoom levels to scale values
                    scales = DoubleArray(lstZoom.size) { i ->
                        val levelRaw = ValueUtils.toDouble(lstZoom[i])
                        val level = levelRaw.toInt()
                        // The fractional part of the level becomes a multiplier: for example, a
                        // raw 12.5 gives level 12 and zoom 1.5, so the scale is the level-12 scale
                        // times 1.5.
                        val zoom = levelRaw - level + 1.0
                        if (level < LevelLimits.MIN_LEVEL || level > LevelLimits.MAX_LEVEL) {
                            // The exception aborts the whole array build, so one bad level
                            // discards the entire list and leads to the defaults.
                            throw IllegalArgumentException("Level value $level out of range")
                        }
                        // The converted value is taken from ScaleConverter, with the level's scale
                        // times the multiplier as input.
                        ScaleConverter(PresenterLoader.getLevel(level).getScale() * zoom, -1).value
                    }
                    isMalformed = false
                } catch (ex: Exception) {
                    with(LogComponent.DEFAULT) {
                        e(
                            ex,
                            "loadPrivate($settingsEx)," +
                                " unable to correctly convert old `scale` to new system"
                        )
                    }
                    // speeds may already hold the converted list at this point, but the defaults
                    // below overwrite both arrays.
                    isMalformed = true
                }
            }
        }

        // check for valid scale values
        var invalidZoomCount = 0
        // This check runs on whatever scales currently holds, including values loaded just above.
        for (scale in scales) {
            if (scale < 1000.0) {
                invalidZoomCount++
            }
        }
        // A single scale below 1000 is tolerated; only two or more reset everything to defaults.
        if (invalidZoomCount > 1) {
            with(LogComponent.DEFAULT) {
                d("loadPrivate(), invalid scales detected, reloading defaults")
            }
            isMalformed = true
        }

        // load defaults
        if (isMalformed) {
            // pre-fill defaults values
            speeds = doubleArrayOf(
                // 0 km/h
                0.0,
                // 50 km/h
                13.88888888888889,
                // 100 km/h
                27.77777777777778,
                // 200 km/h
                55.55555555555556
            )
            // Each default speed is the km/h value divided by 3.6, for example 50 / 3.6 =
            // 13.888..., and each following default scale is half, a quarter and half of the
            // previous one.
            scales = doubleArrayOf(
                // 0 km/h
                186413.55842985213,
                // 50 km/h
                93206.77921492606,
                // 100 km/h
                23301.694803731516,
                // 200 km/h
                11650.847401865758
            )
        }
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // save general settings
        settingsEx.putBoolean(autoZoomEnabled, "KEY_B_MAP_AUTO_ZOOM_ENABLE")
        settingsEx.putBoolean(zoomOnCommandRescale, "KEY_B_AUTO_ZOOM_ON_COMMAND_RESCALE")

        // fill speed values
        settingsEx.putList("KEY_L_AUTO_ZOOM_SPEEDS", speeds.map { it.toString() })
        // fill scale values
        settingsEx.putList("KEY_L_AUTO_ZOOM_SCALES", scales.map { it.toString() })
    }

    /* MANIPULATION  */
    /**
     * Add new value to this automatic zoom definition.
     *
     * @param speed new specified speed
     * @param scale new specified scale
     * @return index of specified scale
     */
    fun addValue(speed: Double, scale: Double): Int {
        // first remove existing `same` speed
        removeSpeed(speed)

        // try to insert value to correct index in array
        var insertIndex = 0
        // Counts the leading speeds that are strictly smaller, which keeps ascending order when
        // the array is already sorted; for example, speeds [0, 10, 20] and a new speed of 15 give
        // index 2.
        for (s in speeds) {
            if (speed > s) {
                insertIndex++
            } else {
                // Stopping at the first speed not smaller keeps the index at the first slot whose
                // speed is greater than or equal to the new one.
                break
            }
        }
        // The scale is inserted at the same index so the two arrays stay aligned.
        speeds = ArrayUtils.insert(insertIndex, speeds, speed)
        scales = ArrayUtils.insert(insertIndex, scales, scale)

        // update settings value
        PrefUpdater.update(this, Unit, true)

        // The dialog uses this index to find the new entry in its items list, which mirrors the
        // array order.
        return insertIndex
    }

    /**
     * The stored flag alone is not enough; ZoomSupport.isAvailable must also hold.
     */
    fun isActive(): Boolean = autoZoomEnabled && ZoomSupport.isAvailable

    /**
     * Remove value definition for specified speed.
     *
     * @param speed speed to be removed
     * @return `true` if specified value was removed
     */
    fun removeSpeed(speed: Double): Boolean {
        // Matches by exact double equality and removes only the first match, so a speed that
        // differs by rounding is not found.
        val index = speeds.indexOfFirst { it == speed }
        if (index < 0) {
            // When nothing matches, PrefUpdater.update is not called.
            return false
        }

        // remove data
        speeds = speeds.toMutableList().apply { removeAt(index) }.toDoubleArray()
        // Removes the scale at the same index so the pairing is kept.
        scales = scales.toMutableList().apply { removeAt(index) }.toDoubleArray()

        // update settings value
        PrefUpdater.update(this, Unit, true)

        return true
    }

    /**
     * Set definition values.
     *
     * @param speedArr array with speed values
     * @param scaleArr array with assigned related scale values
     */
    fun setValues(speedArr: DoubleArray, scaleArr: DoubleArray) {
        // check validity of params
        if (speedArr.size != scaleArr.size) {
            // On a size mismatch, the current definitions stay untouched.
            with(LogComponent.DEFAULT) {
                w(
                    "setValues(${speedArr.contentToString()}, ${scaleArr.contentToString()}), " +
                        "invalid parameters"
                )
            }
            return
        }

        // fill all values
        speeds = DoubleArray(0)
        // Clears both arrays and then rebuilds them through addValue, so the result is sorted by
        // speed, a repeated speed keeps its last scale, and PrefUpdater.update runs once per pair.
        scales = DoubleArray(0)
        speedArr.indices.forEach {
            addValue(speedArr[it], scaleArr[it])
        }
    }
    /* UPDATER  */
    override fun getSummary(): CharSequence = if (isActive()) {
        // read values
        if (speeds.size >= 2) {
            // At least two speed-scale pairs are required before the summary reports the feature
            // as enabled.
            ResourceUtils.getStringRes(R.string.enabled)
        } else {
            ResourceUtils.getStringRes(R.string.invalid_value)
        }
    } else {
        // This branch is taken when either the stored flag is off or ZoomSupport.isAvailable is
        // false.
        ResourceUtils.getStringRes(R.string.disabled)
    }
    /* DIALOG  */
    override fun createDialog(presenterView: PresenterView) = PrefAutoZoomFragment()

    /**
     * Edits the owning PrefAutoZoom directly through custom, and shows a map fragment found in the
     * parent fragment manager so that the selected scale can be previewed.
     */
    class PrefAutoZoomFragment : PrefDialogFragment<PrefAutoZoom>() {

        /**
         * Top section containing On/Off panel for activation.
         */
        lateinit var pstOnOff: OnOffPanel

        /**
         * Main view of this dialog.
         */
        lateinit var mainView: View
        /**
         * Instance of map fragment for working with map.
         */
        lateinit var mapFragment: MapViewFragment

        /**
         * View for displaying possible error events.
         */
        lateinit var viewNoData: PanelInfoView
        /**
         * Main content
         */
        lateinit var rvParameters: RecyclerView
        /**
         * Check box regarding on_command_rescale option
         */
        lateinit var chbOnCommandRescale: CheckBox

        lateinit var etSpeed: EditText
        lateinit var btnConfirm: Button
        lateinit var fabAdd: FloatingActionButton

        // The same instance is passed to the adapter, so reloadList refills it in place instead of
        // replacing it.
        val items = ArrayList<AutoZoomEntry>()

        // The entry being edited; while it is set, reloadList shows the speed field and the
        // confirm button and moves the map to its scale.
        var selectedItem: AutoZoomEntry? = null

        override fun getDialogMode(): DialogMode {
            // Tablets get the default dialog mode and other devices get full screen; the same
            // choice is passed to DialogBuilder.build below.
            return if (DeviceUtils.isTablet()) {
                DialogMode.DEFAULT
            } else {
                DialogMode.FULLSCREEN
            }
        }

        /**
         * Creates content for LocusDialog.
         *
         * @param bundle configuration bundle
         * @param custom edited preference
         * @return content for inflated dialog
         */
        override fun createContent(
            bundle: Bundle?,
            custom: PrefCustom
        ): DialogView {
            // The cast smart-casts custom to PrefAutoZoom for the rest of this method.
            custom as PrefAutoZoom

            // build content view
            val viewRes: Int = if (DeviceUtils.isTablet() || !DensityUtils.isWide()) {
                // A single-column layout is used on tablets and on screens that are not wide, and
                // the two-column layout is used otherwise.
                R.layout.pref_auto_zoom_1_column
            } else {
                R.layout.pref_auto_zoom_2_column
            }
            mainView = View.inflate(context, viewRes, null).also {
                // read metadata
                pstOnOff = OnOffPanel(it).apply {
                    (title as TextView).apply {
                        gravity = Gravity.CENTER
                        typeface = Typeface.DEFAULT_BOLD
                    }
                    (subtitle as TextView).gravity = Gravity.CENTER

                    // add initial state
                    setChecked(custom.autoZoomEnabled)
                    // The listener is registered after the initial state is set, so the initial
                    // setChecked call does not reach setAutoZoomEnabled.
                    setOnChangeListener {
                        setAutoZoomEnabled(it)
                    }
                }
                viewNoData = it.findViewById(R.id.view_no_data)

                it.findViewById<RecyclerView>(R.id.rv_parameters).also { rv ->
                    rvParameters = rv
                    rv.layoutManager = LinearLayoutManager(context).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                    // The adapter receives this fragment and the shared items list.
                    rv.adapter = ZoomParamsAdapter(
                        this,
                        requireContext(),
                        items
                    ).apply {
                        // add header view
                        if (ResourceUtils.getBooleanRes(
                                R.bool.param_allow_auto_zoom_on_command_rescale, true
                            )
                        ) {
                            // The settings header and checkbox are added only under the same
                            // resource flag that lets loadSettings read the rescale option.
                            setHeader(
                                LinearLayout(requireContext()).also { view ->
                                    view.orientation = LinearLayout.VERTICAL
                                    // add header
                                    view.addView(
                                        LayoutInflater.from(requireContext()).inflate(
                                            R.layout.styled_subheader_primary,
                                            view,
                                            false
                                        ).apply {
                                            (this as SubHeader).setText(
                                                ResourceUtils.getStringRes(
                                                    R.string.settings
                                                )
                                            )
                                        }
                                    )

                                    chbOnCommandRescale = LayoutInflater.from(requireContext())
                                        .inflate(
                                            R.layout.view_simple_checkbox,
                                            view,
                                            false
                                        ) as CheckBox
                                    chbOnCommandRescale.apply {
                                        // default start margin should match component padding
                                        val padding16 =
                                            ResourceUtils.getDimenPixels(R.dimen.component_padding)
                                        // The layout params are rewritten only when the left
                                        // margin differs from the component padding; an absent
                                        // margin counts as 0.
                                        if (padding16 != (
                                                (layoutParams as? ViewGroup.MarginLayoutParams)
                                                    ?.leftMargin ?: 0
                                                )
                                        ) {
                                            (layoutParams as ViewGroup.MarginLayoutParams)
                                                .apply {
                                                    leftMargin = padding16
                                                    layoutParams = this
                                                }
                                        }

                                        // add text
                                        text = ResourceUtils.getStringRes(
                                            R.string.pref_auto_zoom_on_command_rescale
                                        )
                                        // add initial state
                                        isChecked = custom.zoomOnCommandRescale

                                        // The checkbox writes straight into the preference; unlike
                                        // addValue, it does not call PrefUpdater.update.
                                        setOnCheckedChangeListener { _, checked ->
                                            custom.zoomOnCommandRescale = checked
                                        }
                                    }
                                    view.addView(chbOnCommandRescale)
                                }
                            )
                        }
                    }
                    // add divider
                    rv.addItemDecoration(
                        DividerDecoration(
                            DrawableBuilder().apply {
                                // The divider drawable is built once and is drawn between every
                                // row of the list.
                                resId = R.drawable.var_divider_hor_full_width
                            }.buildDrawable()
                        )
                    )
                }

                etSpeed = it.findViewById(R.id.edit_text_speed)
                // The speed field starts at 0.0; on density levels of 3 or higher, the longer
                // label is used.
                UiViewUtils.setupNumberEdit(
                    etSpeed,
                    0.0,
                    UiViewUtils.getNumberFormat(),
                    if (DensityUtils.getDensityLevel() >= 3)
                        R.string.speed_for_zoom
                    else
                        R.string.speed
                )
                btnConfirm = it.findViewById(R.id.button_save)
                // Does nothing unless an entry is selected and the text parses as a Kotlin double.
                btnConfirm.setOnClickListener {
                    // apply entered speed to selected definition
                    val item = selectedItem ?: return@setOnClickListener
                    val speed = etSpeed.text.toString().toDoubleOrNull()
                        ?: return@setOnClickListener
                    // Removing the old speed before adding the new one moves the entry to its
                    // sorted position while keeping its scale; if the new speed equals another
                    // entry's speed, addValue replaces that other entry.
                    custom.removeSpeed(item.speed)
                    custom.addValue(speed, item.scale)
                    selectedItem = null
                    // Clearing the selection first makes reloadList hide the edit form.
                    reloadList()
                }
                fabAdd = it.findViewById(R.id.fab_add)
                // Adds a placeholder speed of -1.0, which sorts before any non-negative speed,
                // paired with the map's current scale; a second tap replaces the earlier -1.0
                // entry instead of duplicating it.
                fabAdd.setOnClickListener {
                    // add new definition for current map scale and select it for editing
                    val index = custom.addValue(
                        -1.0,
                        mapFragment.mapController.zoomSettings.rawValue
                    )
                    // The first reload refills items so that getOrNull can find the new entry by
                    // the index that addValue returned.
                    reloadList()
                    selectedItem = items.getOrNull(index)
                    // The second reload runs with the selection set, which shows the edit form,
                    // fills the speed field and moves the map to the entry's scale.
                    reloadList()
                }
            }

            // get fragment
            mapFragment = parentFragmentManager.findFragmentById(
                R.id.fragment_map_view
            ) as MapViewFragment
            // The map may become ready after content creation, so the list is refreshed again on
            // the view's message queue once it does.
            mapFragment.setOnMapReadyListener {
                // refresh content once the map is ready
                mainView.post { reloadList() }
            }
            // configure zoom
            setAutoZoomEnabled(custom.autoZoomEnabled)
            // reload current data
            reloadList()

            // create and return content
            return DialogBuilder(requireContext(), true).apply {
                setHeader(R.string.pref_auto_zoom, R.drawable.ic_auto_zoom)
                setCustomView(mainView)
                setOnDismissListener(
                    object : DialogBuilder.OnDismissListener {
                        // Any action other than negative or neutral reapplies the map controller's
                        // current auto-zoom state to the fragment.
                        override fun onAfterDismiss(actionId: Int) {
                            // set correct configuration if isn't canceled automatically
                            if (actionId != DialogInterface.BUTTON_NEGATIVE &&
                                actionId != DialogInterface.BUTTON_NEUTRAL
                            ) {
                                // this method basically apply current configurations
                                mapFragment.let {
                                    it.setAutoZoomActive(it.mapController.autoZoomActive)
                                }
                            }
                        }

                        // Intentionally empty; only the after-dismiss callback is used.
                        override fun onBeforeDismiss(actionId: Int) { /* unused */ }
                    }
                )
            }.build(dialogMode == DialogMode.FULLSCREEN)
        }

        // Rebuilds the visible list from the preference arrays, then switches between the list
        // with its optional edit form and an empty-state panel.
        fun reloadList() {
            // fill new list of `speed-scale` values
            val values = ArrayList<AutoZoomEntry>()
            // Iterates over speeds indices and reads scales at the same index, which relies on
            // both arrays having the same length.
            for (i in custom.speeds.indices) {
                values.add(AutoZoomEntry(speed = custom.speeds[i], scale = custom.scales[i]))
            }

            items.clear()
            items.addAll(values)
            // The whole data set is refreshed because the list is rebuilt from scratch on every
            // call.
            rvParameters.adapter?.notifyDataSetChanged()

            // update UI
            var visibleForm = false
            // The list is shown when auto zoom is enabled and there is at least one definition or
            // a pending selection.
            if (custom.autoZoomEnabled && (
                !custom.speeds.isEmpty() ||
                    selectedItem != null
                )
            ) {
                mainView.findViewById<View>(R.id.sub_header_zooms).show()
                rvParameters.show(AnimProperty.ALPHA)
                viewNoData.hide(AnimProperty.ALPHA)

                selectedItem?.let { item ->
                    visibleForm = true
                    // A negative speed, such as the -1.0 placeholder from the add button, is shown
                    // as 0.
                    val speed = if (item.speed >= 0.0) item.speed else 0.0

                    UiViewUtils.setupNumberEdit(
                        etSpeed,
                        speed,
                        UiViewUtils.getNumberFormat(),
                        if (DensityUtils.getDensityLevel() >= 3)
                            R.string.speed_for_zoom
                        else
                            R.string.speed
                    )
                    if (item.speed == 0.0) {
                        // An exact 0.0 speed gets its text set explicitly after setupNumberEdit.
                        etSpeed.setText("0.0")
                    }

                    // update zoom slider according to item selection
                    mapFragment.mapController.zoomSettings.setValue(item.scale)
                }

                fabAdd.show()
            } else {
                mainView.findViewById<View>(R.id.sub_header_zooms).hide()
                rvParameters.hide(AnimProperty.ALPHA)
                viewNoData.show(AnimProperty.ALPHA)

                // check what message to show
                if (custom.autoZoomEnabled) {
                    viewNoData.setContent(
                        R.drawable.ill_empty,
                        ErrorMessage(R.string.pref_auto_zoom),
                        ErrorMessage(
                            R.string.pref_auto_zoom_no_definitions_X,
                            ErrorMessage(IconInfo(R.drawable.ic_add))
                        )
                    )
                    fabAdd.show()
                } else {
                    viewNoData.setContent(
                        R.drawable.ill_empty,
                        ErrorMessage(R.string.feature_disabled),
                        ErrorMessage(R.string.pref_auto_zoom_disabled_desc)
                    )
                    // While the feature is disabled, the add button is hidden, so no definitions
                    // can be added.
                    fabAdd.hide()
                }
            }

            // The form becomes visible only when the list branch was taken and an entry is
            // selected.
            if (visibleForm) {
                etSpeed.show(AnimProperty.ALPHA)
                btnConfirm.show(AnimProperty.ALPHA)
            } else {
                etSpeed.hide(AnimProperty.ALPHA)
                btnConfirm.hide(AnimProperty.ALPHA)
            }
        }

        // The order matters: reloadList reads custom.autoZoomEnabled, so the preference is updated
        // before the map and the list.
        fun setAutoZoomEnabled(autoZoomEnabled: Boolean) {
            // first set reference to configuration
            custom.autoZoomEnabled = autoZoomEnabled

            // then call fragment to handle it
            mapFragment.setAutoZoomActive(autoZoomEnabled)

            // reload view
            reloadList()

            InputUtils.hideKeyboard(etSpeed)
        }

        override fun getState(): ScreenInfo = ScreenInfo(

            "Automatic zooming", "PrefAutoZoom.PrefFragment", null
        )

        override fun onDestroy() {
            super.onDestroy()
            try {
                // remove map fragment attached to this dialog
                val transaction = parentFragmentManager.beginTransaction()
                // Removes the map fragment from the parent fragment manager when this dialog is
                // destroyed; any exception, including one from commit or from an uninitialized
                // mapFragment, is logged instead of propagated.
                transaction.remove(mapFragment)
                transaction.commit()
            } catch (e: Exception) {
                LogComponent.DEFAULT.e(e, "onDestroy()")
            }
        }

        companion object {
            const val NO_VALUE = 0
        }
    }
}
