package app.dataimport

import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.importer.DataImportAnalyzer
import app.importer.FileImporter
import app.importer2.ImportSummary
import app.mapimport.DisplayMode
import app.mapimport.FillMode
import app.mapimport.ImportSource
import app.mapimport.ViewMode
import app.dratatra.ImportListener
import config.ConfigFactory
import app.db2.countInFolder
import app.recording.BaseTrackRecorder
import app.recording.LocalTrackRecorder
import app.recording2.FolderTrackRecorder
import app.util.AppUtils as FolderRepoProvider
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.util7.AppUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.resource.FileItem
import app.resource.IdleState
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import ui.FolderUtils

class DataImportViewModel : EventViewModel(), ImportListener {

    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    @JvmField
    val progressState: MutableStateFlow<ImporterState> = MutableStateFlow(
        AnalyzerState(state = ResourceLoading())
    )

    // flush imported folder
    val flushFolderPref: PrefBoolean = PrefBoolean("KEY_B_FLUSH_FOLDER", false)

    // check when should data be really importes (or only on map)
    val importOnlyDisplayPref: PrefBoolean = PrefBoolean("KEY_S_IMPORT_ONLY_DISPLAY", false)

    // merge points to track ?
    val mergePointsPref: PrefBoolean = PrefBoolean("KEY_B_IMPORT_MERGE_POINTS_TO_TRACK", false)

    // if is required to use track folder style on import?
    val useTrackFolderStylePref: PrefBoolean =
        PrefBoolean("KEY_B_IMPORT_USE_TRACK_FOLDER_STYLE", false)

    // if after import we center and scroll to displayed data, or not
    val viewAfterImportPref: PrefBoolean = PrefBoolean("KEY_B_IMPORT_VIEW_AFTER_IMPORT", false)

    // if allow updating elevation data
    val updateElevationPref: PrefBoolean = PrefBoolean("KEY_B_IMPORT_UPDATE_ELEVATION", false)

    // flow with current import folder
    lateinit var importParamFolder: MutableStateFlow<Folder>

    /**
     * Last time when progress was notified about updated progress.
     */
    private var lastProgressTime = 0L

    /**
     * Source parameters for this import.
     */
    lateinit var params: ImportSource
        private set

    /**
     * Action to be performed once the analysis is done, if set.
     */
    private var pendingAction2: BaseTrackRecorder? = null

    /**
     * Result of analysis of importable data.
     */
    private var analysis: DataImportAnalyzer? = null

    init {
        // The static pendingParams and pendingAction are read once and cleared, so they must be
        // set before this view model is created and are never reused by a later instance.
        val initialParams = pendingParams
        if (initialParams != null) {
            // prepare initial param
            params = initialParams
            pendingParams = null

            // assign current action
            pendingAction2 = pendingAction
            pendingAction = null
        } else {
            // some data might have not been set correctly
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.tag(category, null),
                    "DataImportViewModel, static parameters not set correctly",
                    null
                )
            }
            // Without pending params, the block launched below does nothing, so params,
            // importParamFolder and analysis stay unassigned.
            isLoading.value = false
        }

        // prepare pending information on load
        viewModelScope.launch(Dispatchers.Main) {
            if (isLoading.value) {
                // get current import folder
                val id = previousFolderPref.value
                var folder = FolderRepoProvider.repo.getFolder(id)

                // recheck if loaded folder is system
                if (folder == null || folder.uuid == FolderUtils.SYSTEM_FOLDER_UUID) {
                    folder = FolderRepoProvider.repo.getDefaultFolder()
                }
                // Assigned only here, after the repository lookups; requestImport and startImport
                // read it, so they must not run before this completes.
                importParamFolder = MutableStateFlow(folder)

                // assign items
                if (!params.checkable) {
                    flushFolderPref.setValueWithDefaults(false)
                }
                if (!params.editable) {
                    importOnlyDisplayPref.setValueWithDefaults(false)
                }
                if (!params.cancellable) {
                    updateElevationPref.setValueWithDefaults(false)
                }

                // prepare all import structure
                viewModelScope.launch(Dispatchers.Default) {
                    progressState.value = AnalyzerState(
                        state = ResourceLoading(
                            progressTitle = ResourceUtils.getStringRes(R.string.analyze)
                        )
                    )
                    // Analysis runs on the Default dispatcher; the result is stored before the
                    // success state is published.
                    val result = params.buildResult()
                    analysis = result
                    progressState.value = AnalyzerState(state = ResourceSuccess(model = result))
                    // A pending action is dispatched only after analysis is stored, so it runs
                    // with the finished result.
                    pendingAction2?.let { dispatchAction(it) }
                }
            }
        }
    }

    /**
     * Construct state with parameters.
     */
    fun startAnalysis() {
        params.fillMode = if (updateElevationPref.value) FillMode.FORCE_FILL else FillMode.WHEN_NOT_EXISTS
        // selectable is true only when the analysis has finished and found importable data.
        params.selectable = (analysis?.hasImportableData() ?: false)
        dispatchAction(LocalTrackRecorder(false))
    }

    /**
     * Start import, or ask for confirmation first when the import folder should be flushed
     * and already contains some data.
     */
    fun requestImport() {
        viewModelScope.launch(Dispatchers.Default) {
            progressState.value = AnalyzerState(
                state = ResourceLoading(
                    progressTitle = ResourceUtils.getStringRes(R.string.analyze)
                )
            )
            val folder = importParamFolder.value
            if (params.checkable) {
                // Counts items already in the target folder across both storages; only checkable
                // sources can flush, so only they are counted.
                val count = ConfigFactory.getPointsDatabase().countInFolder(folder.id) +
                        AppUtils.getTracksDatabase().countInFolder(folder.id)
                // A flush into a non-empty folder stops here with askForConfirm set, and
                // startImport waits for the confirmation. This needs the finished analysis.
                if (flushFolderPref.value && count > 0) {
                    progressState.value = AnalyzerState(
                        state = ResourceSuccess(model = analysis!!),
                        askForConfirm = true
                    )
                    return@launch
                }
            }
            startImport()
        }
    }

    /**
     * Assign parameters based on current preferences and dispatch import into current folder.
     */
    fun startImport() {
        // prepare local values
        params.viewMode = if (viewAfterImportPref.value) ViewMode.VIEW_AND_CENTER else ViewMode.NO
        // Fill mode follows the preference only for cancellable sources, matching the reset of
        // updateElevationPref in init.
        if (params.cancellable) {
            params.fillMode =
                if (updateElevationPref.value) FillMode.FORCE_FILL else FillMode.WHEN_NOT_EXISTS
        }
        params.hasTracks = useTrackFolderStylePref.value
        params.selectable = mergePointsPref.value

        // save current folder as best for future
        previousFolderPref.setValueWithDefaults(importParamFolder.value.id)
        val flush = if (params.checkable) flushFolderPref.value else false
        dispatchAction(FolderTrackRecorder(importParamFolder.value, flush))
    }

    override fun onImportStarted(summary: ImportSummary) {
        updateProgress(summary)
    }

    override fun onImportFinished(summary: ImportSummary) {
        updateProgress(summary)
    }

    /**
     * Progress events publish the raw summary and skip the 250 ms throttle.
     */
    override fun onImportProgress(mode: DisplayMode, summary: ImportSummary) {
        progressState.value = ImporterStateImporter(
            ResourceSuccess(model = summary)
        )
    }

    /**
     * Called to execute last requested action with data import.
     */
    private fun dispatchAction(action: BaseTrackRecorder) {
        // Actions always execute on Main, even when dispatched from a Default-dispatcher
        // coroutine.
        viewModelScope.launch(Dispatchers.Main) {
            FileImporter.processContent(params, action, this@DataImportViewModel)
        }
    }

    /**
     * Update current processing progress.
     */
    private fun updateProgress(summary: ImportSummary) {
        // don't update too often
        val timeNow = System.currentTimeMillis()
        // Updates less than 250 ms after the last shown one are dropped, and this applies to start
        // and finish calls too.
        if (timeNow - lastProgressTime > 250) {
            lastProgressTime = timeNow

            // prepare current progress
            val progress = (summary.pointCount + summary.trackCount) * 100.0 /
                    analysis!!.stats.let { it.waypoints + it.tracks }

            // prepare current status
            val status = StringBuilder().apply {
                // A newline separates the lines only when both are present. With no points and no
                // tracks the subtitle is empty.
                var hasContent = false

                // points
                if (summary.pointCount > 0) {
                    hasContent = true
                    append(summary.pointCount)
                        .append(" ")
                        .append(ResourceUtils.getStringRes(R.string.points))
                }

                // tracks
                if (summary.trackCount > 0) {
                    if (hasContent) {
                        append("\n")
                    }
                    append(summary.trackCount)
                        .append(" ")
                        .append(ResourceUtils.getStringRes(R.string.tracks))
                }
            }.toString()

            // update state flow
            progressState.value = ImporterStateImporter(
                ResourceLoading(
                    progress = progress.toInt(),
                    progressTitle = ResourceUtils.getStringRes(R.string.importing),
                    details = status
                )
            )
        }
    }

    /**
     * True while this view model holds its import parameters; false when they were not set before
     * it was created, and the screen then closes.
     */
    val isReady: StateFlow<Boolean> get() = isLoading

    /**
     * State of the analysis phase. While the import itself runs, the analysis content gives way
     * (idle) to the import progress of [importState].
     */
    val uiState: StateFlow<AnalyzerState> = progressState
        .map { it as? AnalyzerState ?: AnalyzerState(state = IdleState()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, progressState.value as? AnalyzerState ?: AnalyzerState(state = IdleState()))

    /**
     * State of the import phase: idle while the file is analysed, then the import's progress and
     * result.
     */
    val importState: StateFlow<FileItem> = progressState
        .map { (it as? ImporterStateImporter)?.state ?: IdleState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, (progressState.value as? ImporterStateImporter)?.state ?: IdleState())

    /** The preferences of the import options, under the names the screen binds them by. */
    val flushBeforeImport: PrefBoolean get() = flushFolderPref
    val onlyDisplay: PrefBoolean get() = importOnlyDisplayPref
    val mergePoints: PrefBoolean get() = mergePointsPref
    val useFolderStyle: PrefBoolean get() = useTrackFolderStylePref
    val viewAfterImport: PrefBoolean get() = viewAfterImportPref
    val updateElevation: PrefBoolean get() = updateElevationPref

    /**
     * Action handed in with the parameters; it runs once the analysis is done, so the screen shows
     * no options while it is set.
     */
    val pendingLoad: BaseTrackRecorder? get() = pendingAction2

    /**
     * Display the content on the map without importing it (the display-only path of the import
     * buttons).
     */
    fun display() {
        startAnalysis()
    }

    /** The user confirmed the import into a folder whose data is flushed first. */
    fun onImportConfirmed() {
        startImport()
    }

    /**
     * The user declined the flush: the stored analysis is shown again, without asking and without
     * running the analysis again.
     */
    fun onImportCancelled() {
        progressState.value = AnalyzerState(state = ResourceSuccess(model = analysis!!), askForConfirm = false)
    }

    /**
     * What the screen does once the import is done: [IDLE] closes it (when it is still shown),
     * [NONE] shows the import summary first and then closes it.
     */
    enum class AfterImport {
        IDLE,
        NONE
    }

    /**
     * Static members are shared by all instances and outlive any single view model.
     */
    companion object {

        /**
         * Static import parameters, that must be set before this view model is created.
         */
        var pendingParams: ImportSource? = null

        /**
         * Static storage for current action, used only when [pendingParams] exists.
         */
        var pendingAction: BaseTrackRecorder? = null

        /**
         * Folder id that was used in last import process.
         */
        @JvmField
        val previousFolderPref: PrefLong = PrefLong("KEY_L_IMPORT_PREVIOUS_FOLDER", 0L)
    }
}
