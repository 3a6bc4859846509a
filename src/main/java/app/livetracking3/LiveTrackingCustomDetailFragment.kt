/*
 * Builds and saves the detail screen of a live tracking item served by LiveTrackingCustomService.
 * createContentView fills the update time, update distance, max accuracy and URL edits and the
 * GET/POST radios from item, builds the parameter table through fillItemsTable, then calls the
 * base bindViews. saveFields later reads those same views back into item, and it maps table rows
 * to parameters purely by position: row 0 is the header and row i holds parameters[i - 1]. Running
 * state, the last result and stopping are delegated to LiveTrackingCustomService, and applying the
 * settings is delegated to CustomTrackingHelper.
 */
package app.livetracking3

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.sound.ActionClickListener
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import app.events.ValueConverter
import app.livetracking.extras.ExtraField
import app.icons.IconPackType
import app.icons.SourceIcon
import weltatra.android.locus.R
import app.util15.CustomTrackingHelper
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.context.DisplayUtils
import app.context.FormatUtils
import utils.IconProvider
import app.context.ResourceUtils
import app.error.ErrorInfo
import java.util.Locale

class LiveTrackingCustomDetailFragment : LiveTrackingDetailFragment() {
    /**
     * Set in fillItemsTable and walked row by row in saveFields. The row order must stay aligned
     * with item.parameters for saveFields to write keys to the right fields.
     */
    var itemsTable: TableLayout? = null
    /**
     * The four edit fields are assigned only in createContentView. saveFields dereferences them
     * with !!, so calling it before the view exists throws.
     */
    var urlEdit: EditText? = null
    var maxAccuracyEdit: EditText? = null
    var updateDistEdit: EditText? = null
    var updateTimeEdit: EditText? = null

    override fun getState(): AnalyticsParams? = null

    override fun createContentView(layoutInflater: LayoutInflater): ViewGroup {
        val inflate =
            View.inflate(context, R.layout.live_tracking_detail_user, null) as ViewGroup
        val findViewById = inflate.findViewById<LinearLayout>(R.id.linear_layout_basic_info)
        val findViewById2 = inflate.findViewById<LinearLayout>(R.id.linear_layout_data)
        findViewById.findViewById<EditText>(R.id.edit_text_update_time).apply {
            updateTimeEdit = this
            // The interval is stored as an Int and shown with duration units. saveFields converts
            // it back with toInt, so fractional input is truncated.
            FormatUtils.setTextNumber(this, item.updateInterval.toDouble(), FormatUtils.durationUnits)
        }
        findViewById.findViewById<EditText>(R.id.edit_text_update_dist).apply {
            updateDistEdit = this
            FormatUtils.setTextNumber(
                this,
                item.updateDistance,
                FormatUtils.lengthUnits
            )
        }
        findViewById.findViewById<EditText>(R.id.edit_text_max_accuracy).apply {
            maxAccuracyEdit = this
            FormatUtils.setTextNumber(
                this,
                item.maxAccuracy,
                FormatUtils.lengthUnits
            )
        }
        (findViewById.findViewById<TextView>(R.id.text_view_max_accuracy_text)).setText(
            R.string.pref_track_rec_max_accuracy
        )
        findViewById.findViewById<EditText>(R.id.edit_text_url).apply {
            urlEdit = this
            setText(item.baseUrl)
        }
        // GET is checked only when sendFlags is 0 and POST only when it is 1. Any other value
        // leaves both radios unchecked.
        val findViewById7 = findViewById2.findViewById<RadioButton>(R.id.radio_button_get)
        findViewById7.setOnClickListener(ProfileClickListener(this, 0))
        findViewById7.setChecked(item.sendFlags == 0)
        val findViewById8 = findViewById2.findViewById<RadioButton>(R.id.radio_button_post)
        findViewById8.setOnClickListener(ProfileClickListener(this, 1))
        findViewById8.setChecked(item.sendFlags == 1)
        findViewById2.findViewById<Button>(R.id.button_insert).setOnClickListener(
            ActionClickListener(
                12,
                this,
                inflate
            )
        )
        // Builds the table from the current item.parameters. saveFields relies on this table still
        // matching that list.
        fillItemsTable(inflate)
        bindViews(inflate)
        (inflate.findViewById<TextView>(R.id.edit_text_name)).apply {
            // The name is shown but disabled here, and saveFields never reads it back, so the
            // profile name cannot change on this screen.
            setText(item.name)
            setEnabled(false)
        }
        val findViewById10 = inflate.findViewById<ImageButton>(R.id.image_button_icon)
        this.iconButton = findViewById10
        findViewById10.setOnClickListener(ProfileClickListener(this, 2))
        val iconPath: String = item.iconPath
        val imageButton = iconButton!!
        // The base saveItem reads this tag's iconName back into item.iconPath. The tag therefore
        // has to be set, or a save stores an empty icon path.
        imageButton.setTag(SourceIcon(IconPackType.CUSTOM, iconPath))
        imageButton.setImageDrawable(IconProvider.getInstance().getCache().getDrawable(iconPath))
        return inflate
    }

    /**
     * With z true this adds a bold uppercase header. Otherwise it adds an editable plain-text
     * cell. The cell is 100dp wide with height -1, which is MATCH_PARENT. For data rows it must be
     * the second child added, because saveFields casts child 1 to EditText.
     */
    fun addEditCell(viewProviderResource: TableRow, viewProviderResource2: String, z: Boolean) {
        val cellView: TextView = if (z) {
            createHeaderText(viewProviderResource2)
        } else {
            val editText = EditText(context)
            editText.setText(viewProviderResource2)
            editText.setInputType(InputType.TYPE_CLASS_TEXT)
            editText
        }
        viewProviderResource.addView(
            cellView,
            TableRow.LayoutParams(DisplayUtils.getDpPixels(100.0f).toInt(), -1)
        )
    }

    /**
     * A 20dp-wide cell. With z true it is a centred uppercase header. Otherwise it is bold 12sp
     * text, aligned to the end and centred vertically, and is used for the parameter id.
     */
    fun addHeaderCell(viewProviderResource: TableRow, viewProviderResource2: String, z: Boolean) {
        val cellView: TextView = if (z) {
            createHeaderText(viewProviderResource2)
        } else {
            val createTextView = ViewUtils.createTextView(requireContext(), null)
            createTextView.setTypeface(Typeface.DEFAULT_BOLD)
            createTextView.setText(viewProviderResource2)
            createTextView.setTextSize(12.0f)
            createTextView.setGravity(8388629 /* END | CENTER_VERTICAL */)
            createTextView
        }
        viewProviderResource.addView(
            cellView,
            TableRow.LayoutParams(DisplayUtils.getDpPixels(20.0f).toInt(), -1)
        )
    }

    fun createHeaderText(str: String): TextView {
        val createTextView = ViewUtils.createTextView(requireContext(), null)
        createTextView.setTypeface(Typeface.DEFAULT_BOLD)
        // Locale.ROOT makes the uppercasing independent of the device locale, so "key" always
        // becomes "KEY".
        val upperCase = str.uppercase(Locale.ROOT)
        createTextView.setText(upperCase)
        createTextView.setTextSize(12.0f)
        createTextView.setGravity(Gravity.CENTER)
        return createTextView
    }

    /**
     * Clears the table through unbindViews. When the item has at least one parameter, it adds a
     * header row and then one row per parameter: id, key edit, "=", the value view weighted to
     * fill the remaining width, and a delete button. When the list is empty the table stays empty
     * with no header, and saveFields then finds no rows to read.
     */
    fun fillItemsTable(viewGroup: View) {
        val tableLayout = viewGroup.findViewById<TableLayout>(R.id.table_layout_items)
        itemsTable = tableLayout
        ViewUtils.unbindViews(tableLayout, false)
        if (item.parameters.size != 0) {
            // header row
            val tableRow = TableRow(context)
            tableRow.setBackgroundColor(-3355444)
            addHeaderCell(tableRow, "ID", true)
            addEditCell(tableRow, ResourceUtils.getString(R.string.key), true)
            tableRow.addView(ViewUtils.createTextView(requireContext(), null).apply {
                setTypeface(Typeface.DEFAULT_BOLD)
                setText(" ")
            })
            tableRow.addView(createHeaderText(ResourceUtils.getString(R.string.value)), TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
            itemsTable!!.addView(tableRow, -1, -2)
            val size = item.parameters.size
            var i = 0
            while (i < size) {
                val extraField = item.parameters[i]
                // i is incremented before the row is built, so the value passed to
                // DeleteRowListener is 1-based. For example, parameters[0] gets i = 1, which is
                // its row index under the header.
                i++
                val tableRow2 = TableRow(context)
                addHeaderCell(tableRow2, extraField.id.toString(), false)
                addEditCell(tableRow2, extraField.key, false)
                tableRow2.addView(ViewUtils.createTextView(requireContext(), null).apply {
                    setTypeface(Typeface.DEFAULT_BOLD)
                    setText("=")
                })
                // createView may return null. In that case an untagged "---" placeholder fills the
                // cell, and saveFields calls readValue only on views tagged with an ExtraField, so
                // such a field keeps its previous value.
                val valueView = extraField.createView(context)
                valueView?.setTag(extraField)
                tableRow2.addView(
                    valueView ?: ViewUtils.createTextView(requireContext(), null).apply {
                        setText("---")
                        setGravity(Gravity.CENTER)
                    },
                    TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                )
                tableRow2.addView((View.inflate(context, R.layout.styled_button2_icon, null) as ImageButton).apply {
                    setImageResource(R.drawable.ic_delete)
                    setOnClickListener(
                        DeleteRowListener(this@LiveTrackingCustomDetailFragment, extraField, valueView, i, viewGroup)
                    )
                })
                tableRow2.setMinimumHeight(DisplayUtils.getDpPixels(48.0f).toInt())
                itemsTable!!.addView(tableRow2, -1, -2)
            }
        }
    }

    /**
     * The last pending result of the custom service. The base menu shows it in an info dialog, or
     * shows a "no valid data" toast when it is null.
     */
    override val validData: ErrorInfo?
        get() = LiveTrackingCustomService.pendingResult

    override fun isRunning(item: LiveTrackingItem): Boolean {
        return LiveTrackingCustomService.isSameItem(item)
    }

    override fun applySettings(item: LiveTrackingItem) {
        CustomTrackingHelper.applyTrackingItem(requireActivity(), item)
    }

    override fun requestSetup(context: Context) {
        // For this profile type, setup stops the custom tracking service.
        LiveTrackingCustomService.stopService(context)
    }

    /**
     * z is not used here, and the method always returns true. Each number is validated against its
     * unit list through FormatUtils.getValidatedDouble. The interval is then truncated to Int, so
     * 12.7 is stored as 12.
     */
    override fun saveFields(z: Boolean): Boolean {
        item.updateInterval =
            FormatUtils.getValidatedDouble(
                updateTimeEdit!!,
                FormatUtils.durationUnits,
                ValueConverter(5)
            ).toInt()
        item.updateDistance =
            FormatUtils.getValidatedDouble(
                updateDistEdit!!,
                FormatUtils.lengthUnits,
                ValueConverter(5)
            )
        item.maxAccuracy =
            FormatUtils.getValidatedDouble(
                maxAccuracyEdit!!,
                FormatUtils.lengthUnits,
                ValueConverter(5)
            )
        item.baseUrl = urlEdit!!.getText().toString()
        val childCount = itemsTable!!.getChildCount()
        // row 0 is the header, the following rows match the item's parameters
        for (i in 1 until childCount) {
            val tableRow2 = itemsTable!!.getChildAt(i) as TableRow
            val extraField = item.parameters[i - 1]
            // Child 1 is the key cell created by addEditCell.
            val childAt = tableRow2.getChildAt(1) as EditText
            extraField.key = childAt.getText().toString()
            val childCount2 = tableRow2.getChildCount()
            // Every cell of the row is scanned, and only the value view carrying its ExtraField
            // tag reads its content back into that field.
            for (j in 0 until childCount2) {
                val childAt2 = tableRow2.getChildAt(j)
                if (childAt2 != null && (childAt2.getTag() is ExtraField)) {
                    (childAt2.getTag() as ExtraField).readValue(childAt2)
                }
            }
        }
        return true
    }

}
