/*
 * Lets the user edit a track's line style (base, symbol, coloring, width, units, outline and fill)
 * in a dialog, and hands the edited style back through the event bus. show packs the initial style
 * and options into fragment arguments. onCreateDialog parses them, or the saved instance state,
 * then builds the view, binds the controls and loads the style into them through updateViews.
 * Spinner listeners write straight into the shared lineStyle, while buildStyle copies checkboxes,
 * pickers and the width panel into it; the preview, state saving and the save button all call
 * buildStyle. A ViewFlipper switches between the folder-style preview (child 0), the editor (child
 * 1) and the coloring range inputs (child 2), and getResultStyle and getResultUseFolder decode the
 * result intent.
 */
package com.dradenia.locus.data.tracks.style

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.ViewFlipper

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R

import java.io.IOException
import java.util.ArrayList

import o.AnimationUtils2
import o.AppContext
import o.BackPressHandler
import o.ColorPickerDialog
import o.ColorPickerView
import o.AppEvents
import o.MaterialDialog
import o.DefaultStyles
import o.DeviceUtils
import org.greenrobot.eventbus.EventBus
import o.FolderStyleToggle
import o.IconFactory
import o.InputFields
import o.LessMorePanel
import o.LinePath
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.activity2.BaseActivity
import o.DialogShower
import o.Logger
import o.NumberChecks
import o.RadioGroupHelper
import o.SdkInfo
import o.ListItemSpinnerAdapter
import o.StateRefreshable
import o.StringResolver
import o.StyleParser
import o.StyleRenderer
import o.TextUtilsEx
import app.ui4.NoOpTextWatcher as TextWatcherAdapter
import o.ThemeColors
import o.TrackLineStyle
import app.hotspot.TrackColorMode as ColoringType
import app.hotspot.LinePattern as SymbolType
import app.options.DistanceUnit as Units
import o.TrackStyle
import o.TrackStyleOverview
import o.TracksFolderHost
import o.ViewUtils
import o.getDoubleValue
import o.setDoubleValue

/**
 * Dialog for creating or editing line style.
 */
class LineStyleEditDialog : DialogFragmentEx(), StateRefreshable, CompoundButton.OnCheckedChangeListener {


    // toggle for using style of the folder
    private lateinit var folderStyleToggle: FolderStyleToggle

    /**
     * Large screens get the default dialog presentation and every other device gets full screen.
     * onCreateDialog later passes a fullscreen flag to the builder, derived from the display style
     * resolved here.
     */
    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        // if it's tablet, allow default mode
        return when {
            DeviceUtils.isLargeScreen() -> DialogFragmentEx.DisplayStyle.DEFAULT
            else                        -> DialogFragmentEx.DisplayStyle.FULLSCREEN
        }
    }

    // id of the parent folder
    private var folderId: Long = -1L

    // if set to true, folder style will be used
    private var useFolder: Boolean = false

    // asked request code
    private var requestCode: Int = 0

    // style being edited
    private var style: TrackStyle? = null
    /**
     * Line style that every input writes into. updateViews sets it from the proto of the style's
     * line, and buildStyle returns it wrapped in a new TrackStyle. Most methods dereference it
     * with !!, so it must be set before the spinners are set up or any input listener fires.
     */
    private var lineStyle: TrackLineStyle? = null

    // use unit type or not
    private var allowUseUnits = false
    /**
     * When false, updateViews hides the fill checkbox and picker. The argument read in
     * onCreateDialog defaults to true, unlike allowUseUnits, which defaults to false.
     */
    private var allowUseFill = false

    // Flipper used as wrapper for input views
    private lateinit var flipper: ViewFlipper

    // content scroll view
    private lateinit var contentScroll: ScrollView

    // style overview
    private lateinit var overview: TrackStyleOverview

    // base components
    private lateinit var baseCheckBox: CheckBox
    private lateinit var basePicker: ColorPickerView

    // symbol components
    private lateinit var symbolPicker: ColorPickerView
    /**
     * Symbol layer switch. It gates the symbol picker and the pattern spinner, and together with
     * the base checkbox it also gates the coloring and width inputs in refreshState.
     */
    private lateinit var symbolCheckBox: CheckBox
    /**
     * Its selection listener writes the chosen pattern straight into lineStyle.symbolType instead
     * of waiting for buildStyle.
     */
    private lateinit var symbolTypeSpinner: Spinner

    // coloring input elements
    private lateinit var coloringSpinner: Spinner
    /**
     * Opens the range inputs for the current coloring type. refreshState enables it only when
     * coloring is enabled and needsRange holds.
     */
    private lateinit var coloringEditButton: ImageButton

    // width inputs
    private lateinit var widthPanel: LessMorePanel

    // units inputs
    private lateinit var unitsSpinner: Spinner

    // fill input views
    private lateinit var fillCheckBox: CheckBox
    /**
     * Fill inputs stay enabled only while the coloring type is SIMPLE and the fill checkbox is
     * checked, as refreshState decides.
     */
    private lateinit var fillPicker: ColorPickerView

    // outline input views
    private lateinit var outlineCheckBox: CheckBox
    /**
     * Outline inputs depend on the base layer: refreshState disables the outline checkbox whenever
     * base is off, which in turn disables this picker.
     */
    private lateinit var outlinePicker: ColorPickerView

    /**
     * Create dialog based on its arguments.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // initialize values
        requestCode = requireArguments().getInt(ARG_REQUEST_CODE)
        // A negative folder id (the default) means there is no parent folder; createView then
        // hides the folder toggle and forces useFolder off.
        folderId = requireArguments().getLong(ARG_FOLDER_ID, -1)
        allowUseUnits = requireArguments().getBoolean(ARG_ALLOW_USE_UNITS, false)
        allowUseFill = requireArguments().getBoolean(ARG_ALLOW_USE_FILL, true)
        // First creation reads the initial style and toggle from the arguments. After recreation,
        // the values onSaveInstanceState wrote under the same keys take precedence, so in-progress
        // edits survive.
        if (savedInstanceState == null) {
            style = StyleParser.parse(requireArguments().getByteArray(ARG_STYLE))
            useFolder = requireArguments().getBoolean(ARG_USE_FOLDER, false)
        } else {
            style = StyleParser.parse(savedInstanceState.getByteArray(ARG_STYLE))
            useFolder = savedInstanceState.getBoolean(ARG_USE_FOLDER)
        }

        // create dialog
        val inflater = LayoutInflater.from(context)
        // Builds and binds all inputs and loads the style into them before the dialog is
        // assembled. This initializes folderStyleToggle and flipper, which the button and back
        // listeners below read.
        val v = createView(inflater)
        val builder = MaterialDialog.Builder(context, true).apply {
            setTitle(R.string.line_style, R.drawable.ic_track_info)
            setMenu(R.drawable.ic_more_ver, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog?, menuView: View?, menuId: Int): Boolean {
                    showPopupMenu(menuView!!)
                    return false
                }
            })
            setContent(v)
            setPositiveButton(R.string.save, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog?, menuView: View?, menuId: Int): Boolean {
                    // The result carries the toggle state and the serialized style built from the
                    // current inputs. It is posted with the request code and RESULT_OK, and
                    // receivers decode it with getResultStyle and getResultUseFolder.
                    val result = Intent()
                    result.putExtra(ARG_USE_FOLDER, folderStyleToggle.isChecked)
                    result.putExtra(ARG_STYLE, buildStyle().toBytes())
                    EventBus.getDefault().post(AppEvents.ActivityResultEvent(
                            requestCode, Activity.RESULT_OK, result))
                    return true
                }
            })
            setNegativeButton(R.string.cancel, MaterialDialog.DISMISS_LISTENER)
            setOnBackPressedListener(object : MaterialDialog.BackPressedListener {
                override fun onBackPressed(): Boolean {
                    // return from range inputs back to main content
                    if (flipper.displayedChild == 2) {
                        flipper.displayedChild = 1
                        return true
                    }
                    return false
                }
            })
        }
        // Fullscreen presentation is requested only when getDisplayStyle resolves to FULLSCREEN,
        // which by getPreferredDisplayStyle means a device that is not a large screen.
        return builder.create(getDisplayStyle() == DialogFragmentEx.DisplayStyle.FULLSCREEN) as Dialog
    }

    /**
     * Handle save of instance state.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Both values are stored under the argument keys, so onCreateDialog reads them back in its
        // savedInstanceState branch. buildStyle also copies the current inputs into lineStyle as a
        // side effect.
        bundle.putBoolean(ARG_USE_FOLDER, folderStyleToggle.isChecked)
        bundle.putByteArray(ARG_STYLE, buildStyle().toBytes())
    }

    /**
     * Create overall dialog view, assign all controlled and bind them
     * with real styles.
     */
    @SuppressLint("NewApi")
    private fun createView(inflater: LayoutInflater): View {
        // basic view
        val v = inflater.inflate(R.layout.line_style_edit_dialog, null)

        // view for "use folder styles"
        folderStyleToggle = FolderStyleToggle(v.findViewById(R.id.toggle_use_folder_style)).apply {
            setTitle(R.string.use_folder_style)
            // Checking the toggle shows the folder preview (child 0); unchecking it shows the
            // editor (child 1).
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    flipper.displayedChild = if (isChecked) 0 else 1
                }
            })
        }

        // container views
        flipper = v.findViewById(R.id.view_flipper_line_style)
        contentScroll = v.findViewById(R.id.scroll_view_content)
        // View.setOnScrollChangeListener needs API 23, so on older devices the toggle keeps its
        // elevation unchanged.
        if (SdkInfo.isAtLeastM) {
            contentScroll.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // canScrollVertically(-1) is true once the content is scrolled away from the
                    // top. The toggle is then raised to elevation 10 to sit above the content, and
                    // it drops back to 0 at the top.
                    if (contentScroll.canScrollVertically(-1)) {
                        folderStyleToggle.setElevation(10f)
                    } else {
                        folderStyleToggle.setElevation(0f)
                    }
                }
            })
        }

        // get folder style
        if (folderId < 0) {
            // Without a folder, the folder option cannot apply. The toggle is forced off and
            // hidden, and showPopupMenu then omits the clone item because it checks this
            // visibility.
            useFolder = false
            folderStyleToggle.visibility = View.GONE
        } else {
            // get and save folder style
            val folderStyle = TracksFolderHost.instance.manager.getStyle(folderId)
                    ?: DefaultStyles.defaultTrackStyle()

            // fill style overview
            val overview = v.findViewById<TrackStyleOverview>(R.id.track_style_line_overview_folder)
            // The folder's own style, or the default track style when the folder has none, fills
            // the preview shown in flipper child 0.
            overview.setStyle(folderStyle, true)
        }

        // assign all views
        val view = v.findViewById<View>(R.id.container_line_style)
        // bindViews must run before updateViews, which writes into the controls it looks up.
        bindViews(view)

        // assign values
        this.updateViews()
        // The flipper is also set explicitly, so the displayed child matches useFolder whatever
        // the toggle's listener does. For example, useFolder true shows child 0.
        this.folderStyleToggle.isChecked = useFolder
        this.flipper.displayedChild = if (useFolder) 0 else 1
        AnimationUtils2.setup(flipper)
        return v
    }

    /**
     * Assign each input view with corresponding control inside view.
     */
    private fun bindViews(v: View) {
        // style overview
        overview = v.findViewById(R.id.track_style_line_overview)

        // assign "base"
        baseCheckBox = v.findViewById(R.id.checkbox_base)
        // The dialog itself is the checked-change listener for the base, symbol, outline and fill
        // checkboxes, and each change calls refreshState.
        baseCheckBox.setOnCheckedChangeListener(this)
        basePicker = v.findViewById(R.id.color_picker_base)
        // Each color picker follows this pattern: it opens a ColorPickerDialog seeded with its
        // current color, then stores the chosen color and rebuilds the preview. The preview
        // rebuild also copies the color into lineStyle through buildStyle.
        basePicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ColorPickerDialog(context, basePicker.color)
                dialog.setOnColorSelected(object : ColorPickerDialog.Listener {
                    override fun onColorSelected(color: Int) {
                        basePicker.color = color
                        updateOverview()
                    }
                })
                dialog.show()
            }
        })

        // assign "symbol"
        symbolCheckBox = v.findViewById(R.id.checkbox_symbol)
        symbolCheckBox.setOnCheckedChangeListener(this)
        symbolPicker = v.findViewById(R.id.color_picker_symbol)
        symbolPicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ColorPickerDialog(context, symbolPicker.color)
                dialog.setOnColorSelected(object : ColorPickerDialog.Listener {
                    override fun onColorSelected(color: Int) {
                        symbolPicker.color = color
                        updateOverview()
                    }
                })
                dialog.show()
            }
        })
        symbolTypeSpinner = v.findViewById(R.id.spinner_symbol)

        // assign "coloring"
        coloringSpinner = v.findViewById(R.id.spinner_line_coloring)
        coloringEditButton = v.findViewById(R.id.image_button_line_coloring_edit)
        IconFactory.create(R.drawable.ic_edit).apply(coloringEditButton)
        coloringEditButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Inflates the range inputs for the current coloring type and flips to them.
                // Coloring types other than altitude and slope do nothing, although refreshState
                // keeps the button disabled for those anyway.
                updateRangeInputs()
            }
        })

        // assign "width"
        widthPanel = LessMorePanel(v.findViewById(R.id.panel_less_more_width),
                StringResolver.getString(R.string.width))
        widthPanel.configure(1, 100000, 1.0, 12.0, LessMorePanel.ValueType.INTEGER)
        // Width changes call refreshState rather than only updateOverview, and refreshState ends
        // by rebuilding the preview.
        widthPanel.setListener(object : LessMorePanel.Listener {
            override fun onValueChanged(panel: LessMorePanel?, newValue: Double) {
                refreshState()
            }
        })
        // The units spinner is filled in setupUnitsSpinner; updateViews enables it only when
        // allowUseUnits was passed.
        unitsSpinner = v.findViewById(R.id.spinner_width_units)

        // assign "outline"
        outlineCheckBox = v.findViewById(R.id.checkbox_outline)
        outlineCheckBox.setOnCheckedChangeListener(this)
        outlinePicker = v.findViewById(R.id.color_picker_outline)
        outlinePicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ColorPickerDialog(context, outlinePicker.color)
                dialog.setOnColorSelected(object : ColorPickerDialog.Listener {
                    override fun onColorSelected(color: Int) {
                        outlinePicker.color = color
                        updateOverview()
                    }
                })
                dialog.show()
            }
        })

        // assign "fill"
        fillCheckBox = v.findViewById(R.id.checkbox_fill)
        fillCheckBox.setOnCheckedChangeListener(this)
        fillPicker = v.findViewById(R.id.color_picker_fill)
        fillPicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ColorPickerDialog(context, fillPicker.color)
                dialog.setOnColorSelected(object : ColorPickerDialog.Listener {
                    override fun onColorSelected(color: Int) {
                        fillPicker.color = color
                        updateOverview()
                    }
                })
                dialog.show()
            }
        })
    }

    /**
     * Show popup menu with additional actions.
     */
    private fun showPopupMenu(view: View) {
        // build popup menu
        val menu = PopupMenuEx(requireContext(), view)

        // The value 0 is View.VISIBLE, so the clone item appears only when a parent folder exists.
        // Its check mark reflects whether the editor (child 1) is currently showing.
        if (folderStyleToggle.visibility == 0) {
            // clone current style from parental folder
            menu.addCheckableItem(1,
                    R.string.clone_group_style,
                    R.drawable.ic_copy
            ).apply {
                // state depends on currently displayed container
                isChecked = flipper.displayedChild == 1
            }
        }

        // add common menu items
        AppContext.current.menuHandler().addMenuItem(menu, 104)

        // handle menu click
        menu.setOnItemClick {
            when (it.id.toInt()) {
                // clone
                1 -> {
                    // Replaces the edited style with the folder's style and reloads every input.
                    // If the folder has no style, getStyle yields null, and updateViews logs a
                    // warning and falls back to the default track style's line.
                    style = TracksFolderHost.instance.manager
                            .getStyle(folderId)
                    updateViews()
                }

                // Any other handled id is forwarded to the app menu handler, using the same group
                // value 104 that added the common items.
                1365 -> {
                    AppContext.current.menuHandler().show(requireContext(), 104)
                }
            }
            true
        }

        // show menu
        menu.showBottomSheet()
    }

    /**
     * Update all views when style changes.
     */
    private fun updateViews() {
        // setup style
        val line = if (style?.lineStyle == null) {
            // A style without a line part, including a null style, is logged and replaced by the
            // default track style's line, so the inputs below always have a line to read.
            Logger.w("LineStyleEditDialog", "setStyle(), try to set invalid style: " + style)
            DefaultStyles.defaultTrackStyle().lineStyle
        } else {
            style!!.lineStyle
        }
        try {
            // lineStyle becomes the proto of line cast to TrackLineStyle. An exception here is
            // swallowed, so lineStyle keeps whatever it held before.
            lineStyle = line!!.proto as TrackLineStyle
        } catch (e: Exception) {
            // ignore
        }

        // base
        baseCheckBox.isChecked = line!!.isBaseEnabled
        basePicker.color = line.baseColor

        // symbol
        symbolCheckBox.isChecked = line.isSymbolEnabled
        symbolPicker.color = line.symbolColor
        // Each setup rebuilds its adapter and listener, so calling updateViews again, as the clone
        // menu item does, reloads the spinners as well.
        setupSymbolSpinner()

        // coloring
        setupColoringSpinner()

        // width
        widthPanel.value = line.width.toDouble()

        // units
        unitsSpinner.isEnabled = allowUseUnits
        setupUnitsSpinner()

        // outline
        outlineCheckBox.isChecked = line.isOutlineEnabled
        outlinePicker.color = line.outlineColor

        // fill
        fillCheckBox.isChecked = line.isFillEnabled
        fillPicker.color = line.fillColor
        // Hiding affects only visibility; buildStyle still copies the hidden checkbox and picker
        // values into the style.
        if (!allowUseFill) {
            fillCheckBox.visibility = View.GONE
            fillPicker.visibility = View.GONE
        }

        // refresh all views
        refreshState()
    }

    /**
     * Fill list with symbol flavors.
     */
    private fun setupSymbolSpinner() {
        // get symbol size
        val scaledSize: Float = try {
            // Reflective static call with 100f, whose Float result becomes the width of each
            // pattern sample. Any failure is rethrown as its cause when one exists, which unwraps
            // the target exception that Method.invoke wraps.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                    .invoke(null, 100f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Conversion truncates toward zero, so a result of 150.7 gives a width of 150 px.
        val size = scaledSize.toInt()
        val list = ArrayList<ListItem>()
        // Item ids are the pattern ordinals, and onItemSelected maps them back through
        // SymbolType.values().
        list.add(createSymbolItem(SymbolType.DOTTED, size))
        list.add(createSymbolItem(SymbolType.DASHED_1, size))
        list.add(createSymbolItem(SymbolType.DASHED_2, size))
        list.add(createSymbolItem(SymbolType.DASHED_3, size))
        list.add(createSymbolItem(SymbolType.SPECIAL_1, size))
        list.add(createSymbolItem(SymbolType.SPECIAL_2, size))
        list.add(createSymbolItem(SymbolType.SPECIAL_3, size))
        list.add(createSymbolItem(SymbolType.ARROW_1, size))
        list.add(createSymbolItem(SymbolType.ARROW_2, size))
        list.add(createSymbolItem(SymbolType.ARROW_3, size))
        list.add(createSymbolItem(SymbolType.CROSS_1, size))
        list.add(createSymbolItem(SymbolType.CROSS_2, size))

        // setup adapter
        symbolTypeSpinner.adapter = object : ListItemSpinnerAdapter(requireContext(), list) {
            override fun bindView(v: ListItemView, item: ListItem, position: Int) {
                v.displayMode = 3
            }
        }
        symbolTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                // The list id of the selected row is looked up in SymbolType.values() and written
                // into lineStyle. refreshState then updates enabled states and the preview.
                lineStyle!!.symbolType = SymbolType.values()[list[arg2].id.toInt()]
                refreshState()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // assign default value
        if (lineStyle!!.symbolType.ordinal < SymbolType.values().size) {
            symbolTypeSpinner.setSelection(lineStyle!!.symbolType.ordinal)
        }
    }

    /**
     * Create symbol item for symbols spinner.
     *
     * @param type Symbol type.
     * @param size symbol size in pixels.
     */
    private fun createSymbolItem(type: SymbolType, size: Int): ListItem {
        // prepare line style
        val lineStyle = TrackLineStyle().apply {
            // A separate style with only the symbol layer at width 5 draws each sample, so no base
            // line covers the pattern. It is unrelated to the edited lineStyle field, which this
            // local name shadows.
            isBaseEnabled = false
            isSymbolEnabled = true
            symbolColor = ThemeColors.instance.defaultColor()
            symbolType = type
            width = 5f
        }

        // get size
        val scaledSize: Float = try {
            // The same reflective call with 24f gives the sample's height in pixels.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                    .invoke(null, 24f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val smallSize = scaledSize.toInt()

        // create image
        val bitmap = Bitmap.createBitmap(size, smallSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The sample line runs horizontally across the full width at half the height. For example,
        // a 48 px high bitmap puts it at y = 24.
        val half = smallSize / 2f
        val path = LinePath(false)
                .moveTo(0f, half, null, null)
                .lineTo(size.toFloat(), half, null)
        StyleRenderer(lineStyle).draw(canvas, path)

        // build item
        return ListItem(type.ordinal.toLong()).apply {
            setTitle(getSymbolLabel(type))
            setBitmap(bitmap)
        }
    }

    /**
     * Fill list with usable coloring styles.
     */
    private fun setupColoringSpinner() {
        // fill list with items
        val list = ArrayList<ListItem>()
        // Each item keeps its ColoringType in tag. Selection reads the tag, and the initial
        // selection searches for it by identity, so a type missing from this list leaves the
        // spinner at its default position.
        list.add(buildTypeItem(ColoringType.SIMPLE))
        list.add(buildTypeItem(ColoringType.BY_SPEED))
        list.add(buildTypeItem(ColoringType.BY_SPEED_CHANGE))
        list.add(buildTypeItem(ColoringType.BY_ALTITUDE))
        list.add(buildTypeItem(ColoringType.BY_SLOPE))
        list.add(buildTypeItem(ColoringType.BY_ACCURACY))
        list.add(buildTypeItem(ColoringType.BY_HRM))
        list.add(buildTypeItem(ColoringType.BY_CADENCE))

        // fill adapter
        coloringSpinner.adapter = ListItemSpinnerAdapter(requireContext(), list)
        coloringSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                // A coloring change goes through refreshState because the range edit button and
                // the fill inputs both depend on the coloring type.
                lineStyle!!.coloringType = list[arg2].tag as ColoringType
                refreshState()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // assign value
        for (i in 0 until list.size) {
            // The first item whose tag is the current coloring type is selected; for example,
            // BY_ALTITUDE selects position 3.
            if (list[i].tag === lineStyle!!.coloringType) {
                coloringSpinner.setSelection(i)
                break
            }
        }
    }

    /**
     * Fill spinner with units types.
     */
    private fun setupUnitsSpinner() {
        // fill list
        val list = ArrayList<ListItem>()
        // Ids are unit ordinals, and the two function objects supply each item's title.
        list.add(ListItem(Units.PIXELS.ordinal.toLong(), PixelsUnitItem))
        list.add(ListItem(Units.METRES.ordinal.toLong(), MetresUnitItem))

        // assign adapter
        unitsSpinner.adapter = ListItemSpinnerAdapter(requireContext(), list)
        unitsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                // The selected row's id is mapped back through Units.values(). Units do not change
                // any enabled state, so only the preview is rebuilt.
                lineStyle!!.units = Units.values()[list[arg2].id.toInt()]
                updateOverview()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // assign current value
        unitsSpinner.setSelection(lineStyle!!.units.ordinal)
    }

    /**
     * Check if current coloring style needs range inputs.
     *
     * @return `true` if need range.
     */
    private fun needsRange(): Boolean {
        // Only altitude and slope coloring have range inputs. refreshState uses this result to
        // decide whether the edit button is enabled.
        val coloringType = lineStyle!!.coloringType
        return coloringType == ColoringType.BY_ALTITUDE || coloringType == ColoringType.BY_SLOPE
    }

    /**
     * Inflate inputs for range.
     */
    private fun updateRangeInputs() {
        // inflate layout by coloring type
        when (lineStyle!!.coloringType) {
            ColoringType.BY_ALTITUDE -> inflateAltitudeRange()
            ColoringType.BY_SLOPE    -> inflateSlopeRange()
            else -> {}
        }
    }

    /**
     * Inflate inputs for altitude.
     */
    private fun inflateAltitudeRange() {
        // prepare layout
        val rootView = flipper.getChildAt(2) as ViewGroup
        ViewUtils.setEnabled(rootView, false)
        rootView.removeAllViews()
        View.inflate(context, R.layout.view_line_style_coloring_base, rootView)

        // setup MIN value
        val minEditText = rootView.findViewById<EditText>(R.id.edit_text_min)
        // Range bounds are stored as strings. A missing or empty bound is shown as 0; otherwise
        // the stored text is parsed to a double.
        val minValue = lineStyle!!.getRange(TrackLineStyle.RangeKey.MIN)
        if (TextUtilsEx.isNotEmpty(minValue)) {
            InputFields.bind(minEditText, DeviceUtils.parseDouble(minValue), InputFields.defaultKind(),
                    R.string.edit_field_min_value)
        } else {
            InputFields.bind(minEditText, 0.0, InputFields.defaultKind(), R.string.edit_field_min_value)
        }
        // Plain TYPE_CLASS_NUMBER has no decimal or signed flags, so the keyboard offers whole
        // non-negative numbers.
        minEditText.inputType = InputType.TYPE_CLASS_NUMBER
        minEditText.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(editable: Editable) {
                val value = InputFields.read(minEditText, InputFields.defaultKind())
                // Zero clears the bound instead of storing it, so entering 0 reads back as an
                // unset bound. Typing 250 stores "250.0".
                if (value == 0.0) {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.MIN, null)
                } else {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.MIN, value.toString())
                }
            }
        })

        // setup MAX value
        val maxEditText = rootView.findViewById<EditText>(R.id.edit_text_max)
        // The maximum follows the same rules as the minimum: an empty value shows 0, and 0 clears
        // the bound.
        val maxValue = lineStyle!!.getRange(TrackLineStyle.RangeKey.MAX)
        if (TextUtilsEx.isNotEmpty(maxValue)) {
            InputFields.bind(maxEditText, DeviceUtils.parseDouble(maxValue), InputFields.defaultKind(),
                    R.string.edit_field_max_value)
        } else {
            InputFields.bind(maxEditText, 0.0, InputFields.defaultKind(), R.string.edit_field_max_value)
        }
        maxEditText.inputType = InputType.TYPE_CLASS_NUMBER
        maxEditText.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(editable: Editable) {
                val value = InputFields.read(maxEditText, InputFields.defaultKind())
                if (value == 0.0) {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.MAX, null)
                } else {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.MAX, value.toString())
                }
            }
        })

        // setup mode
        setupModeRadios(rootView, TrackLineStyle.RangeKey.ALTITUDE_MODE)

        // move flipper
        flipper.displayedChild = 2
    }

    /**
     * Inflate inputs for slope.
     */
    private fun inflateSlopeRange() {
        // prepare layout
        val rootView = flipper.getChildAt(2) as ViewGroup
        ViewUtils.setEnabled(rootView, false)
        rootView.removeAllViews()
        View.inflate(context, R.layout.view_line_style_coloring_base, rootView)

        // setup MIN value
        val minEditText = rootView.findViewById<EditText>(R.id.edit_text_min)
        // Slope bounds are stored multiplied by 100 and shown divided by 100. A stored "150" shows
        // 1.5, and typing 0.25 stores "25.0".
        var minValue = lineStyle!!.getRange(TrackLineStyle.RangeKey.SLOPE_MIN)
        if (TextUtilsEx.isNotEmpty(minValue)) {
            minEditText.setDoubleValue(minValue!!.toDouble() / 100.0,
                    InputFields.defaultDoubleKind())
        } else {
            // A missing bound is shown with NaN rather than 0, so slope bounds can be stored as
            // zero.
            minEditText.setDoubleValue(Double.NaN, InputFields.defaultDoubleKind())
        }
        minEditText.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(editable: Editable) {
                val value = minEditText.getDoubleValue(InputFields.defaultDoubleKind())
                // Values rejected by NumberChecks.isValid clear the bound; valid ones are scaled
                // by 100 before being stored.
                if (NumberChecks.isValid(value)) {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.SLOPE_MIN, (value * 100.0).toString())
                } else {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.SLOPE_MIN, null)
                }
            }
        })

        // setup MAX value
        val maxEditText = rootView.findViewById<EditText>(R.id.edit_text_max)
        // minValue is reused here to hold the stored maximum, which follows the same divide-by-100
        // display rule.
        minValue = lineStyle!!.getRange(TrackLineStyle.RangeKey.SLOPE_MAX)
        if (TextUtilsEx.isNotEmpty(minValue)) {
            maxEditText.setDoubleValue(minValue!!.toDouble() / 100.0,
                    InputFields.defaultDoubleKind())
        } else {
            maxEditText.setDoubleValue(Double.NaN, InputFields.defaultDoubleKind())
        }
        maxEditText.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(editable: Editable) {
                val value = maxEditText.getDoubleValue(InputFields.defaultDoubleKind())
                if (NumberChecks.isValid(value)) {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.SLOPE_MAX, (value * 100.0).toString())
                } else {
                    lineStyle!!.setRange(TrackLineStyle.RangeKey.SLOPE_MAX, null)
                }
            }
        })

        // setup mode
        setupModeRadios(rootView, TrackLineStyle.RangeKey.SLOPE_MODE)

        // move flipper
        flipper.displayedChild = 2
    }

    /**
     * Setup mode radio buttons for selected coloring type.
     *
     * @param rootView view hierarchy root.
     * @param key key under which mode is stored.
     */
    private fun setupModeRadios(rootView: ViewGroup, key: String) {
        // initialize radios
        val lmRadios = RadioGroupHelper()
        // Index 0 is automatic and index 1 is manual. The mode is stored under key as the string
        // "true" for manual or "false" for automatic, and on setup DeviceUtils.toBoolean of the
        // stored value checks manual, otherwise automatic.
        lmRadios.add(rootView.findViewById(R.id.radio_button_automatic))
        val rbManual = rootView.findViewById<RadioButton>(R.id.radio_button_manual)
        lmRadios.add(rbManual)
        lmRadios.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // enable or disable range inputs
                rootView.findViewById<View>(R.id.edit_text_min).isEnabled = view === rbManual
                rootView.findViewById<View>(R.id.edit_text_max).isEnabled = view === rbManual

                // save state
                lineStyle!!.setRange(key, java.lang.Boolean.toString(lmRadios.getCheckedIndex() == 1))
            }
        })

        // check proper value
        lmRadios.setChecked(if (DeviceUtils.toBoolean(lineStyle!!.getRange(key))) 1 else 0)

        // move flipper
        flipper.displayedChild = 2
    }

    /**
     * Build style from current state of the view.
     */
    private fun buildStyle(): TrackStyle {
        // build line style
        lineStyle!!.apply {
            // base
            isBaseEnabled = baseCheckBox.isChecked
            // Copies the checkbox, picker and width values into lineStyle itself, so the shared
            // object reflects the inputs after every call. Pattern, coloring and units are not
            // touched here because their spinner listeners already wrote them.
            baseColor = basePicker.color

            // symbol
            isSymbolEnabled = symbolCheckBox.isChecked
            symbolColor = symbolPicker.color

            // width
            width = widthPanel.value.toFloat()

            // outline
            isOutlineEnabled = outlineCheckBox.isChecked
            outlineColor = outlinePicker.color

            // fill
            isFillEnabled = fillCheckBox.isChecked
            fillColor = fillPicker.color
        }

        // return line style
        return TrackStyle().apply { lineStyle = this@LineStyleEditDialog.lineStyle }
    }

    /**
     * Refresh whole state of the dialog.
     */
    override fun refreshState() {
        // get indexes
        val enabledBase = if (baseCheckBox.isEnabled) baseCheckBox.isChecked else false
        // A disabled checkbox counts as off, so a disabled layer also disables every input that
        // depends on it.
        val enabledSymbol = if (symbolCheckBox.isEnabled) symbolCheckBox.isChecked else false

        // update enabled state of all inputs
        basePicker.isEnabled = enabledBase
        symbolPicker.isEnabled = enabledSymbol
        symbolTypeSpinner.isEnabled = enabledSymbol
        // Coloring and width apply whenever base or symbol is drawn. For example, base off and
        // symbol on keeps both enabled but disables the outline checkbox.
        coloringSpinner.isEnabled = enabledBase || enabledSymbol
        // The range button also needs enabled coloring, so with both layers off it stays disabled
        // even for altitude coloring.
        coloringEditButton.isEnabled = coloringSpinner.isEnabled && needsRange()
        widthPanel.setEnabled(enabledBase || enabledSymbol)
        // Outline exists only on top of the base layer, so its checkbox follows the base state.
        outlineCheckBox.isEnabled = enabledBase
        val enabledOutline = if (outlineCheckBox.isEnabled) outlineCheckBox.isChecked else false
        outlinePicker.isEnabled = enabledOutline
        // Fill is available only for SIMPLE coloring. For example, BY_SPEED disables the fill
        // checkbox and therefore the fill picker.
        fillCheckBox.isEnabled = lineStyle!!.coloringType === ColoringType.SIMPLE
        val enabledFill = if (fillCheckBox.isEnabled) fillCheckBox.isChecked else false
        fillPicker.isEnabled = enabledFill

        // refresh overview
        updateOverview()
    }

    /**
     * Update overview with current style.
     */
    private fun updateOverview() {
        // Rebuilds the style from the inputs on every call, so each color pick, width change or
        // refresh also updates lineStyle.
        overview.setStyle(buildStyle(), false)
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Shared handler for the base, symbol, outline and fill checkboxes.
        refreshState()
    }

    /**
     * Title provider passed to the pixels item in setupUnitsSpinner; when invoked it sets the
     * localized "pixels" title on the given item.
     */
    private object PixelsUnitItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) {
            val name = StringResolver.getString(R.string.pixels)
            item.setTitle(name)
        }
    }

    /**
     * Title provider for the metres item, built the same way as the pixels one.
     */
    private object MetresUnitItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) {
            val name = StringResolver.getString(R.string.meters)
            item.setTitle(name)
        }
    }

    companion object {

        // log tag
        private const val TAG = "LineStyleEditDialog"

        // extra names
        private const val ARG_STYLE = "EXTRA_STYLE"
        /**
         * These keys are shared by the fragment arguments, the saved instance state and the result
         * intent.
         */
        private const val ARG_REQUEST_CODE = "EXTRA_REQUEST_CODE"
        private const val ARG_USE_FOLDER = "EXTRA_USE_FOLDER"
        private const val ARG_FOLDER_ID = "EXTRA_FOLDER_ID"
        private const val ARG_ALLOW_USE_UNITS = "EXTRA_ALLOW_USE_UNITS"
        private const val ARG_ALLOW_USE_FILL = "EXTRA_ALLOW_USE_FILL"

        // dialog tag
        private const val DIALOG_TAG = "DIALOG_TAG_TRACK_STYLE_EDIT"

        /**
         * Show dialog. Resulting style will be passed via event bus.
         *
         * @param act LocusActivity instance.
         * @param requestCode request code returned together with the result.
         * @param initValue value that will be initialized for dialog.
         * @param folderId id of folder for which is setting style. If negative,
         * folder styles will not be available.
         * @param useFolderStyle if folder is set, this value tells if initial state of "use folder
         * style" is enabled or not.
         * @param allowUseUnits if set to `true`, units spinner is enabled
         * @param allowUseFill if set to `false`, fill inputs are hidden
         */
        @JvmStatic
        fun show(act: BaseActivity, requestCode: Int, initValue: TrackStyle,
                    folderId: Long, useFolderStyle: Boolean, allowUseUnits: Boolean,
                    allowUseFill: Boolean) {
            // prepare arguments
            val args = Bundle().apply {
                // useFolderStyle matters only when folderId is not negative; otherwise createView
                // forces it off and hides the toggle.
                putBoolean(ARG_USE_FOLDER, useFolderStyle)
                // The style travels serialized and is parsed again in onCreateDialog, so the
                // dialog edits its own copy decoded from these bytes.
                putByteArray(ARG_STYLE, initValue.toBytes())
                putInt(ARG_REQUEST_CODE, requestCode)
                putLong(ARG_FOLDER_ID, folderId)
                putBoolean(ARG_ALLOW_USE_UNITS, allowUseUnits)
                putBoolean(ARG_ALLOW_USE_FILL, allowUseFill)
            }

            // show dialog
            LineStyleEditDialog().apply {
                arguments = args
                // DialogShower receives the dialog together with DIALOG_TAG.
                DialogShower.show(act, this, DIALOG_TAG)
            }
        }

        /**
         * Extracts [TrackStyle] from returned [Intent].
         *
         * @param data intent from result.
         * @return [TrackStyle] or `null` if intent does not contain proper data.
         */
        @JvmStatic
        fun getResultStyle(data: Intent?): TrackStyle? {
            // With no intent or no style extra, null is returned. A parse failure throwing
            // IOException is only logged and also yields null.
            if (data != null && data.hasExtra(ARG_STYLE)) {
                try {
                    return TrackStyle().apply {
                        parse(data.getByteArrayExtra(ARG_STYLE)!!)
                    }
                } catch (e: IOException) {
                    Logger.e(TAG, "getResultStyle($data)")
                }
            }
            return null
        }

        /**
         * Extracts boolean which defines if [TrackStyle] has to be
         * used from parental folder.
         *
         * @param data intent from result.
         * @return if `true` [TrackStyle] from parental folder should be used instead
         * one returned in intent.
         */
        @JvmStatic
        fun getResultUseFolder(data: Intent?): Boolean {
            // A missing intent or missing extra means false; otherwise the stored toggle state is
            // returned.
            return data != null && data.hasExtra(ARG_USE_FOLDER) &&
                    data.getBooleanExtra(ARG_USE_FOLDER, false)
        }

        /**
         * Build item for coloring type.
         *
         * @param type line coloring type.
         */
        private fun buildTypeItem(type: ColoringType): ListItem {
            // The id is the ordinal, but the coloring spinner relies only on the tag holding the
            // ColoringType itself.
            return ListItem(type.ordinal.toLong()).apply {
                setTitle(getTypeName(type))
                tag = type
            }
        }

        /**
         * Get name for selected coloring type.
         *
         * @param type selected coloring type
         *
         * @return human readable name of selected coloring type.
         */
        @JvmStatic
        fun getTypeName(type: ColoringType?): String {
            // A null type gives an empty string, as does any type not listed below.
            type?.let {
                return when (it) {
                    ColoringType.SIMPLE          -> StringResolver.getString(R.string.line_style_line_coloring_plain)
                    ColoringType.BY_SPEED        -> StringResolver.getString(R.string.speed)
                    ColoringType.BY_SPEED_CHANGE -> StringResolver.getString(R.string.change_of_speed)
                    ColoringType.BY_ALTITUDE     -> StringResolver.getString(R.string.altitude)
                    ColoringType.BY_SLOPE        -> StringResolver.getString(R.string.slope)
                    ColoringType.BY_ACCURACY     -> StringResolver.getString(R.string.accuracy)
                    ColoringType.BY_HRM          -> StringResolver.getString(R.string.heart_rate)
                    ColoringType.BY_CADENCE      -> StringResolver.getString(R.string.cadence)
                    else                         -> ""
                }
            }
            return ""
        }

        /**
         * Get name symbol type.
         *
         * @param type selected symbol type.
         * @return label of selected symbol type.
         */
        private fun getSymbolLabel(type: SymbolType): String {
            // Variants of one family share a base label plus a number suffix; for example,
            // DASHED_2 gives the dashed label followed by " 2".
            return when (type) {
                SymbolType.DOTTED    -> StringResolver.getString(R.string.dotted)
                SymbolType.DASHED_1  -> StringResolver.getString(R.string.dashed) + " 1"
                SymbolType.DASHED_2  -> StringResolver.getString(R.string.dashed) + " 2"
                SymbolType.DASHED_3  -> StringResolver.getString(R.string.dashed) + " 3"
                SymbolType.SPECIAL_1 -> StringResolver.getString(R.string.line_style_special) + " 1"
                SymbolType.SPECIAL_2 -> StringResolver.getString(R.string.line_style_special) + " 2"
                SymbolType.SPECIAL_3 -> StringResolver.getString(R.string.line_style_special) + " 3"
                SymbolType.ARROW_1   -> StringResolver.getString(R.string.arrows) + " 1"
                SymbolType.ARROW_2   -> StringResolver.getString(R.string.arrows) + " 2"
                SymbolType.ARROW_3   -> StringResolver.getString(R.string.arrows) + " 3"
                SymbolType.CROSS_1   -> StringResolver.getString(R.string.track_style_cross) + " 1"
                SymbolType.CROSS_2   -> StringResolver.getString(R.string.track_style_cross) + " 2"
                else                 -> ""
            }
        }

    }
}
