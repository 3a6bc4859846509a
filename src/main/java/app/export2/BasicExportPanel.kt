package app.export2

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import app.context.getStringFormat
import app.context.ResourceUtils.getStringRes
import app.export.FitExportFormat
import app.export5.ExportPathHolder
import app.file.StorageFile
import app.filebrowser.FileBrowserIntents
import app.filebrowser.model.FileEntry
import app.geocaching.mapitems.ContainerToggle
import app.collections.LongList
import app.prefs2.FitMode
import app.prefs2.GpxVersion
import app.prefs2.TcxMode
import app.settings.ui2.SettingsCheckListener
import app.text.intToName
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.views.hideViewWithCallback as hideView
import androidx.core.view.isVisible
import app.views.showViewWithCallback as showView
import app.ui4.ViewHelper.setupSpinner
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import widgets.AdvancedSettingsToggle
import app.dataexport.ExportContent
import export.ExportSettings
import weltatra.android.locus.R

/**
 * Panel showing basic data export settings. Panel extends to advanced panel with more settings.
 */
class BasicExportPanel : ExportPanel() {

    /**
     * Panel for choosing export folder.
     */
    lateinit var pickFolder: ExportPathHolder

    /**
     * Check box for sharing exported data.
     */
    lateinit var cbShareExport: CheckBox

    /**
     * Check box with information about adding all tracks into single file.
     */
    lateinit var cbTracksInSingleFile: CheckBox

    /**
     * Linear layout - container for check box with information about converting GPX tracks into
     * routes.
     */
    lateinit var llGpxTrackAsRte: LinearLayout

    /**
     * Check box with information about converting GPX tracks into routes.
     */
    lateinit var cbGpxTrackAsRte: CheckBox

    /**
     * Check box for including navigation points into GPX.
     */
    lateinit var cbGpxInclNavPoints: CheckBox

    /**
     * Linear layout - container for spinner with choice of GPX version.
     */
    lateinit var llGpxVersion: LinearLayout

    /**
     * Spinner with choice of GPX version.
     */
    lateinit var spGpxVersion: Spinner

    /**
     * Linear layout - container for check box - export of description and attachments.
     */
    lateinit var llExportDescAttach: LinearLayout

    /**
     * Check box with information about export of description and attachments.
     */
    lateinit var cbExportDescAttach: CheckBox

    /**
     * Check box - display altitude to DXF only.
     */
    lateinit var cbDisplayAlt: CheckBox

    /**
     * Check box - save real altitude to DXF.
     */
    lateinit var cbRealAlt: CheckBox

    /**
     * Linear layout - container for layout including fit profile and criterion for export.
     */
    lateinit var llFitMode: LinearLayout

    /**
     * Spinner for choose fit export mode.
     */
    lateinit var spFitMode: Spinner

    /**
     * Check box - should also navigation points be added.
     */
    lateinit var cbKmlInclNavPoints: CheckBox

    /**
     * Linear layout - container for layout validation export TCX.
     */
    lateinit var llTcxMode: LinearLayout

    /**
     * Spinner for choose TCX export mode.
     */
    lateinit var spTcxMode: Spinner

    /**
     * Current export folder.
     */
    lateinit var exportFolder: FileEntry

    /**
     * Toggle button for the container with advanced settings.
     */
    lateinit var advancedButton: AdvancedSettingsToggle

    override fun createView(): View {
        // prepare view
        val view = View.inflate(activity, R.layout.data_export_basic, null)

        // setup folder for exported files
        pickFolder = ExportPathHolder().apply {
            forcedToMirror = FileBrowserIntents.sourcesOneDrive
            activity = this@BasicExportPanel.activity
            bindViews(view)
        }
        // A non-empty local source list replaces the OneDrive sources set inside the `apply`
        // block. The replacement happens after bindViews has already run.
        val sources = FileBrowserIntents.sourcesLocal
        if (sources.isNotEmpty()) {
            pickFolder.forcedToMirror = sources
        }

        // check box share
        cbShareExport = view.findViewById(R.id.check_box_share_export)
        cbShareExport.setOnCheckedChangeListener(
                SettingsCheckListener(2, view, this))

        // tracks settings
        cbTracksInSingleFile = view.findViewById(R.id.check_box_tracks_in_single_file)

        // DXF altitude
        cbDisplayAlt = view.findViewById(R.id.check_box_display_altitude)
        cbRealAlt = view.findViewById(R.id.check_box_real_altitude)

        // FIT profile and mode
        llFitMode = view.findViewById(R.id.linear_layout_fit_mode)
        spFitMode = view.findViewById(R.id.spinner_fit_mode)

        // GPX version
        llGpxTrackAsRte = view.findViewById(R.id.linear_layout_gpx_track_as_rte)
        cbGpxTrackAsRte = view.findViewById(R.id.check_box_gpx_track_as_rte)
        cbGpxInclNavPoints = view.findViewById(R.id.check_box_tracks_incl_nav_points)
        llGpxVersion = view.findViewById(R.id.linear_layout_gpx_version)
        spGpxVersion = view.findViewById(R.id.spinner_gpx_version)

        // CHECK_BOX export description
        llExportDescAttach = view.findViewById(R.id.linear_layout_export_all_extra)
        cbExportDescAttach = view.findViewById(R.id.check_box_export_all_extra)

        // check box nav point in KML
        cbKmlInclNavPoints = view.findViewById(R.id.check_box_kml_tracks_incl_nav_points)

        // TCX profile and mode
        llTcxMode = view.findViewById(R.id.linear_layout_tcx_mode)
        spTcxMode = view.findViewById(R.id.spinner_tcx_mode)

        // setup GPX version spinner
        spGpxVersion.setupSpinner(arrayOf<CharSequence>("v1.0", "v1.1"))

        // setup GPX hints
        view.findViewById<ImageButton>(R.id.image_button_gpx_track_as_rte_hint)
            .setOnClickListener(ExportHintClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.image_button_export_all_extra_hint)
            .setOnClickListener(ExportHintClickListener(this, 1))

        // setup FitMode spinner
        val fitActivity = getStringRes(R.string.tcx_mode_activity)
        // The second label is derived from the first string through intToName, not loaded
        // independently.
        val fitCourse = fitActivity.intToName(R.string.tcx_mode_course)
        spFitMode.setupSpinner(arrayOf<CharSequence>(fitActivity, fitCourse))

        // setup GPX version hint
        val hintGpxVersion = view.findViewById<ImageButton>(R.id.image_button_gpx_version_hint)
        hintGpxVersion.setOnClickListener(
                ExportHintClickListener(this, 2))

        // setup TCX mode spinner
        val tcxModeActivity = getStringRes(R.string.tcx_mode_activity)
        // This is built the same way as the FIT spinner labels, so both spinners show identical
        // choices.
        val tcxModeCourse = tcxModeActivity.intToName(R.string.tcx_mode_course)
        spTcxMode.setupSpinner(arrayOf<CharSequence>(tcxModeActivity, tcxModeCourse))
        val hint = view.findViewById<ImageButton>(R.id.image_button_tcx_mode_hint)
        hint.setImageResource(R.drawable.ic_question_circle)
        hint.setOnClickListener(ExportHintClickListener(this, 3))

        // advanced layout
        val advancedContainer = view.findViewById<LinearLayout>(R.id.linear_layout_container_advanced)
        // The same key string is passed to the constructor and to `isExpanded(...)`, so both refer to one
        // stored entry.
        advancedButton = AdvancedSettingsToggle(view, "KEY_DATA_EXPORT_BASIC", ContainerToggle(advancedContainer, 5)).apply {
            openText = R.string.show_less
            closedText = R.string.show_more
            applyExpanded(AdvancedSettingsToggle.isExpanded("KEY_DATA_EXPORT_BASIC"))
        }

        // return prepared view
        return view
    }

    override fun bindView(view: View?, gqs: ExportContent, settings: ExportSettings) {
        // basic export settings
        exportFolder = settings.exportDestination
        // The folder is kept in a field as a fallback for validate when the picker holds no path.
        pickFolder.exportPath = exportFolder
        cbShareExport.isChecked = settings.shareExported
        // tracks settings
        cbTracksInSingleFile.isChecked = settings.tracksInSingleFile
        // GPX version
        cbGpxTrackAsRte.isChecked = settings.gpxTrackAsRte
        cbGpxInclNavPoints.isChecked = settings.gpxInclNavPoints
        // The selection is by ordinal, which mirrors the `entries[...]` lookup in validate. Both
        // sides depend on spinner order matching the enum.
        spGpxVersion.setSelection(settings.gpxVersion.ordinal)
        cbExportDescAttach.isChecked = settings.exportGeneratedDesc

        // DXF altitude
        cbDisplayAlt.isChecked = settings.dxfDisplayAlt
        cbRealAlt.isChecked = settings.dxfRealAlt

        // FIT profile and mode
        spFitMode.setSelection(settings.fitMode.ordinal)
        // KML
        cbKmlInclNavPoints.isChecked = settings.kmlInclNavPoints
        // TCX mode
        spTcxMode.setSelection(settings.tcxMode.ordinal)

        // get format sortOrder
        val sortOrder = settings.exportFormat.sortOrder

        // GPX specific settings, only for GPX and if there are items to export
        if (sortOrder == 0 && gqs.trackCount() > 0) {
            llGpxTrackAsRte.showView(null)
            cbGpxInclNavPoints.showView(null)
        } else {
            llGpxTrackAsRte.hideView(null)
            cbGpxInclNavPoints.hideView(null)
        }

        // KML extra settings
        if (sortOrder == 1 && gqs.trackCount() > 0) {
            cbKmlInclNavPoints.showView(null)
        } else {
            cbKmlInclNavPoints.hideView(null)
        }

        // track settings, check if there is any imported lg and only for some formats
        val hasImportedLGs = gqs.point != null || ((gqs.pointIds as LongList?)?.size ?: 0) > 0
        // Shown when there is more than one item, or at least one item plus imported groups. An
        // imported group counts when `e` is set or `f` holds more than zero points. For example,
        // one item with no imported groups hides the box. FIT export never shows it.
        if (((hasImportedLGs && gqs.trackCount() >= 1) || gqs.trackCount() > 1) && settings.exportFormat !is FitExportFormat) {
            cbTracksInSingleFile.showView(null)
        } else {
            cbTracksInSingleFile.hideView(null)
        }

        // state of the advanced settings container depends on format
        if (sortOrder == 0 || sortOrder == 9 || sortOrder == 16) {
            advancedButton.setMode(0)
        } else {
            advancedButton.setMode(3)
        }

        // hide all extra type specific views
        llExportDescAttach.hideView(null)
        llFitMode.hideView(null)
        llGpxVersion.hideView(null)
        cbDisplayAlt.hideView(null)
        cbRealAlt.hideView(null)
        llTcxMode.hideView(null)

        when (sortOrder) {
            0 -> {
                llExportDescAttach.showView(null)
                llGpxVersion.showView(null)
            }
            1 -> llExportDescAttach.showView(null)
            6 -> {
                cbDisplayAlt.showView(null)
                cbRealAlt.showView(null)
            }
            9 -> llTcxMode.showView(null)
            16 -> llFitMode.showView(null)
        }
    }

    /**
     * Method which validate current user form.
     * @param settings Preferences settings where data is saved.
     * @param writeTest if we should write test to root folder.
     * @return `True` if settings are valid.
     */
    override fun validate(settings: ExportSettings, writeTest: Boolean): Boolean {
        // basic export settings
        settings.exportDestination = pickFolder.exportPath ?: exportFolder
        settings.shareExported = cbShareExport.isChecked
        // tracks settings
        settings.tracksInSingleFile = if (cbTracksInSingleFile.isVisible) cbTracksInSingleFile.isChecked else false
        // GPX version
        settings.gpxTrackAsRte = cbGpxTrackAsRte.isChecked
        // The spinner position is used directly as an enum index, and bindView selects by ordinal.
        // The spinner labels must therefore stay in the same order and count as the enum entries,
        // here "v1.0", "v1.1".
        settings.gpxVersion = GpxVersion.entries[spGpxVersion.selectedItemPosition]
        settings.gpxInclNavPoints = cbGpxInclNavPoints.isChecked
        // One check box drives three settings: generated description, attachments and KMZ packing
        // all take the same value.
        settings.exportGeneratedDesc = cbExportDescAttach.isChecked
        settings.exportAttachments = cbExportDescAttach.isChecked
        settings.kmlPackAsKMZ = cbExportDescAttach.isChecked

        // DXF altitude
        settings.dxfDisplayAlt = cbDisplayAlt.isChecked
        settings.dxfRealAlt = cbRealAlt.isChecked

        // FIT profile and mode
        settings.fitMode = FitMode.entries[spFitMode.selectedItemPosition]
        // KML navigation points
        settings.kmlInclNavPoints = cbKmlInclNavPoints.isChecked
        // TCX mode
        settings.tcxMode = TcxMode.entries[spTcxMode.selectedItemPosition]

        // test that the local export folder is writable
        val dir = settings.exportDestination
        // The write test runs only for storage id 0, only when the result is not being shared, and
        // only when the caller asks for it. Every other case falls through and returns true
        // without touching the disk.
        if (dir.storageId == 0 && !settings.shareExported && writeTest) {
            val sf = StorageFile(dir.id)
            try {
                if (sf.document.isDirectory()) {
                    // Success means the probe file was both created and deleted again. A null
                    // result short-circuits, so nothing is deleted, and the code falls through to
                    // the warning toast.
                    if (sf.createFile2("application/octet-stream", "testing_file_to_delete").let { it != null && it.document.delete() }) {
                        return true
                    }
                }
            } catch (e: Exception) {
                val category = LogCategory.GENERAL
                // The warning is logged only when the general category's minimum level is at most
                // 3.
                if (category.minLevel.value <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .warn(Logger.createTag(category, null), "canWriteDeepTest(), uri: ${sf.uri}", e)
                }
            }

            // This is reached whenever the probe did not return true, including when the
            // destination is not a directory.
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply {
                text = getStringFormat(arrayOf<Any>(dir.resolvePath()), R.string.problem_with_dir_read_only)
                show(1_000)
            }
            return false
        }
        return true
    }
}
