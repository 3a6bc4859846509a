/*
 * Builds and saves the editing form for a user-defined live tracking item. createContainer
 * inflates the layout, binds the update interval, distance, accuracy, URL and GET/POST fields to
 * `item`, and builds a table with one row per entry of `item.variables`. tryStopTracking copies
 * the edited fields, row keys and variable views back into `item`. Adding or removing a variable
 * first calls saveItem(isNew = true) so typed edits are kept, then changes `item.variables` and
 * rebuilds the table, which keeps row i matched to variable i - 1. Tracking checks, start, data
 * source and storage are delegated to TrackingItemHelper.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.content.Context
import android.graphics.Color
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
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.utils.graphics.icons.ChooseIconDialog
import weltatra.android.locus.R
import o.ConfirmDialog
import o.IconItem
import o.IconLoader
import o.IconPickCallback
import o.InputFields
import o.ActivityHolder
import app.error.ErrorInfo as ItemDataSource
import o.ItemVariable
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import o.MaterialDialog
import o.StringResolver
import o.TrackingItemHelper
import o.ViewUtils
/**
 * Dialog representing detail of custom item for live tracking.
 */
class LiveTrackingDetailV2Custom : LiveTrackingDetailV2Common() {

    /**
     * TableView to fill custom item variables.
     */
    private var tableLayoutItems: TableLayout? = null
    /**
     * These fields are assigned in createContainer and read with !! in tryStopTracking, so saving
     * must only happen after the container has been created.
     */
    private var editTextUpdateTime: EditText? = null
    private var editTextUpdateDist: EditText? = null
    private var editTextMaxAccuracy: EditText? = null
    private var editTextUrl: EditText? = null

    /**
     * The option fields are bound before buildItemTable runs, and buildItemTable runs here once
     * and again after every add or remove of a variable.
     */
    override fun createContainer(inflater: LayoutInflater): ViewGroup {
        val mainView = View.inflate(baseContext, R.layout.live_tracking_detail_user, null) as ViewGroup

        // bind options
        mainView.findViewById<LinearLayout>(R.id.linear_layout_basic_info).apply {
            editTextUpdateTime = findViewById(R.id.edit_text_update_time)
            // updateTime is bound with the integer kind and read back with the same kind in
            // tryStopTracking, where the result is converted with toInt().
            InputFields.bind(
                view = editTextUpdateTime!!,
                value = item.updateTime,
                kind = InputFields.kindInt
            )

            editTextUpdateDist = findViewById(R.id.edit_text_update_dist)
            InputFields.bind(
                view = editTextUpdateDist!!,
                value = item.updateDistance,
                kind = InputFields.kindDecimal
            )


            editTextMaxAccuracy = findViewById(R.id.edit_text_max_accuracy)
            InputFields.bind(
                view = editTextMaxAccuracy!!,
                value = item.maxAccuracy,
                kind = InputFields.kindDecimal
            )
            (findViewById<View>(R.id.text_view_max_accuracy_text) as TextView)
                .setText(R.string.pref_track_rec_max_accuracy)

            editTextUrl = findViewById(R.id.edit_text_url)
            // The URL is plain text with no InputFields kind and is read back verbatim in
            // tryStopTracking.
            editTextUrl!!.setText(item.url)
        }

        // bind items
        mainView.findViewById<LinearLayout>(R.id.linear_layout_data).apply {
            // bind request type
            findViewById<RadioButton>(R.id.radio_button_get).apply {
                // The request type is written into `item` on click rather than in tryStopTracking;
                // 0 checks the GET button and 1 the POST button, and any other stored value leaves
                // both unchecked.
                setOnClickListener {
                    item.requestType = 0
                }
                isChecked = item.requestType == 0
            }
            findViewById<RadioButton>(R.id.radio_button_post).apply {
                setOnClickListener {
                    item.requestType = 1
                }
                isChecked = item.requestType == 1
            }

            // bind add button
            findViewById<Button>(R.id.button_insert).apply {
                setOnClickListener {
                    PopupMenuEx(requireActivity(), it).apply {
                        // Inside this callback `it` is the new variable, not the clicked view.
                        // Saving comes first because rebuilding the table discards the rows whose
                        // EditTexts hold keys not yet copied into the variables.
                        ItemVariable.showAddMenu(requireContext(), this) {
                            // save actual data to know binding
                            saveItem(isNew = true)

                            // add new variable
                            item.variables.add(it)

                            // re-build table
                            buildItemTable(mainView)
                        }
                        // The popup is shown only after showAddMenu has filled it.
                        showPopup()
                    }
                }
            }
        }

        // build item table
        buildItemTable(mainView)

        // bind container
        initViews(mainView)

        // bind title
        bindTitleView(mainView.findViewById<TextView>(R.id.edit_text_name))

        // bind icon selection button
        setupIconButton(mainView.findViewById<ImageButton>(R.id.image_button_icon))

        return mainView
    }


    // SAVE DATA

    override fun tryStopTracking(save: Boolean): Boolean {
        // read basic options
        with(item) {
            // Only updateTime is converted with toInt(); updateDistance and maxAccuracy take the
            // readFrom result as is.
            updateTime = InputFields.readFrom(editTextUpdateTime!!, InputFields.kindInt).toInt()
            updateDistance = InputFields.readFrom(editTextUpdateDist!!, InputFields.kindDecimal)
            maxAccuracy = InputFields.readFrom(editTextMaxAccuracy!!, InputFields.kindDecimal)
            url = editTextUrl!!.text.toString()
        }

        // read item data
        for (i in 1 until tableLayoutItems!!.childCount) {
            // Row 0 is the header, so row i maps to variables[i - 1]; with 3 variables childCount
            // is 4 and i runs 1..3, reading variables 0..2. With no variables the table is empty
            // and the loop does not run. Child 1 of each row is the key EditText, because addIndex
            // puts the id label at index 0.
            val row = tableLayoutItems!!.getChildAt(i) as TableRow
            // This index pairing holds only because the table is rebuilt after every change to
            // item.variables.
            val variable = item.variables[i - 1]

            // load new key
            variable.key = (row.getChildAt(1) as EditText).text.toString()

            // bind potential advanced settings
            for (j in 0 until row.childCount) {
                // Any child whose tag is an ItemVariable is handed to that variable's bind with
                // its own view; this class sets no tags itself, so which views carry them depends
                // on itemVar.createView.
                row.getChildAt(j)?.let {
                    if (it.tag is ItemVariable) {
                        (it.tag as ItemVariable).bind(it)
                    }
                }
            }
        }

        // allow save action
        return true
    }


    // OTHERS

    override fun isTrackingItem(item: LiveTrackingItem): Boolean {
        // Whether the item is being tracked is decided by TrackingItemHelper alone.
        return TrackingItemHelper.isTracking(item)
    }

    override fun getValidData(): ItemDataSource {
        // The data source comes straight from TrackingItemHelper.
        return TrackingItemHelper.dataSource
    }

    override fun startTracking(context: Context?) {
        // Starting goes through TrackingItemHelper with the given, possibly null, context.
        TrackingItemHelper.start(context)
    }

    /**
     * The context parameter is not used; hostContext is passed to TrackingItemHelper.save instead.
     */
    override fun onItemSaved(context: Context?, item: LiveTrackingItem) {
        // call live tracking helper to save item
        TrackingItemHelper.save(hostContext, item)
    }


    // CUSTOM METHODS

    /**
     * Build item table from current options.
     * @param containerView target container
     */
    private fun buildItemTable(containerView: View) {
        // get access to table
        tableLayoutItems = containerView.findViewById(R.id.table_layout_items)
        // Clearing every child, header included, lets this method be called repeatedly without
        // duplicating rows.
        tableLayoutItems!!.removeAllViews()
        // With no variables the table is hidden and no header is added.
        ViewUtils.setVisible(tableLayoutItems!!, item.variables.size > 0)
        if (item.variables.size == 0) return

        // create header
        TableRow(baseContext).apply {
            // Only the header row gets a background colour.
            setBackgroundColor(Color.LTGRAY)

            // position
            addIndex("ID", true)

            // key
            addKey(StringResolver.getS(com.dradenia.locus.core.R.string.key), true)

            // separator
            addEqualSymbol(true)

            // value
            addView(createHeaderView(StringResolver.getS(com.dradenia.locus.core.R.string.value)),
                TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.MATCH_PARENT,
                    1f))

            // add header
            tableLayoutItems!!.addView(this,
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT)
        }

        // add items
        item.variables.forEachIndexed { index, itemVar ->
            val actualNum = (index + 1)
            // Each data row holds, in order, the id label, the editable key, "=", the value view
            // with weight 1, and the menu button; tryStopTracking relies on the key sitting at
            // child index 1.
            TableRow(baseContext).apply {

                // index
                addIndex(itemVar.id.toString(), false)

                // key
                addKey(itemVar.key, false)

                // separator
                addEqualSymbol(false)

                // value
                val customView = itemVar.createView(baseContext)
                // When the variable supplies no view of its own, a centred "---" text stands in as
                // the value.
                val valueView = customView
                    ?: app.ui4.ViewUtils.createTextView(requireContext(), null).apply {
                        text = "---"
                        gravity = Gravity.CENTER
                    }
                addView(valueView, TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.MATCH_PARENT,
                        1f))

                // button remove
                addView((View.inflate(baseContext, com.dradenia.locus.core.R.layout.styled_button2_icon, null) as ImageButton)
                    .apply {
                        // The button opens a menu instead of deleting at once: the variable adds
                        // its own actions first, receiving customView, which may be null, and the
                        // removal entry comes last.
                        setImageResource(R.drawable.ic_delete)
                        setOnClickListener {
                            PopupMenuEx(requireActivity(), it).apply {
                                // let variable add custom actions
                                itemVar.fillMenu(baseContext, this, customView)

                                // add removal button
                                addItem(actionId = 0, title = R.string.remove,
                                    icon = R.drawable.ic_delete
                                ) {
                                    // The message shows the 1-based position and key, e.g. "2.
                                    // name". actualNum - 1 equals the list index captured when the
                                    // row was built, which stays valid because any add or remove
                                    // rebuilds all rows.
                                    ConfirmDialog(ActivityHolder.getCurrentActivity(), ConfirmDialog.ButtonKind.REMOVE)
                                        .setMessage("$actualNum. ${itemVar.key}")
                                        .setActionMenuListener(MaterialDialog.ActionMenuListener { _, _, _ ->
                                            // save actual data to know binding
                                            saveItem(isNew = true)

                                            // remove current variable
                                            item.variables.removeAt(actualNum - 1)

                                            // re-build table
                                            buildItemTable(containerView)
                                            // Returning true from the dialog listener reports the
                                            // action as handled.
                                            true
                                        })
                                        .show()
                                    // The menu item also reports its click as handled.
                                    true
                                }
                                // show menu
                                showPopup()
                            }
                        }
                    })

                // row height
                val rowHeight = try {
                    // The minimum row height comes from a static method looked up by reflection
                    // and called with 48.0f. If it fails, the wrapped cause is rethrown when
                    // present, so the invoked method's own exception surfaces instead of a
                    // reflection wrapper.
                    Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                        .invoke(null, 48.0f) as Float
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The Float result is truncated to Int.
                minimumHeight = rowHeight.toInt()

                // add row to list
                tableLayoutItems!!.addView(this,
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Add basic index view.
     * @param index value to add
     * @param isHeader flag if header view should be created
     */
    private fun TableRow.addIndex(index: String, isHeader: Boolean) {
        // Header and data rows both get a fixed-width index column, so the columns line up.
        val indexView: View = if (isHeader) {
            createHeaderView(index)
        } else {
            app.ui4.ViewUtils.createTextView(requireContext(), null).apply {
                typeface = Typeface.DEFAULT_BOLD
                text = index
                textSize = 12f
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }

        // add to template
        val width = try {
            // The column width uses the same reflective call as the row height, here with 20.0f,
            // and rethrows failures the same way.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                .invoke(null, 20.0f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        addView(indexView, TableRow.LayoutParams(
                width.toInt(),
                TableRow.LayoutParams.MATCH_PARENT))
    }

    /**
     * Add basic key view.
     * @param key value to add
     * @param isHeader flag if header view should be created
     */
    private fun TableRow.addKey(key: String, isHeader: Boolean) {
        val keyView: View = if (isHeader) {
            createHeaderView(key)
        } else {
            // In data rows the key is an editable single-line text field whose content
            // tryStopTracking copies back into the variable; in the header it is a label.
            EditText(baseContext).apply {
                setText(key)
                inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // add to template
        val width = try {
            // The key column width comes from the same reflective call with 100.0f.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                .invoke(null, 100.0f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        addView(keyView, TableRow.LayoutParams(
                width.toInt(),
                TableRow.LayoutParams.MATCH_PARENT))
    }

    /**
     * Create generic header view.
     * @param key rendered key
     */
    private fun createHeaderView(key: String): TextView {
        return app.ui4.ViewUtils.createTextView(requireContext(), null).apply {
            typeface = Typeface.DEFAULT_BOLD
            // Header labels are shown in upper case, whatever the case of the resolved string.
            text = key.uppercase()
            textSize = 12f
            gravity = Gravity.CENTER
        }
    }

    /**
     * Add generic equal symbol
     */
    private fun TableRow.addEqualSymbol(asSpace: Boolean) {
        // create simple view
        app.ui4.ViewUtils.createTextView(requireContext(), null).apply {
            typeface = Typeface.DEFAULT_BOLD
            // The header gets a blank instead of "=", which keeps a cell in that column so the
            // header lines up with the data rows.
            text = if (asSpace) " " else "="

            // add to row
            addView(this)
        }
    }

    /**
     * Setup icon button view.
     */
    private fun setupIconButton(button: ImageButton) {
        // After setImageButton, the button is reached through imageButton with !!.
        setImageButton(button)
        imageButton!!.setOnClickListener {
            // first show dialog to set icon
            ChooseIconDialog.show(mainActivity!!, object : IconPickCallback {
                // Once an icon is picked, it is set on the button and the whole item is saved
                // straight away with isNew = false, without waiting for the dialog to close.
                override fun onIconSelected(icon: IconItem) {
                    IconLoader.setIcon(icon, imageButton!!)

                    // save whole item
                    saveItem(isNew = false)
                }
            })
        }

        // set icon
        IconLoader.loadIcon(item.icon, imageButton!!)
    }

}
