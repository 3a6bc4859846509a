/*
 * Shows a dialog that edits a track line style. The style and options come from the fragment
 * arguments on first creation and from the saved bundle after recreation. createDialog2 inflates
 * the layout, finds every control, fills them through loadStyle, and lets the view model's page
 * state switch the ViewFlipper between the folder-style page (0) and the custom page (1). Each
 * checkbox change goes through onCheckedChanged to onDismiss2, which recomputes which controls are
 * enabled. Each colour change calls updateOverview, which rebuilds the preview through buildStyle.
 * Views must be found before loadStyle runs, because loadStyle ends by calling onDismiss2, which
 * reads every control and lineStyle.
 */
package app.draw

import android.app.Dialog
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.ViewFlipper
import androidx.core.graphics.createBitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.coloring.ColoringItems
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.content
import app.dialog.DisplayMode
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.hotspot.LinePattern
import app.hotspot.TrackColorMode
import app.listeners2.Utils
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.map.util.LocusUtils
import app.runtime.AppBase
import app.storeitems.NumberFormatType
import app.storeitems.NumberStepperView
import app.storeitems.StoreItemsHelper
import app.track.overlay.PathBuilder
import app.ui4.AnalyticsParams
import app.ui4.DismissCallback
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPreviewView
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R

/**
 * Implementing OnCheckedChangeListener lets all four checkboxes share the single onCheckedChanged
 * handler below.
 */
class LineStyleEditDialog : BaseDialogFragment2(), DismissCallback, CompoundButton.OnCheckedChangeListener {

    // container with all fields
    lateinit var vfContainer: ViewFlipper

    /**
     * Its scroll changes are reported to a ScrollElevationListener that holds this dialog.
     */
    lateinit var svContent: ScrollView
    /**
     * Wraps the "use folder style" toggle row. Its checked state selects the page and is what
     * onSaveInstanceState stores, rather than the useFolderStyle field.
     */
    lateinit var psdUseFolderStyle: StoreItemsHelper

    /**
     * Preview of the style being edited; updateOverview redraws it.
     */
    private lateinit var overview: LineStyleOverview

    private lateinit var chbBase: CheckBox
    private lateinit var cpBase: ColorPreviewView
    private lateinit var chbSymbol: CheckBox
    private lateinit var cpSymbol: ColorPreviewView
    private lateinit var spSymbolType: Spinner
    private lateinit var spColoring: Spinner
    private lateinit var ibColoringEdit: ImageButton
    private lateinit var plmWidth: NumberStepperView
    private lateinit var spUnits: Spinner
    private lateinit var chbOutline: CheckBox
    private lateinit var cpOutline: ColorPreviewView
    private lateinit var chbFill: CheckBox
    private lateinit var cpFill: ColorPreviewView

    /**
     * Read from the arguments or the saved bundle. It is forced to false when no folder id was
     * passed.
     */
    private var useFolderStyle = false
    /**
     * Parsed from bytes in createDialog2. loadStyle falls back to a default when it, or its e, is
     * null.
     */
    private var initialStyle: GeoDataStyle? = null
    /**
     * Mutable copy that buildStyle writes the controls into. Later code dereferences it with !!,
     * so loadStyle must have set it before buildStyle or onDismiss2 run.
     */
    @JvmField var lineStyle: LineStyle? = null
    var requestCode: Int = 0
    /**
     * Stays -1 when the argument is absent, and any negative value hides the folder-style option.
     */
    private var folderId: Long = 0L
    /**
     * Defaults to false and only controls whether the units spinner is enabled.
     */
    private var allowUseUnits = false
    /**
     * Defaults to true. When false, loadStyle hides both fill controls.
     */
    private var allowUseFill = false

    /**
     * The explicit name keeps this property's JVM getter from clashing with the getViewModel()
     * function declared below.
     */
    @get:JvmName("getPageViewModel")
    val viewModel by viewModels<PageViewModel>()

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Line style edit", "LineStyleEditFragment", null, null)

    // display mode by device type
    override fun getDisplayStyleDefault(): DisplayMode
        = if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
            DisplayMode.DEFAULT
        } else {
            DisplayMode.FULLSCREEN
        }


    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // get params
        requestCode = requireArguments().getInt("EXTRA_REQUEST_CODE")
        folderId = requireArguments().getLong("EXTRA_FOLDER_ID", -1L)
        allowUseUnits = requireArguments().getBoolean("EXTRA_ALLOW_USE_UNITS", false)
        allowUseFill = requireArguments().getBoolean("EXTRA_ALLOW_USE_FILL", true)

        // restore style value
        if (savedInstanceState == null) {
            // A fresh dialog reads the style from the arguments. A recreated one reads the bytes
            // written by onSaveInstanceState, so unsaved edits survive recreation.
            initialStyle = GeoDataStyle.fromBytes(requireArguments().getByteArray("EXTRA_STYLE"))
            useFolderStyle = requireArguments().getBoolean("EXTRA_USE_FOLDER", false)
        } else {
            initialStyle = GeoDataStyle.fromBytes(savedInstanceState.getByteArray("EXTRA_STYLE"))
            useFolderStyle = savedInstanceState.getBoolean("EXTRA_USE_FOLDER")
        }

        // create dialog
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.line_style_edit_dialog, null)

        psdUseFolderStyle = StoreItemsHelper(view.findViewById<View>(R.id.toggle_use_folder_style)).apply {
            setTextFromResource(R.string.use_folder_style)
        }
        // Checking the toggle shows page 0 (folder style) and unchecking it shows page 1 (custom
        // style).
        psdUseFolderStyle.setToggleListener { _, newValue ->
            getViewModel().showPage3(if (newValue) 0 else 1)
        }

        vfContainer = view.findViewById(R.id.view_flipper_line_style)


        svContent = view.findViewById<ScrollView>(R.id.scroll_view_content).apply {
            setOnScrollChangeListener(ScrollElevationListener(this@LineStyleEditDialog))
        }

        // With a folder, the style that the folder would supply is computed and shown on the
        // folder page.
        if (folderId >= 0L) {

            // Starts from the app-wide default line style. If reading or copying it throws, the
            // exception is only printed and style keeps no line style.
            var style = GeoDataStyle("")

            // get default selected line style
            try {
                style.e = (Prefs.trackDefLineStyle.get() as LineStyle).copy as LineStyle
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // get parent folders for inherited line style
            val appBase = AppContextHolder.app as AppBase
            // Walks up the parents and stops at the first folder that does not inherit its
            // parent's style, or that has no parent, taking its styleLine. Example: A inherits
            // from B, and B has its own style, so B's styleLine is used. If getFolder returns
            // null, the loop ends and the preference default stays.
            var parent: Folder? = appBase.getFolder(folderId)
            while (parent != null) {
                if (!parent.useParentLineStyle || parent.parentId == null) {
                    style = GeoDataStyle()
                    style.e = parent.styleLine
                    break
                } else {
                    parent = appBase.getFolder(parent.parentId)
                }
            }

            view.findViewById<LineStyleOverview>(R.id.track_style_line_overview_folder).setStyle(style, true)
        } else {
            // force usage of this custom style
            useFolderStyle = false

            // hide folder style option
            psdUseFolderStyle.owner.visibility = View.GONE
        }

        // retrieve all views
        view.findViewById<View>(R.id.container_line_style).let { container ->
            overview = container.findViewById(R.id.track_style_line_overview)
            // Each checkbox reports to onCheckedChanged, so toggling one re-runs the enable rules.
            chbBase = container.findViewById<CheckBox>(R.id.checkbox_base).apply {
                setOnCheckedChangeListener(this@LineStyleEditDialog)
            }
            cpBase = container.findViewById<ColorPreviewView>(R.id.color_picker_base).apply {
                // Colour changes only redraw the preview and do not change which controls are
                // enabled.
                onColorChangedListener = { updateOverview() }
            }
            chbSymbol = container.findViewById<CheckBox>(R.id.checkbox_symbol).apply {
                setOnCheckedChangeListener(this@LineStyleEditDialog)
            }
            cpSymbol = container.findViewById<ColorPreviewView>(R.id.color_picker_symbol).apply {
                onColorChangedListener = { updateOverview() }
            }
            spSymbolType = container.findViewById(R.id.spinner_symbol)
            spColoring = container.findViewById(R.id.spinner_line_coloring)
            ibColoringEdit = container.findViewById<ImageButton>(R.id.image_button_line_coloring_edit).apply {
                IconBuilder().also {
                    it.iconRes = R.drawable.ic_edit
                }.applyTo(this)

                setOnClickListener { }
            }
            // The stepper allows 1 to 100000 in steps of 1, shown as integers, with a starting
            // value of 12. loadStyle later replaces only the value.
            plmWidth = NumberStepperView(container.findViewById<View>(R.id.panel_less_more_width)!!,
                ResourceUtils.getStringRes(R.string.width)).apply {
                setup(1.0, 100000.0, 1.0, 12.0, valueType = NumberFormatType.INTEGER)
                listener = FolderStyleCallback(this@LineStyleEditDialog)
            }
            spUnits = container.findViewById(R.id.spinner_width_units)
            chbOutline = container.findViewById<CheckBox>(R.id.checkbox_outline).apply {
                setOnCheckedChangeListener(this@LineStyleEditDialog)
            }
            cpOutline = container.findViewById<ColorPreviewView>(R.id.color_picker_outline).apply {
                onColorChangedListener = { updateOverview() }
            }
            chbFill = container.findViewById<CheckBox>(R.id.checkbox_fill).apply {
                setOnCheckedChangeListener(this@LineStyleEditDialog)
            }
            cpFill = container.findViewById<ColorPreviewView>(R.id.color_picker_fill).apply {
                onColorChangedListener = { updateOverview() }
            }
        }

        // load style to dialog
        loadStyle()

        // Page 0 is then shown explicitly on the next line, so the visible page matches the toggle
        // even if setting it fires no listener.
        psdUseFolderStyle.setToggleChecked(useFolderStyle)

        getViewModel().showPage3(if (useFolderStyle) 0 else 1)

        // show/hide UI fields according current params
        LocusUtils.setFadeAnimation(vfContainer)

        // switch visible page on page changes
        getViewModel().pageState
            .onEach { vfContainer.displayedChild = it as Int }
            .launchIn(lifecycleScope)

        // prepare default dialog
        return DialogBuilder(requireContext(), true).also {
            it.content = {
                LineStyleEditWidget(getViewModel())
            }
            it.setCustomView(view)
            // FolderStyleCallback handles Save; the same class is also the width stepper's
            // listener.
            it.setPositiveButton(R.string.save, FolderStyleCallback(this))
            it.setCancelButton()
            it.contentViewStyle = { view1 -> }
        }.create(displayStyle == DisplayMode.FULLSCREEN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the live toggle state, so a change made after creation is kept.
        outState.putBoolean("EXTRA_USE_FOLDER", (psdUseFolderStyle.toggleView as CompoundButton).isChecked)
        // buildStyle copies the current control values first, so the restored style matches what
        // was on screen.
        outState.putByteArray("EXTRA_STYLE", buildStyle().asBytes)
    }

    /**
     * Writes the checkbox, colour and width values into lineStyle in place and wraps that same
     * object in a new GeoDataStyle. Every result therefore shares one LineStyle and reflects later
     * edits. Symbol type, coloring and units are not read from the spinners here.
     */
    fun buildStyle(): GeoDataStyle {
        lineStyle!!.a = chbBase.isChecked
        lineStyle!!.b = cpBase.color
        lineStyle!!.c = chbSymbol.isChecked
        lineStyle!!.d = cpSymbol.color
        // The stepper works in Double, but the style stores Float; for example, 12.0 becomes 12f.
        lineStyle!!.Y = plmWidth.getValue().toFloat()
        lineStyle!!.E0 = chbOutline.isChecked
        lineStyle!!.F0 = cpOutline.color
        lineStyle!!.G0 = chbFill.isChecked
        lineStyle!!.H0 = cpFill.color
        return GeoDataStyle().also {
            it.e = lineStyle
        }
    }

    fun getViewModel() = viewModel

    /**
     * Called after every colour change and at the end of every onDismiss2, so the preview always
     * follows the controls.
     */
    fun updateOverview() {
        overview.setStyle(buildStyle(), false)
    }


    /**
     * Fills every control from initialStyle, or from a default, then calls onDismiss2 to apply the
     * enable rules and draw the preview.
     */
    private fun loadStyle() {

        // Without a usable style, it logs a warning and builds a default line style through
        // Utils.copyLineStyle.
        val tmp = initialStyle?.e ?: run {
            val category = LogCategory.DEFAULT
            // The warning is written only when the category's minimum level is 5 or lower.
            if (category.config.minLevel <= 5) {
                (Logger.instance ?: LoggerDefault)
                    .w(Logger.createTag(category, TAG), "setStyle(), try to set invalid style: $initialStyle", null)
            }
            GeoDataStyle("").also {
                Utils.copyLineStyle(it)
            }.e
        }

        try {
            // Edits go to a copy, so initialStyle is never changed. If copying throws, lineStyle
            // keeps its previous value, while the controls below are still loaded from tmp.
            lineStyle = tmp!!.copy as LineStyle
        } catch (e: Exception) {
            // keep current style if copy fails
        }

        chbBase.isChecked = tmp!!.a
        cpBase.color = tmp.b
        chbSymbol.isChecked = tmp.c
        cpSymbol.color = tmp.d



        // load symbol type
        run {
            val itemIdMap = ArrayList<ListItemParams>()
            // Every symbol preview bitmap is 100 dp wide.
            val width64 = DisplayUtils.getDpPixels2(100f).toInt()
            // List positions must follow LinePattern ordinal order, because the selection below
            // uses the ordinal directly as the spinner position.
            itemIdMap.add(createStyleItem(LinePattern.DOTTED, width64))
            itemIdMap.add(createStyleItem(LinePattern.DASHED_1, width64))
            itemIdMap.add(createStyleItem(LinePattern.DASHED_2, width64))
            itemIdMap.add(createStyleItem(LinePattern.DASHED_3, width64))
            itemIdMap.add(createStyleItem(LinePattern.SPECIAL_1, width64))
            itemIdMap.add(createStyleItem(LinePattern.SPECIAL_2, width64))
            itemIdMap.add(createStyleItem(LinePattern.SPECIAL_3, width64))
            itemIdMap.add(createStyleItem(LinePattern.ARROW_1, width64))
            itemIdMap.add(createStyleItem(LinePattern.ARROW_2, width64))
            itemIdMap.add(createStyleItem(LinePattern.ARROW_3, width64))
            itemIdMap.add(createStyleItem(LinePattern.CROSS_1, width64))
            itemIdMap.add(createStyleItem(LinePattern.CROSS_2, width64))
            spSymbolType.adapter = ListItemAdapter(requireContext(), itemIdMap, 0)
            spSymbolType.onItemSelectedListener = SpinnerSelectionListener(this, itemIdMap, 2)
            // An ordinal at or past LinePattern.count() leaves the spinner on its default
            // position.
            if (lineStyle!!.e.ordinal < LinePattern.count()) {
                spSymbolType.setSelection(lineStyle!!.e.ordinal)
            }
        }

        // load line coloring
        run {
            val itemIdMap = ArrayList<ListItemParams>()
            // The matching entry is found by identity against lineStyle.f. When nothing matches,
            // the spinner keeps its default position.
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.SIMPLE))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_SPEED))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_SPEED_CHANGE))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_ALTITUDE))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_SLOPE))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_ACCURACY))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_HRM))
            itemIdMap.add(ColoringItems.createItem(TrackColorMode.BY_CADENCE))
            spColoring.adapter = ListItemAdapter2(requireContext(), itemIdMap)
            spColoring.onItemSelectedListener = SpinnerSelectionListener(this, itemIdMap, 0)
            for (i in itemIdMap.indices) {
                if (itemIdMap[i].payload === lineStyle!!.f) {
                    spColoring.setSelection(i)
                    break
                }
            }
        }

        // load width
        val width = tmp.Y.toDouble()
        // Keeps the stepper's bounds, step and type and only swaps in the loaded value; for
        // example, a stored 5f loads as 5.0.
        plmWidth.setup(plmWidth.minValue, plmWidth.maxValue, plmWidth.step, width, plmWidth.valueType)

        // set units select
        spUnits.isEnabled = allowUseUnits
        // Item ids are 0 for pixels and 1 for meters. Because the selection uses Z.ordinal as the
        // position, this order must match that enum.
        val itemIdMapUnits = ArrayList<ListItemParams>()
        itemIdMapUnits.add(ListItemParams(0.toLong()).also { it.title = ResourceUtils.getStringRes(R.string.pixels) })
        itemIdMapUnits.add(ListItemParams(1.toLong()).also { it.title = ResourceUtils.getStringRes(R.string.meters) })
        spUnits.adapter = ListItemAdapter2(requireContext(), itemIdMapUnits)
        spUnits.onItemSelectedListener = SpinnerSelectionListener(this, itemIdMapUnits, 1)
        spUnits.setSelection(lineStyle!!.Z.ordinal)

        // additional properties for simple style
        chbOutline.isChecked = tmp.E0
        cpOutline.color = tmp.F0
        chbFill.isChecked = tmp.G0
        cpFill.color = tmp.H0

        // disable fill, if is it disabled in style
        if (!allowUseFill) {
            // Hiding only affects display: buildStyle and onDismiss2 still read both controls.
            chbFill.visibility = View.GONE
            cpFill.visibility = View.GONE
        }

        // Runs the enable rules once for the freshly loaded values, which also redraws the
        // preview.
        onDismiss2()
    }

    /**
     * Any of the four checkboxes re-runs the enable rules, whichever one changed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onDismiss2()
    }

    /**
     * Recomputes the enabled state of every control from the current checkboxes and lineStyle.f,
     * then redraws the preview.
     */
    override fun onDismiss2() {
        // load default values
        val baseEnabled = chbBase.isChecked
        val symbolEnabled = chbSymbol.isChecked
        // Turning on the symbol, or choosing any coloring other than SIMPLE, disables fill.
        val isSimpleColoring = !symbolEnabled && lineStyle!!.f === TrackColorMode.SIMPLE
        // Example: base and symbol off, SIMPLE coloring, fill checked gives fillEnabled true. The
        // base colour is then disabled (false || (true && false)), the coloring spinner is
        // disabled and the fill colour is enabled.
        val fillEnabled = isSimpleColoring && chbFill.isChecked

        // prepare default fields (no matter on "already set" data)
        cpBase.isEnabled = baseEnabled || !symbolEnabled && !fillEnabled
        cpSymbol.isEnabled = symbolEnabled
        spSymbolType.isEnabled = symbolEnabled
        spColoring.isEnabled = baseEnabled || symbolEnabled
        // The edit button follows the coloring spinner and is available only for the colorings
        // with an editable range, altitude and slope.
        ibColoringEdit.isEnabled = spColoring.isEnabled
                && (lineStyle?.f == TrackColorMode.BY_ALTITUDE || lineStyle?.f == TrackColorMode.BY_SLOPE)
        // Outline is only available with base on, and its colour also needs the outline checkbox
        // checked.
        chbOutline.isEnabled = baseEnabled
        cpOutline.isEnabled = baseEnabled && chbOutline.isChecked
        chbFill.isEnabled = isSimpleColoring
        cpFill.isEnabled = fillEnabled

        // update value in overview bar
        updateOverview()
    }

    companion object {
        private const val TAG = "LineStyleEditDialog"
        /**
         * Draws a pattern sample for the symbol spinner. It uses a fresh LineStyle with the given
         * pattern in e and fixed values for the other fields, so the sample ignores the user's
         * colours and width.
         */
        fun createStyleItem(lineType: LinePattern, cWidth: Int): ListItemParams {
            // get style
            val style = LineStyle().also {
                it.a = false
                it.c = true
                it.d = ThemeColors.symbolColor
                it.e = lineType
                it.Y = 5f
            }

            // create bitmap
            val cHeight = DisplayUtils.getDpPixels2(24f).toInt()
            // One bitmap is allocated per item, so each loadStyle call creates twelve.
            val bmp = createBitmap(cWidth, cHeight)
            val canvas = Canvas(bmp)

            // create path
            val path = PathBuilder(false).also {
                // The horizontal line spans the full width at half height; for example, 48 px tall
                // draws at y = 24.
                it.moveTo(0f, cHeight / 2.0f, null, null)
                it.lineTo(cWidth.toFloat(), cHeight / 2.0f, null)
            }

            // paint path
            LineStylePainter(style).apply {
                drawRoute(canvas, path)
            }

            // prepare result
            val result = ListItemParams(lineType.ordinal.toLong()).also {
                it.title = when(lineType) {
                    LinePattern.DOTTED -> ResourceUtils.getStringRes(R.string.dotted)
                    LinePattern.DASHED_1 -> "${ResourceUtils.getStringRes(R.string.dashed)} 1"
                    LinePattern.DASHED_2 -> "${ResourceUtils.getStringRes(R.string.dashed)} 2"
                    LinePattern.DASHED_3 -> "${ResourceUtils.getStringRes(R.string.dashed)} 3"
                    LinePattern.SPECIAL_1 -> "${ResourceUtils.getStringRes(R.string.line_style_special)} 1"
                    LinePattern.SPECIAL_2 -> "${ResourceUtils.getStringRes(R.string.line_style_special)} 2"
                    LinePattern.SPECIAL_3 -> "${ResourceUtils.getStringRes(R.string.line_style_special)} 3"
                    LinePattern.ARROW_1 -> "${ResourceUtils.getStringRes(R.string.arrows)} 1"
                    LinePattern.ARROW_2 -> "${ResourceUtils.getStringRes(R.string.arrows)} 2"
                    LinePattern.ARROW_3 -> "${ResourceUtils.getStringRes(R.string.arrows)} 3"
                    LinePattern.CROSS_1 -> "${ResourceUtils.getStringRes(R.string.track_style_cross)} 1"
                    LinePattern.CROSS_2 -> "${ResourceUtils.getStringRes(R.string.track_style_cross)} 2"
                }
                // The drawn bitmap travels with the item as its extra.
                it.extra = bmp
            }

            // return result
            return result
        }
    }
}
