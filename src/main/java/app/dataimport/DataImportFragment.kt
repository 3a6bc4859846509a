/*
 * Shows a dialog that first analyses a chosen file and then imports its points and tracks.
 * setupContent collects the view model's readiness, analysis state (uiState) and import state
 * (importState). It passes them to DialogLayout as two button slots and one content slot. The
 * analysis result goes through renderFileItem and renderAnalyzeActions, which test the same cases
 * in the same order: item to open, pending load, empty statistics, then import options. This keeps
 * the buttons in step with the content. Import progress, result and errors go through
 * renderEffects and renderActions, and option toggles are bound to view-model parameters.
 */
package app.dataimport

import analysis.AnalysisResult
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import compose.collectParamAsState
import compose.rememberBinding
import compose.rememberParamBinding
import dialog.ConfirmDialog
import display.openItem
import feature.Feature
import folder.StyleSelectionCollapsable
import app.importer2.ImportSummary as ImportResult
import weltatra.android.locus.R
import app.ui4.AnalyticsParams
import source.OpenSource
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import ui.CheckboxRow
import ui.DialogButtons
import ui.DialogLayout
import app.ui6.ComponentsKt.Companion.IllustrationInfo as EmptyContent
import ui.ErrorView as ErrorContent
import ui.ProgressContent
import app.ui6.ComponentsKt.Companion.SectionTitle as SectionHeader
import ui.StyledText
import ui.TaskProgress
import app.ui6.ResourceImage as UiImage
import app.ui6.AnnotatedText as UiText

class DataImportFragment : BaseViewModelFragment<DataImportViewModel>() {

    /**
     * The same instance is returned from createViewModel, so the base class and these composables
     * share one view model scoped to this fragment.
     */
    private val viewModel by viewModels<DataImportViewModel>()

    /**
     * Content of current fragment independent to underlying solution.
     */
    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // check if model is ready
        val isReady by viewModel.isReady.collectAsState()
        // Kept as a State rather than a delegate, so the slot lambdas below read .value at their
        // own recomposition and pick up the latest analysis state.
        val uiState = viewModel.uiState.collectAsState()
        // Returning before DialogLayout means nothing is drawn for a model that is not ready.
        // requestClose runs during composition, so it can run again on any recomposition before
        // the fragment is gone.
        if (!isReady) {
            // close a fragment if model is not ready
            Logger.w("Content(), model not ready, dismiss")
            requestClose()
            return
        }

        // Created once here and handed to DialogLayout, which passes a scroll state back into the
        // content lambda used by renderImportOptions.
        val scrollState = rememberScrollState()
        // The first slot holds analysis buttons and the second holds import buttons. The content
        // draws both the analysis view and the import effects with the same padding. renderEffects
        // draws nothing while the import is idle.
        DialogLayout(
            { renderAnalyzeActions(uiState.value.state) },
            { renderActions(viewModel.importState.collectAsState().value) },
            scrollState = scrollState,
            content = { scroll, padding ->
                renderFileItem(uiState.value, scroll, padding)
                renderEffects(viewModel.importState.collectAsState().value, padding)
            }
        )
    }

    override fun getState() = AnalyticsParams("Data import", "DataImportFragment", null, null)

    override fun createViewModel() = viewModel

    /**
     * Action buttons used in analyze phase.
     */
    @Composable
    fun renderAnalyzeActions(state: FileItem) {
        // Read only to choose the label of the positive button in the import branch. The click
        // handler there calls startImport whether or not only-display is on.
        val onlyDisplay = collectParamAsState(viewModel.onlyDisplay)
        when (state) {
            // not visible any buttons
            is IdleState -> {}

            is ResourceLoading -> {
                // While analysing, only a cancel button is offered, and no negative click handler
                // is passed here.
                DialogButtons(this, negativeText = UiText(R.string.cancel))
            }

            is ResourceSuccess -> {
                // Unchecked cast: a success analysis state must carry an AnalysisResult, otherwise
                // this throws ClassCastException.
                val result = state.model as AnalysisResult
                if (result.itemToOpen != null) {
                    // item is opened directly, no buttons
                } else if (viewModel.pendingLoad != null) {
                    // waiting for load, no buttons
                } else if (result.stats.pointsCount <= 0 && result.stats.tracksCount <= 0) {
                    // no data for import, offer display only
                    DialogButtons(
                        this,
                        positiveText = UiText(R.string.display),
                        onPositiveClick = { viewModel.display() },
                        negativeText = UiText(R.string.no),
                        onNegativeClick = { requestClose() }
                    )
                } else {
                    // Normal import case: the label follows onlyDisplay, and cancel closes the
                    // fragment.
                    DialogButtons(
                        this,
                        positiveText = UiText(
                            if (onlyDisplay.value) R.string.display else R.string.import_action
                        ),
                        onPositiveClick = { viewModel.startImport() },
                        negativeText = UiText(R.string.cancel),
                        onNegativeClick = { requestClose() }
                    )
                }
            }

            is ResourceError -> {
                // An analysis error shows DialogButtons with only its default arguments.
                DialogButtons(this)
            }
        }
    }

    /**
     * Action buttons used in import phase.
     */
    @Composable
    fun renderActions(state: FileItem) {
        // During import, buttons appear only on error, because progress and success are handled in
        // renderEffects.
        when (state) {
            is IdleState -> {}
            is ResourceLoading -> {}
            is ResourceSuccess -> {}
            is ResourceError -> {
                DialogButtons(this)
            }
        }
    }

    @Composable
    fun renderEffects(state: FileItem, padding: PaddingValues) {
        when (state) {
            // do nothing
            is IdleState -> {
                // nothing to do
            }

            // show progress
            is ResourceLoading -> {
                // Message and details are converted with toString(), and missing details become an
                // empty text. progress is passed through unchanged.
                ProgressContent(
                    UiImage(R.drawable.ill_empty),
                    UiText(state.message.toString()),
                    UiText(state.details?.toString() ?: ""),
                    progress = state.progress,
                    modifier = Modifier.padding(padding)
                )
            }

            // import finished
            is ResourceSuccess -> {
                // ImportResult is the aliased ImportSummary, so a success import state must carry
                // one or the cast throws.
                val result = state.model as ImportResult
                when (viewModel.params.afterImport) {
                    // With IDLE, the fragment closes only when a dialog is attached. Otherwise the
                    // success state renders nothing.
                    DataImportViewModel.AfterImport.IDLE -> if (dialog != null) {
                        // close current fragment
                        requestClose()
                    }

                    DataImportViewModel.AfterImport.NONE -> {
                        // The summary is shown before closing, so it is triggered while this
                        // fragment is still attached.
                        result.showSummary()
                        // close current fragment
                        requestClose()
                    }
                }
            }

            // show error
            is ResourceError -> {
                ErrorContent(state.error, Modifier.padding(padding))
            }
        }
    }

    @Composable
    fun renderFileItem(item: AnalyzeState, scrollState: ScrollState, padding: PaddingValues) {
        // The cases are checked in the same order as renderAnalyzeActions, so each content case is
        // paired with its matching buttons.
        when (val state = item.state) {
            // nothing
            is IdleState -> {}

            // analyze in progress
            is ResourceLoading -> {
                TaskProgress(
                    state,
                    UiText(R.string.analyze),
                    modifier = Modifier.padding(padding)
                )
            }

            // file successfully analyzed
            is ResourceSuccess -> {
                val properties = state.model as AnalysisResult
                when {
                    // An item to open takes priority over every other result: it is opened with
                    // the DATA_IMPORT source and the fragment closes, with no options shown.
                    properties.itemToOpen != null -> {
                        openItem(OpenSource.DATA_IMPORT, properties.itemToOpen)
                        requestClose()
                    }

                    // While a load is pending, neither content nor buttons are drawn, even if the
                    // statistics contain data.
                    viewModel.pendingLoad != null -> {
                        // render nothing, waiting for load
                    }

                    // no results - just display
                    properties.stats.pointsCount <= 0 && properties.stats.tracksCount <= 0 -> {
                        // Paired with the Display/No buttons of the empty case in
                        // renderAnalyzeActions.
                        EmptyContent(
                            UiImage(R.drawable.ill_empty),
                            UiText(R.string.file_not_have_data_for_import),
                            UiText(R.string.do_you_want_to_load_and_display_content_on_map),
                            modifier = Modifier.padding(padding)
                        )
                    }

                    // render import options
                    else -> {
                        // showActionButton comes from the analysis UI state and controls the
                        // confirmation dialog inside.
                        renderImportOptions(
                            properties = properties,
                            showActionButton = item.showActionButton,
                            scrollState = scrollState,
                            padding = padding
                        )
                    }
                }
            }

            // last error
            is ResourceError -> {
                ErrorContent(state.error, Modifier.padding(padding))
            }
        }
    }

    @Composable
    fun renderImportOptions(
        properties: AnalysisResult,
        showActionButton: Boolean,
        scrollState: ScrollState,
        padding: PaddingValues
    ) {
        // All visibility decisions below depend on these analysis statistics.
        val pDa = properties.stats

        // get current option state
        val importParamFolder = rememberBinding(viewModel.importParamFolder)
        // Each binding exposes state.value for reading and update(...) for writing back to the
        // matching view-model parameter.
        val includeFlush = rememberParamBinding(viewModel.flushBeforeImport)
        val onlyDisplay = rememberParamBinding(viewModel.onlyDisplay)
        val mergePoints = rememberParamBinding(viewModel.mergePoints)
        val useFolderStyle = rememberParamBinding(viewModel.useFolderStyle)
        val viewAfterImport = rememberParamBinding(viewModel.viewAfterImport)
        val updateElevation = rememberParamBinding(viewModel.updateElevation)

        // visibility of the confirmation dialog follows the state flag
        val showConfirmDialog = remember { mutableStateOf(false) }
        // Keyed on showActionButton, so the local flag is reset to the incoming value every time
        // that value changes. Before the first run it stays false, so the dialog can appear one
        // frame later.
        LaunchedEffect(showActionButton) {
            showConfirmDialog.value = showActionButton
        }

        // analyze if file contains points; unsuccessful analysis shows all sections
        val isAnalyzedSuccess = pDa.isValid
        // An invalid analysis shows every section. For example, isValid true with pointsCount 3
        // gives true, while isValid true with all point counts 0 gives false.
        val containsPoints = !isAnalyzedSuccess || pDa.otherPointsCount != 0 || pDa.pointsCount != 0
        // The same rule applies to tracks: isValid true and tracksCount 0 hides the track section.
        val containsTracks = !isAnalyzedSuccess || pDa.tracksCount > 0

        // Padding comes after verticalScroll, so it is applied inside the scrolled content rather
        // than around the viewport.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(padding)
                .padding(top = 8.dp)
        ) {
            // folder selection row
            StyleSelectionCollapsable(
                importParamFolder = importParamFolder.state.value,
                _onImportParamFolderSelected = { importParamFolder.update(it) },
                availableToUpdate = !onlyDisplay.state.value
            )

            // flush options if is enabled
            if (viewModel.params.checkable) {
                // Only shown when params.checkable is set, and disabled in only-display mode
                // because nothing is written then.
                CheckboxRow(
                    checked = includeFlush.state.value,
                    onCheckedChange = { includeFlush.update(it) },
                    text = UiText(R.string.dda_import_flush_before_import),
                    enabled = !onlyDisplay.state.value
                )
            }

            // only display option
            if (viewModel.params.editable) {
                // This toggle stays enabled; turning it on disables the other options, which check
                // !onlyDisplay.
                CheckboxRow(
                    checked = onlyDisplay.state.value,
                    onCheckedChange = { onlyDisplay.update(it) },
                    text = UiText(R.string.only_display)
                )
            }

            // point properties
            if (containsPoints && properties.canMergePoints()) {
                SectionHeader(UiText(R.string.points))

                if (properties.canMergePoints()) {
                    // merge point with track option
                    CheckboxRow(
                        checked = mergePoints.state.value,
                        onCheckedChange = { mergePoints.update(it) },
                        text = UiText(R.string.merge_points_with_track),
                        enabled = !onlyDisplay.state.value
                    )
                }
            }

            // track properties
            if (containsTracks) {
                // The folder-style option applies to tracks and is disabled in only-display mode.
                SectionHeader(UiText(R.string.tracks))

                // use style of selected folder
                CheckboxRow(
                    checked = useFolderStyle.state.value,
                    onCheckedChange = { useFolderStyle.update(it) },
                    text = UiText(R.string.use_folder_style),
                    enabled = !onlyDisplay.state.value
                )
            }

            // general property
            if (containsPoints || containsTracks) {
                // The general settings need at least one kind of data.
                SectionHeader(UiText(R.string.settings))
                CheckboxRow(
                    checked = viewAfterImport.state.value,
                    onCheckedChange = { viewAfterImport.update(it) },
                    text = UiText(R.string.view_after_import),
                    enabled = !onlyDisplay.state.value
                )

                // elevation update, available only for enabled feature
                if (viewModel.params.cancellable) {
                    // Gated by params.cancellable. It is enabled only outside only-display mode
                    // and only while the UPDATE_ELEVATION feature is available.
                    CheckboxRow(
                        checked = updateElevation.state.value,
                        onCheckedChange = { updateElevation.update(it) },
                        text = Feature.UPDATE_ELEVATION.label(R.string.update_elevation),
                        enabled = !onlyDisplay.state.value && Feature.UPDATE_ELEVATION.isAvailable()
                    )
                }
            }

            // warning text
            if (!pDa.isValid) {
                // Shown when isValid is false, which is also the case where every section above is
                // forced visible.
                StyledText(UiText(R.string.selected_file_cannot_be_imported))
            }
        }

        // confirm import into a folder whose data will be deleted
        if (showConfirmDialog.value) {
            // Confirm and dismiss are forwarded to the view model. The local flag is not cleared
            // here; it changes only when showActionButton changes. The title names the currently
            // selected folder.
            ConfirmDialog(
                { viewModel.onImportConfirmed() },
                UiText(
                    R.string.import_to_X,
                    UiText(importParamFolder.state.value.getNameForUi())
                ),
                UiText(R.string.data_in_folder_will_be_deleted),
                onDismiss = { viewModel.onImportCancelled() }
            )
        }
    }
}
