package app.dashboard.chart

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import app.activity2.RadioChoiceGroup
import app.camera7.ActionDispatcher
import app.context.ResourceUtils
import app.dashboard.edit.ItemEditBase
import app.dialog.DialogBuilder
import app.filemanager2.ActionClickListener
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.mapoverlay.CheckedChangeListener
import sensor.AxisType as AxisXType
import app.sensor.SensorDataset
import app.storeitems.NumberFormatType
import app.storeitems.NumberStepperView
import app.ui4.AnalyticsParams
import app.sensor4.SensorCodes
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChart
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChartView
import weltatra.android.locus.R

/**
 * Allows user to change all setting related with chart display.
 * @constructor Default constructor
 */
class ChartEditDialog : ItemEditBase() {

    /** Reference to dashboard item.  */
    lateinit var itemSource: DashboardItemChartView

    /** Reference to droid item that is being edited at the moment.  */
    lateinit var item: DashboardItemChart

    /** Reference to view used for preview.  */
    lateinit var itemView: DashboardItemChartView

    /** Check box for turning title display.  */
    lateinit var displayTitleBox: CheckBox

    /** Check box for turning labels display.  */
    lateinit var displayLabelsBox: CheckBox

    /** Item for setting x axis data source.  */
    lateinit var axisXTypeGroup: RadioChoiceGroup

    /** Item for setting left y axis data source.  */
    lateinit var axisY1Spinner: Spinner

    /** Item for setting right y axis data source.  */
    lateinit var axisY2Spinner: Spinner

    /** Input for setting data shown in chart.  */
    lateinit var rangeSlider: NumberStepperView

    /** Flag indicating if this dialog is initialized or not.  */
    var initialized: Boolean = false

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()

        // create click listeners
        val showCL = CheckedChangeListener(this, 11)
        val ac = ActionClickListener(this, 27)

        // set view for this dialog
        val overview = View.inflate(context, R.layout.dashboard_item_chart_edit, null)
        val llOverview = overview.findViewById<LinearLayout>(R.id.linear_layout_overview)

        // add droid to layout
        itemView = DashboardItemChartView(context, null)
        // item is read back from the preview view, so every later edit goes to the object the
        // preview draws.
        itemView.item = itemSource!!.item
        item = itemView.item as DashboardItemChart
        llOverview.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        // check if show title
        displayTitleBox = overview.findViewById<CheckBox>(R.id.checkbox_display_title)
        displayTitleBox!!.isChecked = item.showTitle
        displayTitleBox!!.setOnCheckedChangeListener(showCL)

        // check if show labels
        displayLabelsBox = overview.findViewById<CheckBox>(R.id.checkbox_display_labels)
        displayLabelsBox!!.isChecked = item.showLabels
        displayLabelsBox!!.setOnCheckedChangeListener(showCL)

        // x axis type
        axisXTypeGroup = RadioChoiceGroup()
        axisXTypeGroup.addButton(overview.findViewById<RadioButton>(R.id.radio_button_distance))
        axisXTypeGroup.addButton(overview.findViewById<RadioButton>(R.id.radio_button_time))
        // The button index comes from the enum ordinal, and onDismiss2 maps index 1 back to TIME.
        // The distance/time button order must match AxisXType's declaration order.
        axisXTypeGroup.clickButtonAt(item.axisType.ordinal)
        axisXTypeGroup.listener = ac

        // setup y1 axis
        axisY1Spinner = overview.findViewById<Spinner>(R.id.spinner_axis_y_left)
        // 0 stands for "no axis". For Y2 it matches the "disabled" entry; for Y1 there is none, so
        // the spinner falls back to position 0.
        var sensorType = 0
        item.altitudeType?.let {
            sensorType = SensorCodes.type(it)
        }
        // With true, no "disabled" entry is added, so Y1 always has a sensor selected.
        populateSpinner(axisY1Spinner!!, true, sensorType)

        // setup y2 axis
        axisY2Spinner = overview.findViewById<Spinner>(R.id.spinner_axis_y_right)
        // Reset so that the Y1 type does not carry over when Y2 is unset.
        sensorType = 0
        item.sensorType?.let {
            sensorType = SensorCodes.type(it)
        }
        populateSpinner(axisY2Spinner!!, false, sensorType)

        // setup range slider
        rangeSlider = NumberStepperView(overview.findViewById(R.id.linear_layout_range))
        // Range runs from 200 to 20000 in steps of 200.
        rangeSlider.setup(200.0, 20000.0, 200.0, item.visibleRange.toDouble(), NumberFormatType.INTEGER)
        rangeSlider.listener = this

        // update buttons according to droid
        bindItemControls(overview, item)

        // check if click OK or CANCEL
        val b = DialogBuilder(context, true)
        b.setTitle(R.string.edit, R.drawable.ic_edit)
        b.contentView = overview
        b.fullHeight = true
        b.setPositiveButton(R.string.set, ActionDispatcher(this, 9))
        b.setCancelButton()
        val dialog = b.create()

        // This is set just before onDismiss2 so that call is not skipped. It copies the initial
        // control state into item and refreshes the preview.
        initialized = true
        onDismiss2()
        return dialog
    }

    /**
     * Populate selection spinner with proper values.
     *
     * @param spinner                   spinner instance to set data
     * @param canSelectDisabledSelector `false` if spinner should contain selector for disabled value
     * @param selectedId                identifier of element that should be selected
     */
    private fun populateSpinner(spinner: Spinner, canSelectDisabledSelector: Boolean, selectedId: Int) {
        // populate data
        val tmp = ArrayList<ListItemParams>()
        // With false, an entry with id 0 is put first, at position 0.
        if (!canSelectDisabledSelector) {
            val ti = ListItemParams(0L)
            ti.title = ResourceUtils.getStringRes(R.string.disabled)
            itemView.isEnabled = true
            tmp.add(ti)
        }

        // Entry ids are SensorCodes.type values. They are matched against selectedId below and turned
        // back into filters in onDismiss2.
        for (filter in SensorDataset().sensors()) {
            val ti = ListItemParams(SensorCodes.type(filter).toLong())
            ti.setTitle(filter.title.text)
            itemView.isEnabled = true
            tmp.add(ti)
        }
        for (i in tmp) {
            i.enabled = true
        }

        spinner.adapter = ListItemAdapter2(requireContext(), tmp)

        // fill position
        for ((pos, ti) in tmp.withIndex()) {
            // The first entry with a matching id wins.
            if (ti.itemId == selectedId.toLong()) {
                spinner.setSelection(pos)
                return
            }
        }
        // No match selects position 0: "disabled" for Y2, the first sensor for Y1.
        spinner.setSelection(0)

    }

    override fun getState(): AnalyticsParams? {
        return AnalyticsParams("Dashboard, item chart edit", "DashboardItemChartEdit", null, null)
    }

    override fun onDismiss2() {
        // in case we're still loading view
        if (!initialized) {
            // Calls made before createDialog2 finishes would read controls that are not yet set
            // up.
            return
        }

        // transfer params to item. General purpose
        item.showTitle = displayTitleBox!!.isChecked
        item.showLabels = displayLabelsBox!!.isChecked
        // Index 1 gives TIME; any other index, including no selection, gives DISTANCE.
        item.axisType = if (axisXTypeGroup.selectedIndex == 1) {
            AxisXType.TIME
        } else {
            AxisXType.DISTANCE
        }

        // transfer params from spinners
        val lipa = axisY1Spinner!!.adapter as ListItemAdapter2
        // For Y1, a null entry or a null filter keeps the previous axisY1. Y2 has no such
        // fallback, so its result, including for the id 0 "disabled" entry, is stored as is.
        val y1Type = lipa.getItem(axisY1Spinner!!.selectedItemPosition) as ListItemParams?
        item.altitudeType = y1Type?.itemId?.toInt()?.let { SensorCodes.createFilterByType(it) } ?: item.altitudeType
        val lipa2 = axisY2Spinner!!.adapter as ListItemAdapter2
        val y2Type = lipa2.getItem(axisY2Spinner!!.selectedItemPosition) as ListItemParams?
        item.sensorType = y2Type?.itemId?.toInt()?.let { SensorCodes.createFilterByType(it) }

        // Range part
        item.visibleRange = rangeSlider.getValue().toFloat()

        // transfer data from controls
        writeItemControls(item)

        // update changes at view
        itemView.applyLayoutParams()
        itemView.setBackgroundColor((itemView.item as DashboardItemChart).order)
        itemView.invalidate()
    }
}
