package com.dradenia.locus.basic.features.dataExport

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.device2.ActionHandler
import app.geocaching2.GeocachingUtils
import app.ads.setupTopAppBar
import app.activity2.BaseActivity
import app.storeitems.ContainerBuilder
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import app.dataexport.ExportContent
import app.ui4.EditTextSetup
import app.dataexport.DataExportCallback
import app.dataexport.ExportTask
import export.ExportSettings
import app.export.ExportFormat
import app.export2.BasicExportPanel
import app.export2.ExportPanel
import app.filebrowser.model.FileEntry
import files.SysUtils
import androidx.compose.runtime.MutableIntState
import app.graphics.DefaultOptions
import helpers.AppHelpers
import app.collections.LongList
import app.purchase2.ActionClickListener
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.progress.ProgressDialogFragment
import app.camera4.MultiHandler
import app.locus.background.PaidStorage
import text.toSpannedDefault
import app.track5.TrackRecordProfile
import app.ui4.AnalyticsParams
import app.ui4.ClearButtonMode
import app.ui4.DialogBuilder
import app.ui4.DialogType
import ui.setupEditText
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper

/**
 * Activity that used for export/another handle of track or
 * whole folder. This class is able to show/store parameters
 * used for each export and other similar things.
 *
 * Activity is able to handle also some intent API callback, f.e.
 * for selecting export directory. Automatic export is handled when
 * [autoExportState] field is not null.
 */
class DataExportActivity : BaseActivity() {

    /**
     * Static part of this activity that mainly contains transient fields.
     */
    companion object {

        /**
         * Content for export.
         */
        @JvmField
        var exportContent: ExportContent? = null

        /**
         * Child options for automatic export.
         */
        @JvmField
        var autoExportState: MultiHandler? = null

        /**
         * Check if automatic export is handled.
         *
         * @return `true` if automatic export is handled
         */
        @JvmStatic
        val isAutoExport: Boolean
            get() = autoExportState != null
    }

    /**
     * View with name of export.
     */
    lateinit var etName: EditText

    /**
     * Button with type of export.
     */
    lateinit var btnExportType: Button

    /**
     * Content view of this activity.
     */
    lateinit var llContent: LinearLayout

    /**
     * View with list of buttons.
     */
    lateinit var panelButtons: PanelButtons

    /**
     * Instance of currently handled export parameters.
     */
    var exportParams: ExportSettings? = null

    /**
     * Handler cache - contains handler for each export format.
     */
    var handlerCache: HashMap<ExportFormat, ExportPanel>? = null

    /**
     * The auto-export request lives in a static field, so it is cleared on back navigation;
     * otherwise the next opening of this screen would still run in auto-export mode.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        if (isAutoExport) {
            autoExportState = null
        }
        return super.handleBackPress2(source)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Data export", "DataExportActivity", null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // check if data are valid
        if (requestCode == 12048) {
            // Stays -1 unless the result is OK with data, which blocks the forwarding below.
            var itemSource = -1
            var items: Array<FileEntry> = emptyArray()
            if (resultCode == RESULT_OK) {
                if ((resultCode == RESULT_OK) && (data != null)) {
                    itemSource = data.getIntExtra("itemsSource", 0)
                    data.getStringExtra("itemsTitle")
                    val entries = ArrayList<FileEntry>()
                    // Entries that fail to parse are dropped. If none parse, the list stays empty
                    // and nothing is forwarded.
                    data.getStringArrayExtra("entriesData")?.forEach { entry ->
                        SysUtils.parseFileItemNew(entry)?.let { entries.add(it) }
                    }
                    items = entries.toTypedArray()
                }
            }

            // propagate results to correspond handler
            if ((itemSource >= 0) && !items.isEmpty()) {
                // prepare export settings
                exportParams!!.apply {
                    // Only the first picked entry is used as the destination.
                    exportDestination = items[0]

                    // forward results to handler
                    val handler = getHandler(exportFormat)
                    // Only BasicExportPanel keeps its own folder copy; other panels see the choice
                    // only through exportParams.
                    if (handler is BasicExportPanel) {
                        handler.exportFolder = items[0]
                        handler.pickFolder.exportPath = items[0]
                    }
                }
            }
            // This request code is fully handled here, so super never receives it.
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check required object
        if (exportContent == null) {
            // exportContent is static and must be set before this activity starts; without it the
            // screen closes immediately.
            Logger.e("onCreate(), '" + "exportContent" + "' not defined",
                    Exception())
            finish()
            return
        }

        // create view
        val vc = ContainerBuilder(this, ActionHandler(19))
            .build(R.layout.data_export_activity_inner)
        setupTopAppBar(vc, this, exportContent!!.title as String)
        val appBar = vc.topAppBar as TopAppBarView?
        if (appBar != null) {
            // Manual link 19 is used for content type 4 and 20 for all others.
            LocusUtils.getDataStore().manualLinks.addManualToAppBar(appBar,
                (if (exportContent!!.kind != 4) 20 else 19))
        }

        // init other variables
        exportParams = null
        // A new cache on every creation ensures panels are built against this activity instance.
        handlerCache = HashMap<ExportFormat, ExportPanel>()
        try {
            // Saved state wins over the intent extra. The "dep" key matches onSaveInstanceState.
            if (savedInstanceState != null) {
                exportParams = ExportSettings()
                exportParams!!.load2(savedInstanceState.getString("dep"))
            } else if (intent.hasExtra("DATA_EXPORT_PARAMS")) {
                exportParams = ExportSettings()
                exportParams!!.load2(intent.getStringExtra("DATA_EXPORT_PARAMS"))
            }
        } catch (e: Exception) {
            Logger.e("load dep", e)
            // Unparsable parameters fall back to defaults below.
            exportParams = null
        }

        // refresh params for not overridden parameters
        if (exportParams == null) {
            exportParams = ExportSettings()
        }

        // is export format possible to use, or we need to reset it
        if (!canExport(exportParams!!.exportFormat, false)) {
            val handlers = AppHelpers.createExporters()
            exportParams!!.exportFormat = handlers.get(0)
        }

        // init views
        etName = findViewById(R.id.edit_text_name)
        etName.run {
            setupEditText(EditTextSetup().apply {
                c = 1
                f = ClearButtonMode.EDITING
                b = true
            })
        }
        btnExportType = findViewById(R.id.button_export_type)
        llContent = findViewById(R.id.linear_layout_content)

        // init name
        if (savedInstanceState == null) {
            // The name from content is used only on a fresh start; after recreation the user's
            // edited text is restored.
            etName.setText((exportContent!!.fileName as String).toSpannedDefault().toString())
        } else {
            etName.setText(savedInstanceState.getString("name"))
        }

        // initialize buttons and lock panel
        panelButtons = vc.panelButtons
        // Starts in export mode (false means no share label).
        updatePanelButtons(false)

        // setup views
        btnExportType.setOnClickListener(ActionClickListener(this, 3))
        setExportType(exportParams!!.exportFormat)
    }

    override fun onResume() {
        super.onResume()

        // resume last UI state
        analyticsHandler.postDelayed({ getBillingHandler(this)?.updateUiStoreItems() }, 1000L)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // get params
        val exportParams = ExportSettings()
        // Only the format is copied into the saved copy; validate runs with false.
        exportParams.exportFormat = this.exportParams!!.exportFormat

        // validate parameters
        getHandler(this.exportParams!!.exportFormat).validate(exportParams, false)

        // store params
        outState.putString("name", etName.text.toString())
        outState.putString("dep", exportParams.toJson())
    }

    /**
     * Get handler for selected export format. Do it's initialization if does not exist yet.
     *
     * @param f export format
     * @return handler
     */
    fun getHandler(f: ExportFormat): ExportPanel {
        // if handler exists yet, return it
        var h: ExportPanel? = handlerCache!!.get(f)
        // Reusing the cached panel keeps a format's view and state when switching back to it.
        if (h != null) {
            return h
        }

        // create handler
        h = f.createWriter(this)
        handlerCache!!.put(f, h)
        return h
    }

    /**
     * Check if passed export format is suitable for the export of last defined
     * data type.
     * @param eF export format that is validated
     * @param message flag if message should be displayed to user in case of problem
     * @return `true` if data can be exported to passed format
     */
    fun canExport(eF: ExportFormat, message: Boolean): Boolean {
        val content = exportContent!!
        when (content.kind) {
            2 -> run {
                // Equivalent to maxZoom >= 1. For example, maxZoom 0 or -1 disables this content
                // type.
                var exportEnabled = eF.maxZoom != 0 && 1 <= eF.maxZoom
                if (!exportEnabled && message) {
                    // show warning message to user
                    ExportContent.showTracksNotPossible(this@DataExportActivity, 1)
                }
                return exportEnabled
            }

            4 -> run {
                // Equivalent to minZoom >= 1, so a zero or negative value blocks export.
                var exportEnabled = eF.minZoom != 0 && 1 <= eF.minZoom
                if (exportEnabled) {
                    return true
                }
                if (message) {
                    // show "export not possible" message
                    val d2 = DialogBuilder(this@DataExportActivity, DialogType.INFO, null)
                    d2.setMessage(R.string.export_format_points_not_possible)
                    DialogBuilder.postPositiveAction(d2)
                }
                return false
            }

            6 -> {
                // check count of points
                val pointsCount = (content.pointIds as LongList?)?.value?.takeIf { it > 0 }
                // minZoom 0 rejects any positive count. For example, with minZoom 500, 600 points
                // are rejected and 500 pass.
                if (pointsCount != null && (eF.minZoom == 0 || pointsCount > eF.minZoom)) {
                    if (message) {
                        // show "export not possible" message
                        val d2 = DialogBuilder(this@DataExportActivity, DialogType.INFO, null)
                        d2.setMessage(R.string.export_format_points_not_possible)
                        DialogBuilder.postPositiveAction(d2)
                    }
                    return false
                }

                // check count of tracks
                val tracksCount = (content.trackIds as LongList?)?.value?.takeIf { it > 0 }
                if (tracksCount != null) {
                    if (eF.maxZoom != 0 && tracksCount <= eF.maxZoom) {
                        return true
                    }
                    if (message) {
                        // show warning message to user
                        ExportContent.showTracksNotPossible(this@DataExportActivity, tracksCount)
                    }
                    return false
                }

                // generally we can export data to export format
                return true
            }

            else -> return false
        }
    }

    /**
     * Handle click on panel buttons below activity. This can be export, share, cancel
     * or handling of automatic export.
     *
     * @param resultCode which button was pressed
     */
    fun onPanelButton(resultCode: Int) {
        when (resultCode) {
            DialogInterface.BUTTON_POSITIVE -> {
                // log this action
                var bundle = Bundle()
                bundle.putInt("item_id", exportParams!!.exportFormat.sortOrder)
                GeocachingUtils.logAnalyticsEvent("lco_data_export", bundle)

                // get current handler and it's parameters
                val handler = getHandler(exportParams!!.exportFormat)
                // Validation works on a fresh settings object that carries only the destination
                // and format, not the stored instance.
                val exportParams = ExportSettings()
                exportParams.exportDestination = this.exportParams!!.exportDestination
                exportParams.exportFormat = this.exportParams!!.exportFormat

                // check if we are handling auto export
                if (isAutoExport) {
                    // validate settings
                    if (!handler.validate(exportParams, true)) {
                        return
                    }

                    // store parameters for profile
                    val cs = autoExportState!!
                    try {
                        // Settings are stored per recording profile id. If storing throws, the
                        // counter below is not incremented.
                        PaidStorage.prim.putPref(
                                exportParams.toJson(),
                                "KEY_S_TRACK_REC_" + (cs.target as TrackRecordProfile).id + "_AUTO_EXPORT")
                        val ovs = cs.holder as MutableIntState
                        ovs.count = ovs.count + 1
                    } catch (e: Exception) {
                        Logger.e("paramsFilled()", e)
                    }

                    // return
                    autoExportState = null
                    finish()
                    return
                }

                // validate destination file & name
                if (IntentApiHelper.isGone(etName)) {
                    if (!handler.validate(exportParams, true)) {
                        return
                    }
                } else {
                    val fileName = LocusUtils.getText(etName, true)
                    if (fileName == null || !handler.validate(exportParams, true)) {
                        return
                    }
                    // The entered name is written back into the shared content that ExportTask
                    // receives.
                    exportContent!!.fileName = fileName
                }

                // store export / share parameters
                if (!isAutoExport) {
                    try {
                        // A failure to store the last parameters is only logged; the export still
                        // runs.
                        PaidStorage.prim.putPref(
                                exportParams.toJson(),
                                "KEY_S_LAST_EXPORT_PARAMS")
                    } catch (e: Exception) {
                        Logger.e("storeCurrentParams()", e)
                    }

                }

                // create background task
                val r = ExportTask(exportContent, exportParams, this)
                val pdf = ProgressDialogFragment()
                pdf.setProgressSource(r)

                // show dialog
                GeocachingUtils.showFragment(this, pdf, "DIALOG_TAG_EXPORT_DATA")
            }

            DialogInterface.BUTTON_NEUTRAL -> {
                // The neutral button is set only in auto-export mode, so the state is non-null
                // here.
                val cs = autoExportState!!
                val ovs = cs.holder as MutableIntState
                // Disabling overwrites the profile's stored export settings with an empty value.
                PaidStorage.prim.putPref("",
                    "KEY_S_TRACK_REC_" + (cs.target as TrackRecordProfile).id + "_AUTO_EXPORT")
                ovs.count = ovs.count + 1
                // Cleared first so handleBackPress2 finds no auto-export state.
                autoExportState = null
                onBackPressed()
            }

            DialogInterface.BUTTON_NEGATIVE -> onBackPressed()
        }
    }

    /**
     * Update currently displayed panel buttons.
     *
     * @param share flag if share button will be visible
     */
    fun updatePanelButtons(share: Boolean) {
        panelButtons.apply {
            // Auto export shows Set, Cancel and Disable, with callback types 3, 4 and 5.
            if (isAutoExport) {
                setButton(DialogInterface.BUTTON_POSITIVE,
                    ResourceUtils.getStringRes(R.string.set),
                    DataExportCallback(this@DataExportActivity, 3))
                setButton(DialogInterface.BUTTON_NEGATIVE,
                    ResourceUtils.getStringRes(R.string.cancel),
                    DataExportCallback(this@DataExportActivity, 4))
                setButton(DialogInterface.BUTTON_NEUTRAL,
                    ResourceUtils.getStringRes(R.string.disable),
                    DataExportCallback(this@DataExportActivity, 5))
            } else {
                // positive button
                val positiveText = if (share) {
                    ResourceUtils.getStringRes(R.string.share)
                } else {
                    ResourceUtils.getStringRes(R.string.export)
                }
                // Callback type 0 shares and 1 exports; cancel uses 2.
                val positiveType = if (share) {
                    0
                } else {
                    1
                }
                setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    DataExportCallback(this@DataExportActivity, positiveType))

                // negative button
                setButton(DialogInterface.BUTTON_NEGATIVE,
                    ResourceUtils.getStringRes(R.string.cancel),
                    DataExportCallback(this@DataExportActivity, 2))
            }
        }
    }

    /**
     * Set last params data type selected.
     * @param eF export format
     */
    fun setExportType(eF: ExportFormat) {
        // refresh content
        llContent.removeAllViews()
        // The format is stored before the panel is built, so obtainView sees the new format.
        exportParams!!.exportFormat = eF
        btnExportType.text = eF.formatName

        // set icon for button
        val d = eF.getIcon(DefaultOptions.ICON)
        // Index 2 is the right drawable and is kept. setCompoundDrawables uses the drawables' own
        // bounds.
        btnExportType.setCompoundDrawables(d, null, btnExportType.getCompoundDrawables()[2], null)
        btnExportType.compoundDrawablePadding = DisplayUtils.getDpPixels2(8f).toInt()

        // fill linear layout
        llContent.addView(getHandler(eF).obtainView(exportContent!!, exportParams!!))

        // refresh fragment
        refreshFragmentByTag("DIALOG_TAG_CHOOSE_TYPE")

        // refresh visibility of name views for "auto export"
        if (isAutoExport) {
            // Hiding the name views makes onPanelButton skip the file-name check.
            IntentApiHelper.hideViewWithCallback(findViewById<View>(R.id.subheader_header_name), null)
            IntentApiHelper.hideViewWithCallback(etName, null)
        } else {
            IntentApiHelper.showViewWithCallback(findViewById<View>(R.id.subheader_header_name), null)
            IntentApiHelper.showViewWithCallback(etName, null)
        }
    }
}
