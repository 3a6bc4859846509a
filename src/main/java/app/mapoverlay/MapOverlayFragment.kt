/*
 * Builds the bottom-sheet screen where the user switches a map overlay on or off, chooses the
 * overlay and the base map in MapManagerActivity, and sets opacity, blend mode, tile rescale and
 * zoom range. onCreateView reads each control's starting value from MapOverlayManager and writes
 * every change straight back to it. refreshOverlayState then redraws both layer rows and shows or
 * hides the settings. It runs on resume, on each emission of MapOverlayManager.refreshFlow, after
 * the toggle or blend mode changes, and when a picker task finishes. Picker results arrive in
 * onActivityResult and are applied by a LayerFromPickerTask shown in a progress dialog.
 */
package app.mapoverlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.gui.custom.RangeSeekBar
import widgets.AdvancedSettingsToggle
import com.google.android.material.slider.Slider
import app.dialog.BaseDrawerActivity
import app.dialog.LifecycleFragment
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.mapoverlay.OverlayViewsEnabler
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetControls
import app.bottomsheet.SheetStateSource
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.flow.FlowUtils
import dialogs.DialogHelper as DialogUtils
import app.map.action.MapContent
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.map.style.Paints
import app.map.camera.CameraState
import app.picker.LayerFromPickerTask
import app.progress.ProgressDialogFragment
import app.toast.Toaster
import app.locus.util2.LocusUtils
import app.views.onHeightChanged
import app.views.setVisibilityAnimated
import app.views.setupSlider
import ui.animation.TransitionStyle
import kotlin.math.roundToInt
import weltatra.android.locus.R

class MapOverlayFragment : LifecycleFragment() {

    companion object {
        /**
         * The two request codes let onActivityResult tell an overlay pick apart from a base map
         * pick.
         */
        private const val RC_MAP_OVERLAY_PICKER = 12010
        private const val RC_MAP_OVERLAY_BASE_PICKER = 12011

        private const val EXTRA_L_PICK_SUB_ITEM_FROM_TYPES =
            "EXTRA_L_PICK_SUB_ITEM_FROM_TYPES"

        /**
         * Opens the map manager with the item types 1 and 5 as a filter. The result comes back as
         * RC_MAP_OVERLAY_BASE_PICKER and is applied to the base layer.
         */
        @JvmStatic
        fun openMapManager(f: MapOverlayFragment) {
            val itemTypes = longArrayOf(1L, 5L)
            val i = Intent(f.activity, MapManagerActivity::class.java)
            i.putExtra(EXTRA_L_PICK_SUB_ITEM_FROM_TYPES, itemTypes)
            f.startActivityForResult(i, RC_MAP_OVERLAY_BASE_PICKER)
        }

        /**
         * Fills a row from a layer: icon, title, and a secondary line of "offline" or "online"
         * followed by the opacity as a percentage. For example, opacity 0.456 gives 45.6, which
         * rounds to 46 and produces "… | 46%". Any opacity that is not above 0 leaves out the
         * percentage.
         */
        fun bindOverlayItem(item: ListItemView, ml: MapLayer) {
            val unknownIcon = R.drawable.var_empty

            // The title is cleared first, so a row bound again never keeps the previous layer's
            // title in a branch that sets no title.
            item.setTextPrim("")
            val sb = SpannableStringBuilder("")
            when (ml) {
                is LocalMapLayer -> {
                    when (val source = ml.source) {
                        // A local layer with no source still gets an icon and the problem text.
                        // Its secondary line stays empty.
                        null -> {
                            item.setIcon(unknownIcon)
                            item.setTextPrim(R.string.problem_with_map)
                        }

                        else -> {
                            item.setIcon(source.getSourceType())
                            item.setTextPrim(source.title)

                            sb.append(ResourceUtils.getString(R.string.offline))
                            if (ml.opacity > 0f) {
                                sb.append(" | ")
                                sb.append((ml.opacity * 100).roundToInt().toString())
                                sb.append("%")
                            }
                        }
                    }
                }

                is OnlineMapLayer -> {
                    ml.provider.let { source ->
                        item.setIcon(source.iconDrawable)
                        item.setTextPrim("${source.name} - ${source.variant}")
                        sb.append(ResourceUtils.getString(R.string.online))
                        if (ml.opacity > 0f) {
                            sb.append(" | ")
                            sb.append((ml.opacity * 100).roundToInt().toString())
                            sb.append("%")
                        }
                    }
                }

                else -> {
                    item.setIcon(unknownIcon)
                    item.setTextPrim(R.string.unknown_problem)
                }
            }
            // The secondary text is set on every path. For a missing source or an unknown layer
            // type it is empty, which clears the old text.
            item.setTextSec(sb)
        }
    }

    /**
     * Assigned in onAttach by casting the host context. A host that does not implement
     * SheetStateSource throws at that point.
     */
    private lateinit var act: SheetStateSource
    private lateinit var mapContentBase: MapContent

    private lateinit var cbOverlay: CompoundButton
    private lateinit var livOverlay: ListItemView
    private lateinit var shOpacity: SubHeader
    private lateinit var sliderOpacity: Slider
    private lateinit var advancedButton: AdvancedSettingsToggle
    lateinit var vgOverlaySettings: ViewGroup
    private lateinit var spRescale: Spinner
    private lateinit var flZoomsContainer: FrameLayout
    private lateinit var livBaseMap: ListItemView

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast fails with ClassCastException if the hosting activity is not a
        // SheetStateSource.
        act = context as SheetStateSource
        mapContentBase = LocusUtils.getMapContent()
        // If map content is not ready yet, a toast is shown and the sheet is hidden. The return
        // only ends onAttach, and mapContentBase is already assigned by then.
        if (!mapContentBase.isInitialized()) {
            Toaster.show(R.string.initializing)
            act.hideSheet()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.map_overlays_dialog, container, false)
        cbOverlay = view.findViewById(R.id.view_toggle_switch_button)
        livOverlay = view.findViewById(R.id.liv_overlay)
        livOverlay.setMenuItemBgColor(Color.TRANSPARENT)
        // Tapping the overlay row opens the map manager without the type filter. Its result is
        // handled as RC_MAP_OVERLAY_PICKER.
        livOverlay.setOnClickListener({
            startActivityForResult(
                Intent(activity, MapManagerActivity::class.java),
                RC_MAP_OVERLAY_PICKER
            )
        })

        shOpacity = view.findViewById(R.id.subheader_opacity)
        sliderOpacity = view.findViewById(R.id.slider_opacity)
        vgOverlaySettings = view.findViewById(R.id.linear_layout_overlay_settings)
        flZoomsContainer = vgOverlaySettings.findViewById(R.id.frame_layout_zooms_container)
        // The toggle stores its expanded state under this key, and refreshOverlayState reads it
        // back through AdvancedSettingsToggle.isExpanded. Each toggle change triggers a refresh.
        advancedButton = AdvancedSettingsToggle(
                view,
                "KEY_MAP_OVERLAY_ADVANCED",
                { refreshOverlayState() })

        livBaseMap = view.findViewById(R.id.liv_base_map)
        livBaseMap.setMenuItem(R.drawable.ic_arrow_simple_right, null)
        livBaseMap.setMenuItemBgColor(Color.TRANSPARENT)
        livBaseMap.setOnClickListener({
            openMapManager(this)
        })

        view.findViewById<ImageButton>(R.id.ib_menu)
            .setOnClickListener({ MapOverlayManager.showMenu(this, it) })

        // Each slider change is sent straight to MapOverlayManager.setOpacity, with no refresh of
        // this screen.
        sliderOpacity.setupSlider(MapOverlayManager.getOpacity(), 100f, 0f, { value ->
            MapOverlayManager.setOpacity(value)
        })
        // The checked state is set before the listener is attached, so this first assignment does
        // not write the preference back or trigger a refresh.
        cbOverlay.isChecked = MapOverlayManager.prefOverlayEnabled.get()
        cbOverlay.setOnCheckedChangeListener({ _, isChecked ->
            MapOverlayManager.prefOverlayEnabled.set(isChecked)
            refreshOverlayState()
        })

        val blendSpinner: Spinner = view.findViewById(R.id.spinner_blend_mode)
        run {
            val blendMode = MapOverlayManager.getBlendMode()
            // The cast is nullable, so an entry whose value is null passes null to setBlendMode.
            val clickListener: (ListItemParams) -> Unit = { item ->
                MapOverlayManager.setBlendMode(item.value as PorterDuff.Mode?)
                refreshOverlayState()
            }

            // create adapter
            val listItemParams = ArrayList<ListItemParams>().apply {
                // The "disabled" entry is added first, so it sits at index 0, which is the
                // fallback selection below.
                add(ListItemParams(-1).apply {
                    title = R.string.disabled
                })
                Paints.addModeEntry(this, PorterDuff.Mode.MULTIPLY)
                Paints.addModeEntry(this, PorterDuff.Mode.SRC_IN)
                Paints.addModeEntry(this, PorterDuff.Mode.SRC_OUT)
                Paints.addModeEntry(this, PorterDuff.Mode.SRC_ATOP)
                Paints.addModeEntry(this, PorterDuff.Mode.DARKEN)
                Paints.addModeEntry(this, PorterDuff.Mode.LIGHTEN)
            }
            blendSpinner.adapter = ListItemAdapter2(blendSpinner.context, listItemParams)

            // find index of current blend mode, first item if none matches
            val index = listItemParams.indices.firstOrNull {
                // Entries are matched to the current mode by equality. If none matches, the
                // spinner starts on index 0.
                listItemParams[it].value == blendMode
            } ?: 0

            // set initial value and listener
            blendSpinner.setSelection(index)
            // A Spinner can also report its initial selection here, which writes the current mode
            // back and refreshes the screen.
            blendSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    clickListener(listItemParams[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // rescale of map tiles
        spRescale = view.findViewById<Spinner>(R.id.spinner_rescale).apply {
            // Each value is a tile scale factor, and its title is that factor as a percentage (2.0
            // is "200%"). The last entry uses CameraState.RESCALE_UNLIMITED.
            val listItems = arrayListOf(
                ListItemParams(0).apply {
                    title = "100%"
                    value = 1.0
                },
                ListItemParams(1).apply {
                    title = "200%"
                    value = 2.0
                },
                ListItemParams(2).apply {
                    title = "400%"
                    subtitle = ResourceUtils.getStringRes(R.string.recommend)
                    value = 4.0
                },
                ListItemParams(3).apply {
                    title = "800%"
                    value = 8.0
                },
                ListItemParams(4).apply {
                    title = "1600%"
                    value = 16.0
                },
                ListItemParams(5).apply {
                    title = ResourceUtils.getString(R.string.unlimited)
                    value = CameraState.RESCALE_UNLIMITED
                }
            )

            // find initial item
            val defaultRescale = listItems.find {
                // For example, a stored rescale of 4.0 selects "400%". A stored value that equals
                // no entry falls back to the first entry, "100%".
                it.value == MapOverlayManager.getRescale()
            } ?: listItems.first()

            // set adapter, selection and listener
            adapter = ListItemAdapter2(requireContext(), listItems)
            setSelection(listItems.indexOf(defaultRescale))
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // The chosen entry's value is saved right away, and no refresh follows.
                    MapOverlayManager.setRescale(listItems[position].value)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // display info about zooms
        run {
            // create values
            val values = HashMap<Int, String>()
            // Labels are placed at the ends and at odd zooms. Zoom 8 and zoom 30 read "unlimited",
            // and 9, 11, … 29 show the zoom minus 8, so 9 gives "1" and 29 gives "21". The loop
            // stops at 29 because 31 is past 30. Even zooms between the ends have no label.
            values[8] = ResourceUtils.getString(R.string.unlimited)
            for (zoom in 9..30 step 2) {
                values[zoom] = "${zoom - 8}"
            }
            values[30] = ResourceUtils.getString(R.string.unlimited)

            // prepare layout element
            val rangeSeekBar = RangeSeekBar(
                8,
                30,
                1,
                values,
                requireContext(),
            ).apply {

                // set minimal and maximal zooms
                selectedMinValue = MapOverlayManager.getZoomMin()
                // The bar starts at the stored zoom range. Each change sends both ends together to
                // setZoomRange.
                selectedMaxValue = MapOverlayManager.getZoomMax()

                // set on change listener
                setOnRangeSeekBarChangeListener({ _, minValue, maxValue ->
                    MapOverlayManager.setZoomRange(minValue, maxValue)
                })
            }
            // The bar is added in code to a container inside vgOverlaySettings, so it shows and
            // hides together with the advanced settings.
            flZoomsContainer.addView(
                rangeSeekBar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        view.onHeightChanged { }
        return view
    }

    /**
     * Collection is tied to viewLifecycleOwner, so refreshes follow the lifetime of the view
     * rather than the lifetime of the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // refresh content on every change of overlay settings
        FlowUtils.collectWithLifecycle(MapOverlayManager.refreshFlow, viewLifecycleOwner) {
            refreshOverlayState()
        }
    }

    /**
     * On resume the screen is refreshed, and then the sheet controller is found through a tag on
     * this view or on its parent. It receives 220 dp in pixels and is collapsed. With no
     * controller found, nothing else happens.
     */
    override fun onResume() {
        super.onResume()
        refreshOverlayState()

        // update state of bottom sheet
        view?.let { v ->
            var sheet: BaseSheetController? = null
            if (v.tag is BaseSheetController) {
                sheet = v.tag as BaseSheetController
            } else if (v.parent is ViewGroup && (v.parent as ViewGroup).tag is BaseSheetController) {
                sheet = (v.parent as ViewGroup).tag as BaseSheetController
            }
            sheet?.apply {
                dispatchEvent(DisplayUtils.getDpPixels2(220f).toInt())
                collapse(true)
            }
        }
    }

    /**
     * Shows the overlay row's disabled, empty or selected state. The selected overlay is whatever
     * MapOverlayManager's map holds at layer index 3. Opacity controls appear only when the
     * overlay is enabled and a layer is selected. The advanced group also needs the advanced
     * toggle expanded. Every other case hides all three. The base map row is rebound at the end of
     * each call.
     */
    private fun refreshOverlayState() {
        val transitionStyle = TransitionStyle.REVEAL
        val isEnabled = MapOverlayManager.prefOverlayEnabled.get()
        val selectedOverlay = MapOverlayManager.getMap().mapLayers[3]
        val logCategory = LogCategory.DEFAULT
        // The debug line is written only when the category's minimum level priority is 3 or lower.
        // It uses LoggerDefault when no logger instance is set.
        if (logCategory.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.tag(logCategory, null),
                "mapOverlay: $selectedOverlay",
                null
            )
        }

        // refresh header
        livOverlay.isEnabled = isEnabled
        // The row is reset before each branch fills it, so no text from the previous state stays
        // behind.
        livOverlay.setIcon(R.drawable.var_empty)
        livOverlay.setTextPrim("")
        livOverlay.setTextSec("")
        when {
            !isEnabled -> {
                livOverlay.setTextPrim(R.string.map_overlay_disabled)
                // While disabled, the arrow menu item is replaced with an empty image.
                livOverlay.setMenuItem(R.drawable.var_empty_48, null)
            }

            else -> {
                if (selectedOverlay != null) {
                    bindOverlayItem(livOverlay, selectedOverlay)
                } else {
                    livOverlay.setTextPrim(R.string.no_selected_map)
                }
                livOverlay.setMenuItem(R.drawable.ic_arrow_simple_right, null)
            }
        }

        // state
        val isSelected = selectedOverlay != null
        // The expanded state is read back by the same key the toggle was created with in
        // onCreateView.
        val isAdvancedSet = AdvancedSettingsToggle.isExpanded(advancedButton.key)
        when {
            isEnabled && isSelected -> {
                shOpacity.setVisibilityAnimated(View.VISIBLE, transitionStyle)
                sliderOpacity.setVisibilityAnimated(View.VISIBLE, transitionStyle)

                // check advanced mode
                if (isAdvancedSet) {
                    vgOverlaySettings.setVisibilityAnimated(View.VISIBLE, transitionStyle)
                } else {
                    vgOverlaySettings.setVisibilityAnimated(View.GONE, transitionStyle)
                }
            }

            // With no layer selected, the opacity and advanced controls are hidden, just as they
            // are when the overlay is off.
            isEnabled && !isSelected -> {
                shOpacity.setVisibilityAnimated(View.GONE, transitionStyle)
                sliderOpacity.setVisibilityAnimated(View.GONE, transitionStyle)
                vgOverlaySettings.setVisibilityAnimated(View.GONE, transitionStyle)
            }

            else -> {
                shOpacity.setVisibilityAnimated(View.GONE, transitionStyle)
                sliderOpacity.setVisibilityAnimated(View.GONE, transitionStyle)
                vgOverlaySettings.setVisibilityAnimated(View.GONE, transitionStyle)
            }
        }

        // The whole view tree is walked on every refresh so that OverlayViewsEnabler can apply the
        // current enabled state to each view.
        ViewUtils.traverseViews(
            requireView(),
            OverlayViewsEnabler(this, isEnabled)
        )

        // refresh base map
        bindOverlayItem(livBaseMap, mapContentBase.getBaseMap())
    }

    /**
     * Returns fixed analytics labels for this screen.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Map overlay",
            "MapOverlayFragment",
            null,
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks are ignored. A successful result with no data makes the data!!
        // below throw.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            RC_MAP_OVERLAY_PICKER -> {
                // The host must be a BaseDrawerActivity, or this cast throws.
                val drawerActivity = requireActivity() as BaseDrawerActivity
                // Without a layer argument, the picked map is passed to the task for the overlay.
                // When the task completes, it refreshes this screen.
                val task = LayerFromPickerTask(data!!, mapContentBase) {
                    refreshOverlayState()
                }
                // The progress dialog follows the task's progress and is shown under a fixed tag.
                val dialog = ProgressDialogFragment()
                dialog.setProgressSource(task)
                DialogUtils.showDialog(drawerActivity, dialog, "DIALOG_TAG_GET_LAYER_FROM_PICKER")
            }

            RC_MAP_OVERLAY_BASE_PICKER -> {
                val drawerActivity = requireActivity() as BaseDrawerActivity
                // The same flow as the overlay pick, except that MapContent.LAYER_BASE points the
                // task at the base map.
                val task = LayerFromPickerTask(data!!, mapContentBase, MapContent.LAYER_BASE) {
                    refreshOverlayState()
                }
                val dialog = ProgressDialogFragment()
                dialog.setProgressSource(task)
                DialogUtils.showDialog(drawerActivity, dialog, "DIALOG_TAG_GET_LAYER_FROM_PICKER")
            }
        }
    }

    /**
     * Returns true only when a sheet controller is found through the view's tag or its parent's
     * tag and its handleBackPress returns true. Because of the short-circuit, handleBackPress is
     * never called when no controller is found.
     */
    override fun isEnabled(): Boolean {
        var sheet: SheetControls? = null
        view?.let { v ->
            if (v.tag is BaseSheetController) {
                // The tag is tested as BaseSheetController but kept as SheetControls, the type
                // that provides handleBackPress.
                sheet = v.tag as SheetControls
            } else if (v.parent is ViewGroup && (v.parent as ViewGroup).tag is BaseSheetController) {
                sheet = (v.parent as ViewGroup).tag as SheetControls
            }
        }
        // The variable is changed inside a lambda, so Kotlin will not smart-cast it to non-null,
        // and the !! is needed after the null check.
        return sheet != null && sheet!!.handleBackPress()
    }
}
