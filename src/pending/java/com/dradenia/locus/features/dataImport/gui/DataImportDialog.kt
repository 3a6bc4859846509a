/*
 * Runs a data import in two stages kept in a shared DataImportModel: first an analysis of the
 * source, then the import itself. The companion show stores the parameters and optional details on
 * DataImportModel before the fragment exists. onAttach obtains the model, and onCreateDialog
 * builds the content and observes the analyzerFetch and importerFetch LiveData. An analyzer result
 * decides whether the file is opened in another app, imported at once with the supplied details,
 * offered for display only, or shown with the import panel. The inner ImportPanel reads and saves
 * the user's choices in AppSettings and calls importData or loadAndDisplay on the model, whose
 * importer results then drive the progress view and the closing of the dialog.
 */
package com.dradenia.locus.features.dataImport.gui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.utils.helpers.ResourceS
import com.dradenia.locus.core.R
import com.dradenia.locus.features.dataImport.DataImportAnalyzer
import o.ActivityHolder
import shared.ActivityOpener
import shared.App
import shared.AppSettings
import app.storeitems.ContainerBuilder as ContentGenerator
import app.storeitems.InnerViewType as ContentType
import svg.render.ContainerViews as ContentView
import shared.Core
import o.MaterialDialog
import shared.DataImportModel
import o.DialogShower
import shared.FolderChooser
import shared.FolderRepositoryProvider
import app.graphics.IconFactory
import shared.ImportCounter
import shared.ImportDetails
import shared.ImportParams
import shared.ItemDataSource
import app.dialog.BaseDrawerActivity as LocusActivity
import shared.Logger
import shared.NumberFormatter
import shared.SubHeaderView
import o.ThemeColors
import o.Toaster
import o.StringResolver
import shared.VisibilityAnimator
import shared.applyChecked
import o.hide
import o.show

/**
 * Dialog fragment whose visible stage is always re-derived from the model's two LiveData values,
 * so it can be rebuilt from the model's current state.
 */
class DataImportDialog : DialogFragmentEx() {

    /**
     * Obtained in onAttach with ViewModelProvider(this), which runs before onCreateDialog, so the
     * fragment's later callbacks can read it.
     */
    private lateinit var model: DataImportModel
    private lateinit var content: ContentView
    private lateinit var dialog: MaterialDialog
    /**
     * Created once, lazily, in showImportButtons; applyImport is reached only through the import
     * button that showImportButtons installs.
     */
    private var panel: ImportPanel? = null

    /**
     * Fragment lifecycle calls onAttach before onCreateDialog, so the model is ready when the
     * dialog is built.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // initialize model
        model = ViewModelProvider(this).get(DataImportModel::class.java)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog? {
        Logger.d("createDialog($bundle)")

        // generate content
        content = ContentGenerator(requireContext(), null).apply {
            // The content layout is wrapped in a scroll view with a loading switcher, which
            // showMessage, showProgress, showInfo and showEmpty later drive.
            loadingEnabled = true
            innerType = ContentType.SCROLL_VIEW
        }.build(R.layout.data_import_dialog)

        // check presence of parameters for data import
        if (model.params == null) {
            // Without params nothing can be titled or imported, so the dialog is not created and a
            // toast is shown instead.
            Logger.w("createDialog(), missing params")
            Toaster.show(11215, "")
            return null
        }

        // add observer on analyzer
        model.analyzerFetch.observe(this) { value ->
            if (model.importerFetch.value is ResourceS.Pending) {
                // Analyzer updates are acted on only while the importer is still Pending; once an
                // import has started, a late analyzer change cannot overwrite the progress view.
                handleAnalyzer(value)
            }
        }

        // add observer on importer
        model.importerFetch.observe(this) { value ->
            handleImporter(value)
        }

        // build dialog
        val builder = MaterialDialog.Builder(context, false)
        // params was checked to be non-null above, so the !! holds here.
        builder.setTitle(model.params!!.title, R.drawable.ic_import)
        App.get().ui().show(builder, 34)
        builder.setCustomView(content.root, true)
        // The dialog is stored in a field because the show* helpers and ImportPanel change its
        // button bar later.
        dialog = builder.create()

        // show current stage
        if (model.importerFetch.value is ResourceS.Pending) {
            // Renders the current stage straight into the new dialog: the analyzer stage while no
            // import has begun, otherwise the importer stage.
            handleAnalyzer(model.analyzerFetch.value)
        } else {
            handleImporter(model.importerFetch.value)
        }

        // return build dialog
        return dialog
    }

    /**
     * Handle all data related to data analyzer.
     */
    private fun handleAnalyzer(result: ResourceS<out DataImportAnalyzer>) {
        // Turns one analyzer result into the matching dialog state; on Success it picks one of
        // four outcomes in a fixed order of checks.
        Logger.d("handleAnalyzer($result)")

        when (result) {
            is ResourceS.Pending -> {
                // Pending means no analysis has run yet, so the model is asked to start one; its
                // results come back through the analyzerFetch observer.
                model.reloadAnalyzer()
            }
            is ResourceS.Loading -> {
                showMessage(StringResolver.getS(R.string.analyze))
            }
            is ResourceS.Error -> {
                // An analysis error replaces the content with the error info and a single close
                // button.
                showInfo(result.value)
            }
            is ResourceS.Success -> {
                val analyzer = result.value
                // An openable file takes priority over every other option: it is handed to an
                // external activity and this dialog closes.
                if (analyzer.isOpenable()) {
                    // file is openable in external application
                    ActivityOpener.open(ActivityHolder.getCurrentActivity() as Activity, analyzer.path())
                    dismiss()

                } else {
                    // manually provided details
                    if (model.details != null) {
                        // Details supplied through show skip the panel entirely; the import starts
                        // at once and its progress arrives through importerFetch.
                        model.importWithDetails(model.details!!)

                    } else {
                        // standard use state
                        if (!analyzer.hasData()) {
                            // no data container
                            showNoDataState()

                        } else {
                            // data container in file
                            showImportButtons()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handle all data related to importer.
     */
    private fun handleImporter(result: ResourceS<out ImportCounter>) {
        // Turns one importer result into progress, a summary, closing or an error view; Pending
        // draws nothing because the analyzer stage is still in charge.
        Logger.d("handleImporter($result)")

        when (result) {
            is ResourceS.Pending -> {
            }
            is ResourceS.Loading -> {
                showMessage(StringResolver.getS(R.string.working))

                // display current state
                val analyzer = (model.analyzerFetch.value as ResourceS.Success<DataImportAnalyzer>).value
                // A Loading value may carry no counter, in which case only the working message
                // stays visible.
                val progressInfo = result.value
                if (progressInfo != null) {
                    // Percentage of all analysed items done, in Double before truncation: 30
                    // points and 10 tracks done out of 150 points and 50 tracks gives 40 * 100 /
                    // 200 = 20.
                    val progress = ((progressInfo.pointsDone() + progressInfo.tracksDone()) * 100.0 / (analyzer.pointsCount() + analyzer.tracksCount())).toInt()
                    showProgress(progress, progressInfo.generateProgressSimple())
                }
            }
            is ResourceS.Success -> {
                val importCounter = result.value
                val params = model.params!!
                // The progress mode from params decides the ending: NO closes silently, SIMPLE
                // shows the counter's summary first, and any other mode leaves the dialog open.
                when (params.progress) {
                    ImportParams.Progress.NO -> {
                        // Dialog may be already closed
                        if (isAdded) {
                            // isAdded guards the dismiss, since the fragment may already have been
                            // removed by the time the import finishes.
                            dismiss()
                        }
                    }
                    ImportParams.Progress.SIMPLE -> {
                        // The summary is shown on the current activity rather than on this dialog,
                        // which is dismissed right after.
                        importCounter.show(ActivityHolder.getCurrentActivity(), ImportParams.Progress.SIMPLE)

                        // close dialog
                        dismiss()
                    }
                    else -> {
                    }
                }
            }
            is ResourceS.Error -> {
                showInfo(result.value)
            }
        }
    }

    /**
     * Clears the dialog's buttons, so no action is offered while a message or progress is shown.
     */
    private fun showMessage(message: CharSequence) {
        dialog.buttonBar.clear()
        content.switcher!!.showText(message, false)
    }

    /**
     * Only the first progress update switches the view to the importing message; later ones just
     * move the bar and its description.
     */
    private fun showProgress(progress: Int, desc: CharSequence) {
        if (!content.switcher!!.isProgressShown) {
            showMessage(StringResolver.getS(R.string.importing))
        }
        content.switcher!!.setProgress(progress, desc)
    }

    /**
     * Error or info result: shows it and leaves only a close button.
     */
    private fun showInfo(result: ItemDataSource) {
        content.switcher!!.showInfo(result)
        showCloseButton()
    }

    /**
     * Shown when the analysed file has no data container; offers to load and display the content
     * instead of importing it.
     */
    private fun showNoDataState() {
        // show info about empty data
        content.switcher!!.showEmpty(R.drawable.var_panel_info_empty_01, "",
                "${StringResolver.getS(R.string.file_not_have_data_for_import)}\n\n" +
                        StringResolver.getS(R.string.do_you_want_to_load_and_display_content_on_map) + "\n\n")

        // prepare buttons
        content.switcher!!.buttonBar.clear()
        // These buttons sit on the switcher's own button bar, not on the dialog's bar used by the
        // other states.
        content.switcher!!.buttonBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.yes) {
            // Passes false where applyImport passes the fill-elevation choice.
            model.loadAndDisplay(false)
            false
        }
        content.switcher!!.buttonBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.no) {
            dismiss()
            false
        }
    }

    /**
     * Offers import and cancel and reveals the options panel; the buttons are reset on every call,
     * but the panel is built only once, so earlier choices survive repeated calls.
     */
    private fun showImportButtons() {
        // prepare buttons
        dialog.buttonBar.clear()
        dialog.buttonBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.import_action) {
            // panel is assigned a few lines below, before this button can be clicked.
            panel!!.applyImport()
            false
        }
        dialog.buttonBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
            dismiss()
            false
        }

        if (panel == null) {
            // Built after the dialog's buttons are set, so the panel's only-display restore in
            // init can relabel the positive button that now exists.
            panel = ImportPanel(content.rootView)
        }

        // show loaded state
        content.switcher!!.setLoaded(true)
    }

    /**
     * Replaces every dialog button with a single close action.
     */
    private fun showCloseButton() {
        // prepare buttons
        dialog.buttonBar.clear()
        dialog.buttonBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
            dismiss()
            false
        }
    }

    /**
     * Returning false keeps a touch outside the dialog from closing it during analysis or import.
     */
    override fun shouldCancelOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Import options panel; its initializers read model.params and cast the analyzer value to
     * Success, so it must only be built after a successful analysis, as showImportButtons is.
     */
    private inner class ImportPanel(root: View) {

        /** import parameters  */
        private val params: ImportParams = model.params!!
        /** data analyzer results  */
        private val analyzer: DataImportAnalyzer =
                (model.analyzerFetch.value as ResourceS.Success<DataImportAnalyzer>).value

        /**
         * The points, tracks and settings groups are hidden together by applyOnlyDisplay when only
         * display is chosen.
         */
        private val groupPoints: LinearLayout =
                root.findViewById(R.id.linear_layout_group_points)
        private val groupTracks: LinearLayout =
                root.findViewById(R.id.linear_layout_group_tracks)
        private val groupSettings: LinearLayout =
                root.findViewById(R.id.linear_layout_group_settings)

        /** import folders  */
        private var previousPointsFolder: Long = AppSettings.instance.get(
                "KEY_L_IMPORT_PREVIOUS_POINTS_FOLDER", 0L)
        /**
         * Each folder id starts from the last saved id, with 0 when none is stored, is updated by
         * its folder chooser callback and is saved again by applyImport.
         */
        private var previousTracksFolder: Long = AppSettings.instance.get(
                "KEY_L_IMPORT_PREVIOUS_TRACKS_FOLDER", 0L)
        /**
         * Whether the analysed data has points or tracks decides which sections are shown and
         * which checks applyImport runs.
         */
        private val pointsEnabled: Boolean = analyzer.hasPoints()
        private val tracksEnabled: Boolean = analyzer.hasTracks()

        private val flushPointsCheck: CheckBox
        private val pointsFolderChooser: FolderChooser
        private val mergePointsCheck: CheckBox
        private val flushTracksCheck: CheckBox
        private val useFolderStyleCheck: CheckBox
        private val tracksFolderChooser: FolderChooser
        private val viewAfterImportCheck: CheckBox
        private val onlyDisplayCheck: CheckBox
        private val fillElevationCheck: CheckBox

        init {
            // set appearance of items
            val subheaderPoints = root.findViewById<SubHeaderView>(R.id.subheader_points)
            val subheaderTracks = root.findViewById<SubHeaderView>(R.id.subheader_tracks)
            val subheaderSettings = root.findViewById<SubHeaderView>(R.id.subheader_settings)

            // points items
            flushPointsCheck = root.findViewById(R.id.checkbox_flush_points_cat)
            // Flush points is offered only when params allow it; otherwise it is forced off and
            // hidden, so applyImport's flushPoints is false.
            if (params.hasFlushPoints()) {
                flushPointsCheck.isChecked = AppSettings.instance.get(
                        "KEY_B_FLUSH_POINTS_FOL", false)
            } else {
                flushPointsCheck.isChecked = false
                flushPointsCheck.hide()
            }
            pointsFolderChooser = root.findViewById(R.id.data_folder_chooser_points)
            // The chooser's own header is hidden because the subheader above it already labels the
            // section.
            pointsFolderChooser.setHeaderVisibility(View.GONE)

            // tracks items
            mergePointsCheck = root.findViewById(R.id.checkbox_merge_points_with_track)
            // Merging points into the track takes over their destination, so the points folder and
            // its flush option are disabled while merge is checked.
            mergePointsCheck.setOnCheckedChangeListener { _, isChecked ->
                pointsFolderChooser.isEnabled = !isChecked
                flushPointsCheck.isEnabled = !isChecked
            }
            // The merge option is shown only when the analyser offers it; its saved default is
            // true.
            if (analyzer.hasMergeOption()) {
                mergePointsCheck.show()
                mergePointsCheck.applyChecked(AppSettings.instance.get(
                        "KEY_B_MERGE_POINTS_TO_TRACK", true))
            } else {
                mergePointsCheck.hide()
            }
            flushTracksCheck = root.findViewById(R.id.checkbox_flush_tracks_cat)
            // Same rule as for points: the flush option is hidden and forced off unless params
            // allow it.
            if (params.hasFlushTracks()) {
                flushTracksCheck.isChecked = AppSettings.instance.get(
                        "KEY_B_FLUSH_TRACKS_FOL", false)
            } else {
                flushTracksCheck.isChecked = false
                flushTracksCheck.hide()
            }
            useFolderStyleCheck = root.findViewById(R.id.checkbox_use_folder_style)
            useFolderStyleCheck.isChecked = AppSettings.instance.get(
                    "KEY_B_USE_TRACK_FOLDER_STYLE", false)
            tracksFolderChooser = root.findViewById(R.id.data_folder_chooser_tracks)
            tracksFolderChooser.setHeaderVisibility(View.GONE)

            // setup info state
            val txtInfo = root.findViewById<TextView>(R.id.text_view_info)
            // The info line is hidden when the analyser knows the content, and otherwise warns
            // that it is not known.
            if (analyzer.hasContentInfo()) {
                txtInfo.hide()
            } else {
                txtInfo.setText(R.string.content_of_file_is_not_known)
            }

            // setup points part
            if (pointsEnabled) {
                subheaderPoints.show()
                groupPoints.show()

                // The tracks subheader draws a separator line when a points section sits above it.
                subheaderTracks.drawLine = true

                // setup point controller
                pointsFolderChooser.setup(1, previousPointsFolder) { folder: Long ->
                    previousPointsFolder = folder
                    // After each folder choice the folder is recounted; flushing is enabled only
                    // for a non-empty folder while merge is off, so a folder with 0 items disables
                    // it.
                    val itemsCount = FolderRepositoryProvider.points().repository.countItems(previousPointsFolder)
                    flushPointsCheck.isEnabled = itemsCount > 0 && !mergePointsCheck.isChecked
                }
            } else {
                subheaderPoints.hide()
                groupPoints.hide()
            }

            // tracks part
            if (tracksEnabled) {
                subheaderTracks.show()
                groupTracks.show()

                // setup tracks controller
                tracksFolderChooser.setup(2, previousTracksFolder) { folder: Long ->
                    previousTracksFolder = folder
                    val itemsCount = FolderRepositoryProvider.tracks().repository.countItems(previousTracksFolder)
                    // Tracks use only the item count, as there is no merge option on this side.
                    flushTracksCheck.isEnabled = itemsCount > 0
                }
            } else {
                subheaderTracks.hide()
                groupTracks.hide()
            }

            // settings
            if (pointsEnabled && tracksEnabled) {
                // The settings subheader appears only when both points and tracks are present.
                subheaderSettings.show()
            } else {
                subheaderSettings.hide()
            }

            // view
            viewAfterImportCheck = root.findViewById(R.id.checkbox_view)
            viewAfterImportCheck.isChecked = AppSettings.instance.get(
                    "KEY_B_VIEW_AFTER_IMPORT", true)

            // only display
            onlyDisplayCheck = root.findViewById(R.id.checkbox_only_display)
            if (params.hasOnlyDisplay()) {
                // The listener is attached before the saved state is restored, so a stored true
                // immediately hides the groups and relabels the positive button to display.
                onlyDisplayCheck.setOnCheckedChangeListener { _, isChecked ->
                    applyOnlyDisplay(isChecked)
                }
                onlyDisplayCheck.isChecked = AppSettings.instance.get(
                        "KEY_S_DATA_IMPORT_ONLY_DISPLAY", false)
            } else {
                onlyDisplayCheck.isChecked = false
                onlyDisplayCheck.hide()
            }

            // fill elevation
            fillElevationCheck = root.findViewById(R.id.checkbox_fill_elevation)
            // Fill elevation is never restored from settings and starts unchecked every time.
            fillElevationCheck.isChecked = false
            if (params.hasElevation()) {
                val label: CharSequence = Core.clipboardState().format(
                        StringResolver.getS(R.string.update_elevation))
                fillElevationCheck.text = label
                // Both the label and whether the box can be used come from Core.clipboardState().
                fillElevationCheck.isEnabled = Core.clipboardState().isAvailable()
            } else {
                fillElevationCheck.hide()
            }
        }

        /**
         * Switches between import mode and display-only mode by animating the option groups and
         * relabelling the positive button.
         */
        private fun applyOnlyDisplay(value: Boolean) {
            VisibilityAnimator.setVisible(groupPoints, !value)
            VisibilityAnimator.setVisible(groupTracks, !value)
            VisibilityAnimator.setVisible(groupSettings, !value)
            if (value) {
                dialog.buttonBar.setButtonText(DialogInterface.BUTTON_POSITIVE,
                        StringResolver.getS(R.string.display))
                // Keeps the only-display box itself usable while the groups around it are hidden.
                onlyDisplayCheck.isEnabled = true
            } else {
                dialog.buttonBar.setButtonText(DialogInterface.BUTTON_POSITIVE,
                        StringResolver.getS(R.string.import_action))
            }
        }

        /**
         * Validates the folders, saves the user's choices, then either only displays, imports
         * directly or asks to confirm deleting existing folder data.
         */
        fun applyImport() {
            // correctly setup merge option
            val mergePointsToTrack = pointsEnabled && mergePointsCheck.isChecked()
            // The merge choice is stored only while the box is visible, so a hidden option keeps
            // the earlier stored preference.
            if (mergePointsCheck.visibility == View.VISIBLE) {
                AppSettings.instance.set("KEY_B_MERGE_POINTS_TO_TRACK", mergePointsToTrack)
            }

            // correctly setup points folder
            if (pointsEnabled) {
                // check selected points folder, if we have points
                if (!mergePointsToTrack && pointsFolderChooser.getFolderId(true) < 0) {
                    // An invalid points folder stops the import and keeps the dialog open; the
                    // merge choice saved above stays written, but nothing after this point is
                    // saved.
                    Logger.w("onPositiveButtonClick(), incorrect points folder")
                    return
                }

                // save folder ID
                AppSettings.instance.set("KEY_L_IMPORT_PREVIOUS_POINTS_FOLDER", previousPointsFolder)
            }

            // correctly setup tracks folder
            if (tracksEnabled) {
                // check selected tracks folder, if we have tracks
                if (tracksFolderChooser.getFolderId(true) < 0) {
                    // Tracks always need a valid folder, since merging affects only where points
                    // go.
                    Logger.w("onPositiveButtonClick(), incorrect tracks folder")
                    return
                }

                // save folder ID
                AppSettings.instance.set("KEY_L_IMPORT_PREVIOUS_TRACKS_FOLDER", previousTracksFolder)
            }

            // correctly setup flush var panel categories
            val flushPoints = pointsEnabled && !mergePointsToTrack && flushPointsCheck.isChecked
            // Flush preferences are stored only when their box is enabled, so a box disabled by an
            // empty folder or by merging keeps the previous preference.
            if (flushPointsCheck.isEnabled) {
                AppSettings.instance.set("KEY_B_FLUSH_POINTS_FOL", flushPointsCheck.isChecked)
            }
            val flushTracks = tracksEnabled && flushTracksCheck.isChecked
            if (flushTracksCheck.isEnabled) {
                AppSettings.instance.set("KEY_B_FLUSH_TRACKS_FOL", flushTracksCheck.isChecked)
            }
            // The folder style choice is saved unconditionally, even when no tracks are present.
            AppSettings.instance.set("KEY_B_USE_TRACK_FOLDER_STYLE", useFolderStyleCheck.isChecked)

            // only display
            if (params.hasOnlyDisplay()) {
                // Saved only when the option was offered, because otherwise the box was forced
                // off.
                AppSettings.instance.set("KEY_S_DATA_IMPORT_ONLY_DISPLAY", onlyDisplayCheck.isChecked)
            }

            // correctly setup view after import
            val viewAfterImport = viewAfterImportCheck.isChecked
            // Saved before the only-display branch, so the choice persists in either mode.
            AppSettings.instance.set("KEY_B_VIEW_AFTER_IMPORT", viewAfterImport)

            // display data after import, if needed
            val viewMode = if (viewAfterImport) ImportParams.ViewMode.VIEW_AND_CENTER else ImportParams.ViewMode.NO

            // handle only display mode
            if (onlyDisplayCheck.isChecked) {
                // Only-display mode still passes the folder checks above, then loads and displays
                // the content instead of importing it and never calls importData.
                model.loadAndDisplay(fillElevationCheck.isChecked())
                return
            }

            // check if we should warn user, that existing data
            // in selected folder will be deleted
            var flushData = flushPoints && FolderRepositoryProvider.points().repository.countItems(previousPointsFolder) > 0
            // A warning is needed only when a flush target currently holds items; with flushPoints
            // on, an empty points folder and flushTracks off, flushData is false.
            flushData = (flushTracks && FolderRepositoryProvider.tracks().repository.countItems(previousTracksFolder) > 0) || flushData

            // no flush categories selected
            if (!flushData) {
                // With nothing to delete, both flush flags are passed as false and no confirmation
                // is asked.
                model.importData(previousPointsFolder, previousTracksFolder, false, false, viewMode,
                        useFolderStyleCheck.isChecked, fillElevationCheck.isChecked(), mergePointsToTrack)
                return
            }

            // Builds the warning text from the affected folder names joined by " / "; a folder
            // that cannot be found adds an empty name.
            var message = ""
            if (flushPoints) {
                message += FolderRepositoryProvider.points()
                        .getFolder(previousPointsFolder)?.name ?: ""
            }
            if (flushTracks) {
                if (!message.isEmpty()) {
                    message += " / "
                }
                message += FolderRepositoryProvider.tracks()
                        .getFolder(previousTracksFolder)?.name ?: ""
            }
            // The confirmation dialog lists the folders whose existing data will be deleted.
            val builder = MaterialDialog.Builder(context, true)
            builder.setMessage(StringResolver.getS(R.string.do_you_want_to_import_to),
                    NumberFormatter.formatPath(message, style = 1), true)
            // The import with flush flags runs only when the user confirms here.
            builder.setPositiveButton(R.string.import_action, MaterialDialog.ActionMenuListener { _, _, _ ->
                model.importData(previousPointsFolder, previousTracksFolder, flushPoints, flushTracks, viewMode,
                        useFolderStyleCheck.isChecked,
                        fillElevationCheck.isChecked(),
                        mergePointsToTrack)
                true
            })
            builder.setPositiveButtonColor(ThemeColors.accent())
            // Cancelling closes only the warning, leaving the import dialog open with its choices.
            builder.setNegativeButton(R.string.cancel, MaterialDialog.DISMISS_ACTION)
            builder.setIcon(IconFactory.create(R.drawable.ic_warning).tint(ThemeColors.accent()).build(),
                    StringResolver.getS(R.string.warning),
                    StringResolver.getS(R.string.data_in_folder_will_be_deleted))
            builder.show()
        }
    }

    companion object {

        /**
         * Entry point: params and details are stored on DataImportModel before the fragment is
         * created, because onCreateDialog reads model.params and aborts when it is null.
         */
        fun show(act: LocusActivity, params: ImportParams,
                details: ImportDetails?) {
            // save params
            DataImportModel.setParams(params)
            DataImportModel.setDetails(details)

            // The fragment is shown under a fixed tag.
            DialogShower.show(DataImportDialog(), act, "DIALOG_TAG_DATA_IMPORT")
        }

        /**
         * Save ID of last used folder for points.
         * @param id ID of folder
         */
        fun savePointsFolder(id: Long) {
            // Writes the same key that ImportPanel reads when built, so the next import panel
            // preselects this points folder.
            AppSettings.instance.set("KEY_L_IMPORT_PREVIOUS_POINTS_FOLDER", id)
        }

        /**
         * Save ID of last used folder for tracks.
         * @param id ID of folder
         */
        fun saveTracksFolder(id: Long) {
            // Writes the key that ImportPanel reads when built, so the next import panel
            // preselects this tracks folder.
            AppSettings.instance.set("KEY_L_IMPORT_PREVIOUS_TRACKS_FOLDER", id)
        }
    }
}
