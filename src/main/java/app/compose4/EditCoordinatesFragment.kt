/*
 * Shows a coordinate editor backed by EditCoordinatesViewModel. The systems list gives both the
 * flat format list and the grouped spinner entries, and the selectedIndex flow picks the format
 * shown. Closing goes through sendResult, which posts a Bundle under the request key from the
 * arguments and then dismisses.
 */
package app.compose4

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.search.SearchEffect
import app.locus.ui.CoordinateFormat
import app.locus.ui.CoordinateListItem
import app.locus.ui.Header2
import app.locus.ui.SystemInfo
import androidx.compose.foundation.rememberScrollState as rememberListState
import app.dialog.BaseViewModelFragment
import app.ui6.AnnotatedText
import components.ScreenScaffold
import app.ui6.SpinnerGroup

/**
 * Composable fragment for editing coordinates in any [CoordinateFormat] system.
 *
 * ## Inputs
 *
 * - `"lon"` / `"lat"` (Double) — initial coordinate values to edit.
 * - `"alt"` (Double?) — altitude.
 * - `"altEditable"` (Boolean) — whether altitude is editable.
 * - `"requestKey"` (String) — key for [setFragmentResult] on completion.
 */
class EditCoordinatesFragment : BaseViewModelFragment<EditCoordinatesViewModel>() {

    override fun getState() = AnalyticsParams("Edit coordinates", "EditCoordinatesFragment", null, null)

    /**
     * Created lazily and scoped to this fragment; createViewModel hands the same instance to the
     * base class.
     */
    val viewModel: EditCoordinatesViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Computed once per composition from the SystemInfo entries only, so headers never reach
        // the id lookup below.
        val formatList = remember { viewModel.systems.filterIsInstance<SystemInfo>().map(SystemInfo::definition) }
        val groups = remember { buildSpinnerGroups(viewModel.systems) }
        val currentId by viewModel.selectedIndex.collectAsState()
        // Renders nothing when no format has the selected id, for example when systems is empty
        // and the id falls back to 0.
        val currentFormat = formatList.find { f -> f.id == currentId } ?: return
        // Starts true and is shared by the entry content and the effect below.
        val showSheetState = remember { mutableStateOf(true) }

        ScreenScaffold(
            topBar = {
                EditCoordinatesTopBar(this@EditCoordinatesFragment, onDismiss)
            },
            bottomBar = {
                EditCoordinatesBottomBar(this@EditCoordinatesFragment, onDismiss)
            },
            scrollState = rememberListState(),
            content = {
                CoordinateEntryContent(groups, currentFormat, this@EditCoordinatesFragment, showSheetState)
            }
        )
        val openSheetRequest = remember { SearchEffect(showSheetState, null, 3) }
        // Keyed on Unit, so the request runs once when this content first enters composition, not
        // on each recomposition.
        LaunchedEffect(Unit) {
            openSheetRequest(this, null)
        }
    }

    override fun dismiss() {
        // Closing this way sends an empty Bundle that carries no coordinates.
        val result = Bundle()
        sendResult(result)
    }

    fun sendResult(result: Bundle) {
        val requestKey = arguments?.getString("requestKey") ?: ""
        this.setFragmentResult(requestKey, result)
        // The result is set before the base dismiss runs.
        super.dismiss()
    }

    companion object {
        // Groups the formats under the header that precedes them.
        private fun buildSpinnerGroups(systems: List<CoordinateListItem>): List<SpinnerGroup<CoordinateFormat>> {
            val allGroups = mutableListOf<SpinnerGroup<CoordinateFormat>>()
            val entries = mutableListOf<CoordinateFormat>()
            var currentTitle: AnnotatedText? = null
            for (entry in systems) {
                when (entry) {
                    is Header2 -> {
                        // Flushes the formats collected so far under the previous title. For [H1,
                        // A, B, H2, C] this gives (H1, [A, B]) here and later (H2, [C]), and a
                        // header with no formats after it makes no group.
                        if (entries.isNotEmpty()) {
                            // Copied because entries is cleared and reused.
                            allGroups.add(SpinnerGroup(currentTitle, entries.toList(), false))
                            entries.clear()
                        }
                        currentTitle = AnnotatedText(entry.title)
                    }

                    is SystemInfo -> {
                        entries.add(entry.definition)
                    }
                }
            }
            // Formats after the last header are flushed here, and formats before any header get a
            // null title.
            if (entries.isNotEmpty()) {
                allGroups.add(SpinnerGroup(currentTitle, entries.toList(), false))
                entries.clear()
            }
            return allGroups
        }
    }
}
