/*
 * Shows a Compose screen for editing a cache search filter held in FilterViewModel. setupContent
 * puts the filter name and an Apply button that calls onApplyClicked in a header, and hosts
 * FilterContent in a scrollable column. FilterContent passes the type, difficulty, terrain and
 * size selections from viewModel.filterState to section composables, and their callbacks are view
 * model methods. Stats edits the remaining flags and the minimum favourite points directly,
 * replacing filterState with a modified copy. The companion show opens the screen through
 * FilterOpenAction.
 */
package app.filter

import app.ui4.AnalyticsParams
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import app.fullscreen.ScreenPresentation
import app.dialog.BaseViewModelFragment
import weltatra.android.locus.R
import rows.SettingsRow
import sections.filterSection
import sections.sizeFilterSection
import sections.typeFilterSection
import theme.defaultScreenColors
import app.ui6.ItemListWithHeader
import app.ui6.NumberKeyboardOptions
import app.ui6.ComponentsKt.Companion.SectionTitle
import ui.AppText
import ui.TextInputField
import app.ui6.AnnotatedText

class SetFilterFragment : BaseViewModelFragment<FilterViewModel>() {
    /**
     * Scoped to this fragment by viewModels, so the same instance survives recomposition and is
     * what createViewModel hands to the base class.
     */
    val viewModel by viewModels<FilterViewModel>()
    override fun createViewModel() = viewModel

    companion object {

        /**
         * Opens the filter [filterId] for editing (-1: a new filter); without a known Geocaching
         * user a progress dialog signs in first ([FilterOpenAction] kind 0).
         */
        fun show(context: app.dialog.BaseDrawerActivity, filterId: Long) {
            FilterOpenAction(context, filterId, 0).invoke()
        }
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // The scroll state is remembered across recompositions and given to ItemListWithHeader,
        // whose content lambda passes a scroll state and padding on to FilterContent.
        val scrollState = rememberScrollState()
        ItemListWithHeader(
            title = { Text(viewModel.filterState.filterName) },
            actions = {
                TextButton(onClick = { viewModel.onApplyClicked() }) {
                    Text(stringResource(R.string.apply))
                }
            },
            listState = scrollState
        ) { scroll, padding ->
            FilterContent(scroll, padding)
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation = defaultScreenColors(currentComposer, 13)

    @Composable
    fun Stats() {
        Column {
            SectionTitle(AnnotatedText(R.string.various, emptyArray(), 0L, 252))

            SettingsRow(
                headline = { Text(stringResource(R.string.gca_show_unfound)) },
                trailing = { Checkbox(checked = viewModel.filterState.foundByMe, onCheckedChange = null) },
                modifier = Modifier.clickable {
                    // Each toggle assigns a new copy of filterState instead of mutating it. The
                    // Checkbox has a null onCheckedChange, so a click on the row is the only way
                    // to change the value and the box never toggles it a second time.
                    viewModel.filterState = viewModel.filterState.copy(foundByMe = !viewModel.filterState.foundByMe)
                }
            )
            SettingsRow(
                headline = { Text(stringResource(R.string.gca_show_own)) },
                trailing = { Checkbox(checked = viewModel.filterState.hiddenByMe, onCheckedChange = null) },
                modifier = Modifier.clickable {
                    viewModel.filterState = viewModel.filterState.copy(hiddenByMe = !viewModel.filterState.hiddenByMe)
                }
            )
            SettingsRow(
                headline = { Text(stringResource(R.string.gca_show_disabled)) },
                trailing = { Checkbox(checked = viewModel.filterState.isActive == true, onCheckedChange = null) },
                modifier = Modifier.clickable {
                    // isActive is nullable and the box shows checked only for true. A click turns
                    // true into null and turns null or false into true, so false is never produced
                    // here.
                    viewModel.filterState = viewModel.filterState.copy(isActive = if (viewModel.filterState.isActive == true) null else true)
                }
            )

            Row(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    AnnotatedText(R.string.gca_min_fav_points, emptyArray(), 0L, 252),
                    modifier = Modifier.weight(1f)
                )

                // The field shows the current integer, so its text always comes from state and not
                // from what was last typed.
                val favPointsTxt = viewModel.filterState.minFav.toString()
                TextInputField(
                    value = favPointsTxt,
                    onValueChange = { newValue -> newValue.toIntOrNull()?.let { viewModel.filterState = viewModel.filterState.copy(minFav = it) } },
                    keyboardOptions = NumberKeyboardOptions(null, 0, 7),
                    modifier = Modifier.width(72.dp).padding(top = 10.dp)
                )
            }
        }
    }

    @Composable
    fun FilterContent(scrollState: ScrollState, padding: PaddingValues) {
        // The filter is read once here for the sections. Their edits go through view model
        // methods, and the new state reaches the screen on the next composition.
        val filter = viewModel.filterState
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(padding)
                .padding(top = 16.dp, bottom = 8.dp)
        ) {
            val types = filter.types
            val difficulty = filter.difficulty
            val terrain = filter.terrain
            val sizes = filter.sizes
            // The choices come from SearchFilter and not from the filter state, while types holds
            // only the current selection among them.
            val cacheTypes = SearchFilter.possibleCacheTypesUi

            // Renaming goes through onNameChanged. The header title reads filterName, so it
            // follows the edits.
            TextInputField(
                label = AnnotatedText(R.string.name, emptyArray(), 0L, 252),
                value = filter.filterName,
                onValueChange = viewModel::onNameChanged
            )

            typeFilterSection(
                cacheTypes,
                types,
                viewModel::onTypeChanged,
                viewModel::onTypeSelectAll,
                viewModel::onTypeDeselectAll
            )
            filterSection(
                titleRes = R.string.difficulty,
                items = difficulty,
                onChanged = viewModel::onDifficultyChanged,
                onSelectAll = viewModel::onDifficultySelectAll,
                onDeselectAll = viewModel::onDifficultyDeselectAll
            )
            filterSection(
                titleRes = R.string.terrain,
                items = terrain,
                onChanged = viewModel::onTerrainChanged,
                onSelectAll = viewModel::onTerrainSelectAll,
                onDeselectAll = viewModel::onTerrainDeselectAll
            )
            // The final positional argument follows the named ones in declaration order.
            sizeFilterSection(
                gcaSizes = sizes,
                onChanged = viewModel::onSizeChanged,
                onSelectAll = viewModel::onSizeSelectAll,
                onDeselectAll = viewModel::onSizeDeselectAll,
                true
            )

            // Stats comes last and reads viewModel.filterState itself instead of the local filter
            // value.
            Stats()
        }
    }

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Set filter", "SetFilterFragment", null, null)
}
