/*
 * Builds the Compose editor for one data filter, switching between three pages: a tabbed editor
 * for the basic, point and track settings, a geocache editor, and a "save as new" page. The page
 * shown comes from the ordinal of the view model's persistentParams, and the filter shown comes
 * from its mFilterEdited state. Each control turns a change into a copied sub-filter and routes it
 * through the update helpers into updateFilterContainer, which writes a new DataFilter back to
 * mFilterEdited and so redraws the screen. Back navigation sends the geocache and save pages to
 * the base editor, and closes the screen from the base editor.
 */
package app.filter.ui

import app.filter.ui.BaseHiltFragment as LcSharedFragment
import app.activity5.ActivityRegistry as ActivityTypes
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import chrome.rememberHostState
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterBasic
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import app.auth4.TargetHolder
import components.ActionButtons
import components.BodyText
import app.ui6.ButtonStyle
import components.DialogFrame
import components.DialogIcon
import app.dialog.DialogSize
import components.DistanceInput
import components.EmptyView
import components.EnableSwitch
import components.HorizontalSpacer
import components.IconImage
import components.InputOptions
import components.OptionsButton
import components.RadioItem
import components.RichTextBuilder
import components.ScreenPage
import components.ScreenSwitcher
import app.ui6.ComponentsKt.Companion.SectionTitle
import components.SectionTitleWithHint
import components.StateTextInput
import components.StyledButton
import components.SubHeader
import components.SwitchItem
import components.TextInput
import components.TitlePadding
import components.TitleText
import app.ui6.ResourceImage as UiIcon
import app.ui6.AnnotatedText as UiText
import components.WeightSpacer
import components.popupMenu
import datepicker.DateSelectionPicker
import dialogs.ConfirmDialog
import animation.ExpandVisibility
import geocache.RangeSelector
import geocache.SizesSelector
import geocache.TypesSelector
import lists.ListRow
import lists.RichTextView
import weltatra.android.locus.R
import resources.resString
import app.ui4.AnalyticsParams as ScreenInfo
import sections.ExpandableSection
import sections.itemPadding
import theme.LocalAppColors
import units.distanceFormat

/**
 * UI of the filter screen.
 */
class DataFilterFragment : LcSharedFragment<FilterEditorViewModel>() {

    /**
     * The fragment's own view model, created lazily by the fragment-scoped viewModels delegate;
     * every read and write of the edited filter, the saved filters and the current page goes
     * through this instance.
     */
    val viewModel: FilterEditorViewModel by viewModels()
    /**
     * Hands the base fragment the same instance as the property above, so the base class and this
     * screen share one view model.
     */
    override fun createViewModel() = viewModel

    /**
     * Sets up the three tabs and the page switcher, and routes system back through
     * onBackNavigation so that sub-pages return to the base editor instead of closing the screen.
     */
    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Tabs.
        val tabs =
            arrayOf(
                TabItem(UiIcon(R.drawable.ic_filter), UiText(R.string.tab_basic)) { BasicParameters(it) },
                TabItem(UiIcon(R.drawable.ic_points), UiText(R.string.tab_points)) { PointFilterEnabled(it) },
                TabItem(UiIcon(R.drawable.ic_tracks), UiText(R.string.tracks)) { TrackFilterEnabled(it) },
            )

        // State.
        val navigationPage by viewModel.persistentParams.collectAsState()
        // State is kept, not unwrapped with "by", because the toolbars, bottom bar and pager take
        // it whole and read its value themselves; the value may be null before a filter has been
        // loaded.
        val filterState = viewModel.mFilterEdited.collectAsState()
        // Derived from the edited filter so the toolbar title changes only when the name changes,
        // not on every edit of the filter's parameters.
        val title = remember { derivedStateOf { filterState.value?.name } }
        // The pager starts on the first tab; its page count is the tab array size, three here, so
        // adding a TabItem adds a pager page.
        val pagerState = rememberPagerState(0) { tabs.size }
        // A scope tied to this composition, passed to the tab toolbar so tab clicks can launch the
        // pager's scroll animation.
        val scope = rememberCoroutineScope()

        // Pages of the editor, selected by the current view.
        ScreenSwitcher(
            pages =
                listOf(
                    ScreenPage(
                        { TabsToolbar(this@DataFilterFragment, title, pagerState, tabs, scope) },
                        { EditorBottomBar(filterState, this@DataFilterFragment) },
                        { TabsPager(filterState, pagerState, tabs) },
                    ),
                    ScreenPage(
                        { GeocacheEditorToolbar(this@DataFilterFragment, title) },
                        { EditorBottomBar(filterState, this@DataFilterFragment) },
                        { filterState.value?.let { GeocacheFilter(it) } },
                    ),
                    ScreenPage(
                        { SaveToolbar(this@DataFilterFragment) },
                        { SaveBackButtons() },
                        { SaveAsNewSection(Modifier.fillMaxWidth()) },
                    ),
                ),
            selectedIndex = navigationPage.ordinal,
        )

        // System back.
        BackHandler { onBackNavigation() }
    }

    /**
     * Supplies the base fragment with the host state remembered in this composition.
     */
    @Composable
    override fun createDefaults(): TargetHolder = rememberHostState()

    /**
     * Render one selectable value of a row, a radio button of fixed width.
     *
     * @param rowIndex value represented by this item.
     * @param selectedTabIndex currently selected value.
     * @param onClick click callback, receives [rowIndex].
     */
    @Composable
    fun renderSelectableItem(
        rowIndex: Int,
        selectedTabIndex: Int,
        onClick: (Int) -> Unit,
    ) {
        // Determine if this item is currently selected.
        val isSelected = selectedTabIndex == rowIndex

        // The fixed width of 64 dp must match the icons and spacer in EmptyStateIcons so that each
        // radio column lines up under its header icon.
        RadioItem(
            selected = isSelected,
            onClick = { onClick(rowIndex) },
            modifier = Modifier.width(64.dp),
        )
    }

    /**
     * Shows the track source switches and an expandable activity picker for the track part of the
     * edited filter.
     */
    @Composable
    fun ActivitiesFilter(filter: DataFilter) {
        // The lambdas below copy from this value read at composition time; the next edit triggers
        // a recomposition, so they do not act on a stale copy.
        val filterTrack = filter.filter.filterTrack
        // A mutable copy of the selected activities, rebuilt on every recomposition, that the
        // summary and selector share.
        val selectedActivities = filterTrack.filterActivities.toMutableList()

        // Content, each category title followed by its activities.
        val items = ArrayList<Any>()
        // Mixed list: each String is a category header and the activity objects after it belong to
        // that category until the next header. The order here is the order shown on screen, so
        // moving a line moves the entry.
        items.add(resString(R.string.activities_land))
        items.add(ActivityTypes.getActivity2(19))
        items.add(ActivityTypes.getActivity2(25))
        items.add(ActivityTypes.getActivity2(15))
        items.add(ActivityTypes.getActivity2(18))
        items.add(ActivityTypes.getActivity2(20))
        items.add(ActivityTypes.getActivity2(22))
        items.add(ActivityTypes.getActivity2(33))
        items.add(ActivityTypes.getActivity2(34))
        items.add(ActivityTypes.getActivity2(31))
        items.add(ActivityTypes.getActivity2(21))
        items.add(ActivityTypes.getActivity2(17))
        items.add(ActivityTypes.getActivity2(41))
        items.add(resString(R.string.activities_winter))
        items.add(ActivityTypes.getActivity2(3))
        items.add(ActivityTypes.getActivity2(1))
        items.add(ActivityTypes.getActivity2(2))
        items.add(ActivityTypes.getActivity2(36))
        items.add(ActivityTypes.getActivity2(9))
        items.add(resString(R.string.activities_water))
        items.add(ActivityTypes.getActivity2(4))
        items.add(ActivityTypes.getActivity2(6))
        items.add(ActivityTypes.getActivity2(5))
        items.add(ActivityTypes.getActivity2(35))
        items.add(ActivityTypes.getActivity2(7))
        items.add(ActivityTypes.getActivity2(26))
        items.add(resString(R.string.activities_various))
        items.add(ActivityTypes.getActivity2(23))
        items.add(ActivityTypes.getActivity2(24))
        items.add(ActivityTypes.getActivity2(32))
        items.add(ActivityTypes.getActivity2(38))
        items.add(ActivityTypes.getActivity2(30))
        items.add(resString(R.string.transportation))
        items.add(ActivityTypes.getActivity2(12))
        items.add(ActivityTypes.getActivity2(29))
        items.add(ActivityTypes.getActivity2(13))
        items.add(ActivityTypes.getActivity2(40))
        items.add(ActivityTypes.getActivity2(39))
        items.add(ActivityTypes.getActivity2(37))
        items.add(ActivityTypes.getActivity2(14))
        items.add(ActivityTypes.getActivity2(16))
        items.add(ActivityTypes.getActivity2(28))
        items.add(ActivityTypes.getActivity2(27))
        items.add(resString(R.string.various))
        items.add(ActivityTypes.getActivity2(0))

        // Saveable, so the open or closed state of the activity section survives configuration
        // changes.
        val expanded = rememberSaveable { mutableStateOf(false) }

        // Source of the track.
        SectionTitle(UiText(R.string.parameters))
        // Toggles whether recorded tracks pass the filter, by writing a copy of the track filter
        // with only sourceRecorded changed.
        SwitchItem(
            checked = filterTrack.sourceRecorded,
            onCheckedChange = { updateTrackFilter(filter, filterTrack.copy(sourceRecorded = it)) },
            title = UiText(R.string.recorded),
            icon = UiIcon(R.drawable.ic_track_record),
        )
        // Same pattern for tracks whose source is not specified.
        SwitchItem(
            checked = filterTrack.sourceUnspecified,
            onCheckedChange = { updateTrackFilter(filter, filterTrack.copy(sourceUnspecified = it)) },
            title = UiText(R.string.other),
            icon = UiIcon(R.drawable.ic_question_circle_outline),
        )

        // Activities.
        ExpandableSection(
            title = UiText(R.string.activity),
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            header = { ActivitiesSummary(selectedActivities, items) },
            content = { ActivitiesSelector(this@DataFilterFragment, selectedActivities, filter, filterTrack, items) },
        )
    }

    /**
     * One row of a saved filter, with two confirmation dialogs: a tap on the row asks to load that
     * filter into the editor, and the trailing button asks to overwrite it.
     */
    @Composable
    fun FilterDialogs(filter: DataFilter) {
        // Plain remember, not saveable, so an open dialog is closed again when the fragment is
        // recreated.
        val loadDialogVisible = remember { mutableStateOf(false) }
        val overwriteDialogVisible = remember { mutableStateOf(false) }

        // The overwrite button receives the overwrite dialog flag itself, so it is the only thing
        // that opens the second dialog; a tap elsewhere on the row opens the load dialog.
        ListRow(
            title = { FilterTitle(filter) },
            trailing = { OverwriteButton(this@DataFilterFragment, filter, overwriteDialogVisible) },
            spacing = 4.dp,
            modifier = Modifier.clickable { loadDialogVisible.value = true },
        )

        // Load the filter.
        if (loadDialogVisible.value) {
            // Confirming passes this row's filter to the view model's loadFilter.
            ConfirmDialog(
                onDismiss = { loadDialogVisible.value = false },
                title = UiText(R.string.filter_X_load, UiText(filter.name)),
                message = UiText(R.string.filter_load_info),
                onConfirm = { viewModel.loadFilter(filter) },
            )
        }

        // Overwrite the filter.
        if (overwriteDialogVisible.value) {
            // Confirming passes this row's filter to overwriteFilter.
            ConfirmDialog(
                onDismiss = { overwriteDialogVisible.value = false },
                title = UiText(R.string.filters_X_overwrite, UiText(filter.name)),
                message = UiText(R.string.filters_X_overwrite_extra),
                onConfirm = { viewModel.overwriteFilter(filter) },
            )
        }
    }

    /**
     * Content of the save page: a name field for a new filter and, below it, the saved filters,
     * any of which can be loaded or overwritten.
     */
    @Composable
    fun SaveAsNewSection(modifier: Modifier) {
        // Collected here so the list or the empty view switches as soon as the saved filters
        // change.
        val filters = viewModel.savedFilters.collectAsState()
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TitleText(
                UiText(R.string.filters_save_as_new),
                Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            )
            // The name field is bound straight to the view model's newFilterName state, which
            // saveAsNew can then read.
            StateTextInput(state = viewModel.newFilterName, label = UiText(R.string.name))
            // With no saved filters there is nothing to overwrite, so an illustration replaces the
            // list.
            if (filters.value.isEmpty()) {
                EmptyView(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.filters_no_defined),
                )
            } else {
                // Existing filters, may be overwritten.
                SubHeader(UiText(R.string.filters_existing))
                // A lazy list, so only the visible saved-filter rows are composed.
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    items(filters.value) { FilterDialogs(it) }
                }
            }
        }
    }

    /**
     * Bottom bar of the save page: the primary button saves the edited filter under the new name,
     * and the secondary one leaves the page the same way as system back.
     */
    @Composable
    fun SaveBackButtons() {
        ActionButtons(
            text = UiText(R.string.save),
            onClick = { viewModel.saveAsNew() },
            secondText = UiText(R.string.back),
            onSecondClick = { onBackNavigation() },
        )
    }

    /**
     * A 48 dp tile for one geocache attribute. A tap moves it to the state given by
     * nextAttributeState for this type, and a long press opens a popup with the attribute's name
     * and description.
     */
    @Composable
    fun AttributeItem(
        type: GcaAttributeType,
        state: Int,
        onStateChange: (Int) -> Unit,
    ) {
        // Only the long press sets this flag, and dismissing the popup clears it.
        val menuVisible = remember { mutableStateOf(false) }
        Box(
            modifier =
                Modifier
                    .size(48.dp)
                    .combinedClickable(
                        onLongClick = { menuVisible.value = true },
                        onClick = { onStateChange(nextAttributeState(type, state)) },
                    ).popupMenu(
                        onDismiss = { menuVisible.value = false },
                        expanded = menuVisible.value,
                        title = { AttributeName(type) },
                        content = { AttributeDescription(type) },
                        background = LocalAppColors.current.surface,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // Layers the attribute icon, an optional negation overlay and a listing badge inside
            // this Box.
            AttributeIcon(type, state)
        }
    }

    /**
     * Draws an attribute tile from its state code. State 0 draws the icon through attributeAlpha
     * with true, which the other states do not. States 2 and 4 add the red overlay. States 1 and 2
     * get the enabled-listing badge, 3 and 4 the temporarily-disabled badge, and 0 gets no badge.
     */
    @Composable
    fun BoxScope.AttributeIcon(
        type: GcaAttributeType,
        state: Int,
    ) {
        // Finds the entry by id; the !! throws if no entry has this id. Because type is itself an
        // entry, a match always exists, though it is the first entry with that id.
        val attribute = GcaAttributeType.entries.firstOrNull { it.id == type.id }!!

        // Attribute itself.
        IconImage(
            UiIcon(attribute.icon, IconStyle.ATTRIBUTE),
            modifier = Modifier.composed { attributeAlpha(state == 0) },
        )

        // Negated attribute.
        if (state == 2 || state == 4) {
            // Drawn after the base icon so the red overlay appears on top of it.
            IconImage(UiIcon(R.drawable.gc_attribute_red, IconStyle.ATTRIBUTE_NEGATIVE))
        }

        // Badge with the listing state.
        val badge =
            if (state == 1 || state == 2) {
                // Example: state 2 shows the red overlay and this badge, while state 1 shows this
                // badge over a plain icon.
                R.drawable.gc_log_enable_listing
            } else if (state == 3 || state == 4) {
                R.drawable.gc_log_temporarily_disable_listing
            } else {
                // Zero marks "no badge" and is checked right below; no drawable is loaded for it.
                0
            }
        // The badge is 16 dp and sits in the bottom-right corner of the 48 dp tile, using the
        // BoxScope receiver for align.
        if (badge != 0) {
            IconImage(
                UiIcon(badge, IconStyle.BADGE),
                modifier = Modifier.size(16.dp).align(Alignment.BottomEnd),
            )
        }
    }

    /**
     * Expandable attribute section of the geocache editor, with a summary header and the attribute
     * editor as content.
     */
    @Composable
    fun GeocacheAttributes(filter: DataFilter) {
        val filterGeocache = filter.filter.filterGeocache
        // The initial open state is computed once from the geocache filter and then saved, so
        // later edits never collapse or expand the section on their own.
        val expanded = rememberSaveable { mutableStateOf(attributesInitiallyExpanded(filterGeocache)) }
        ExpandableSection(
            title = UiText(R.string.attributes),
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            header = { AttributesSummary(filterGeocache, this@DataFilterFragment) },
            content = { AttributesEditor(filter, filterGeocache, this@DataFilterFragment) },
        )
    }

    /**
     * Expandable section for the other geocache parameters, built the same way as the attribute
     * section.
     */
    @Composable
    fun GeocacheParameters(filter: DataFilter) {
        val filterGeocache = filter.filter.filterGeocache
        // As with attributes, the helper decides only the first expanded value, and later the
        // user's choice is kept.
        val expanded = rememberSaveable { mutableStateOf(parametersInitiallyExpanded(filterGeocache)) }
        ExpandableSection(
            title = UiText(R.string.parameters),
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            header = { ParametersSummary(filterGeocache) },
            content = { ParametersEditor(filter, filterGeocache, this@DataFilterFragment) },
        )
    }

    /**
     * The basic tab: text filter on name and GC code, date selection, and the switch that inverts
     * the whole filter.
     */
    @Composable
    fun BasicParameters(filter: DataFilter) {
        // Read once for display; the name input's own update re-reads filter.filter.filterBasic,
        // which holds the same value at this composition.
        val filterBasic = filter.filter.filterBasic
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Name.
            SectionTitle(UiText(R.string.filter_by_name_and_gc_code), TitlePadding.TOP_16)
            // The end padding of 4 dp leaves room for the options button beside the weighted text
            // field.
            Row(
                modifier = Modifier.padding(end = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The regex indicator is shown inside the field only while the name is treated as
                // a regular expression.
                TextInput(
                    value = filterBasic.byName,
                    onValueChange = { updateBasicFilter(filter, filter.filter.filterBasic.copy(byName = it)) },
                    label = UiText(R.string.name),
                    trailing = if (filterBasic.byNameAsRegex) ({ RegexIndicator() }) else null,
                    modifier = Modifier.weight(1f).padding(vertical = 8.dp),
                )
                // Flips the regex flag and keeps the typed name, so the same text is matched
                // either literally or as a pattern.
                OptionsButton(
                    onClick = {
                        updateBasicFilter(filter, filterBasic.copy(byNameAsRegex = !filterBasic.byNameAsRegex))
                    },
                )
            }

            // Date.
            SectionTitleWithHint(UiText(R.string.date), UiText(R.string.filter_date_hint))
            // The picker's callback gets the new date selection, which replaces only that field of
            // the basic filter.
            DateSelectionPicker(filter.filter.filterBasic.dateSelection) {
                updateBasicFilter(filter, filter.filter.filterBasic.copy(dateSelection = it))
            }

            // Various.
            SectionTitle(UiText(R.string.various))
            // invert lives on the container, not on a sub-filter, so this switch calls
            // updateFilterContainer directly.
            SwitchItem(
                checked = filter.filter.invert,
                onCheckedChange = { updateFilterContainer(filter, filter.filter.copy(invert = it)) },
                title = UiText(R.string.invert_filter),
            )
        }
    }

    /**
     * Body of the geocache page: type, difficulty, terrain, favourites and size selectors followed
     * by the parameter and attribute sections, all in one scrolling column.
     */
    @Composable
    fun GeocacheFilter(filter: DataFilter) {
        val filterGeocache = filter.filter.filterGeocache
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Cache types.
            val types = GcaType.entries.toTypedArray()
            // Stored type ids are mapped to enum entries; an id with no matching entry is dropped,
            // so it is neither shown nor lost from the stored list until the filter is next
            // changed.
            val selectedTypes =
                filterGeocache.types.mapNotNull { id -> GcaType.entries.firstOrNull { it.id == id } }
            // The selector gets every type plus the current selection, and three callbacks for
            // toggling one type, selecting all and clearing all.
            TypesSelector(
                types,
                selectedTypes,
                { type, selected -> toggleGeocacheType(this@DataFilterFragment, filter, filterGeocache, type, selected) },
                { selectAllGeocacheTypes(this@DataFilterFragment, filter, filterGeocache) },
                { clearGeocacheTypes(this@DataFilterFragment, filter, filterGeocache) },
            )

            // Difficulty.
            RangeSelector(
                R.string.difficulty,
                filterGeocache.difficulty,
                { value, selected -> toggleDifficulty(this@DataFilterFragment, filter, filterGeocache, value, selected) },
                { selectAllDifficulty(this@DataFilterFragment, filter, filterGeocache) },
                { clearDifficulty(this@DataFilterFragment, filter, filterGeocache) },
            )

            // Terrain.
            RangeSelector(
                R.string.terrain,
                filterGeocache.terrain,
                { value, selected -> toggleTerrain(this@DataFilterFragment, filter, filterGeocache, value, selected) },
                { selectAllTerrain(this@DataFilterFragment, filter, filterGeocache) },
                { clearTerrain(this@DataFilterFragment, filter, filterGeocache) },
            )

            // Favorites.
            SectionTitle(UiText(R.string.favorites))
            // Shows the minimum favourites count as text; turning typed text back into a number is
            // left to updateMinFavorites.
            TextInput(
                value = filterGeocache.gcMinFav.toString(),
                onValueChange = { updateMinFavorites(this@DataFilterFragment, filter, filterGeocache, it) },
                label = UiText(R.string.point_filter_gc_min_favorites),
                options = InputOptions(),
            )

            // Cache sizes.
            val selectedSizes =
                filterGeocache.sizes.mapNotNull { id -> GcaSize.entries.firstOrNull { it.id == id } }
            // Sizes use the same id-to-entry mapping as types, so unknown size ids are dropped
            // from the display.
            SizesSelector(
                selectedSizes,
                { size, selected -> toggleGeocacheSize(this@DataFilterFragment, filter, filterGeocache, size, selected) },
                { selectAllGeocacheSizes(this@DataFilterFragment, filter, filterGeocache) },
                { clearGeocacheSizes(this@DataFilterFragment, filter, filterGeocache) },
                false,
            )

            // Both expandable sections sit inside this scrolling column, so opening them makes the
            // page longer instead of adding a scroll area of their own.
            GeocacheParameters(filter)
            GeocacheAttributes(filter)
        }
    }

    /**
     * Point tab: an enable switch followed by either the point parameters or an info text, never
     * both, because the two visibilities take opposite values of enabled.
     */
    @Composable
    fun PointFilterEnabled(filter: DataFilter) {
        val filterPoint = filter.filter.filterPoint
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Changing enabled keeps all other point settings, so turning the point filter off and
            // on again restores its earlier parameters.
            EnableSwitch(
                checked = filterPoint.enabled,
                onCheckedChange = { updatePointFilter(filter, filterPoint.copy(enabled = it)) },
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp),
            )
            ExpandVisibility(filterPoint.enabled) { PointFilterParams(filter) }
            ExpandVisibility(!filterPoint.enabled) { PointFilterDisabledInfo() }
        }
    }

    /**
     * Fixed screen identification: a display label and the class name, with the other two fields
     * null.
     */
    override fun getState(): ScreenInfo = ScreenInfo("Data filter", "DataFilterFragment", null, null)

    /**
     * Point parameters: the chosen icons, a maximum distance limit and a summary of the geocache
     * filter with a button to its editor.
     */
    @Composable
    fun PointFilterParams(filter: DataFilter) {
        val filterPoint = filter.filter.filterPoint
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Icons.
            SectionTitle(UiText(R.string.icon))
            // FlowRow wraps the selected icons onto further lines when they do not fit in one.
            FlowRow(modifier = Modifier.padding(horizontal = 16.dp)) {
                SelectedPointIcons(filterPoint, this@DataFilterFragment, filter)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty icon list is presented as "all points", and the label takes the free
                // width to push the add button to the end.
                if (filterPoint.filterImg.isEmpty()) {
                    BodyText(
                        UiText(R.string.all_points),
                        modifier = Modifier.weight(1f).padding(end = 16.dp),
                    )
                }
                StyledButton(
                    ButtonStyle.OUTLINED,
                    text = UiText(R.string.add),
                    onClick = { addPointIcon(this@DataFilterFragment, filterPoint, filter) },
                )
            }

            // Distance.
            SectionTitle(UiText(R.string.various))
            // The switch and the distance field share the row half and half through equal weights.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reads the point filter again from the DataFilter when the switch changes, then
                // copies it with only maxDistEnabled changed.
                SwitchItem(
                    checked = filterPoint.maxDistEnabled,
                    onCheckedChange = {
                        updatePointFilter(filter, filter.filter.filterPoint.copy(maxDistEnabled = it))
                    },
                    title = UiText(R.string.max_distance),
                    modifier = Modifier.weight(1f),
                )
                // The switch flag is also passed to the distance input, and a new distance
                // replaces only maxDist.
                DistanceInput(
                    filterPoint.maxDist,
                    { updatePointFilter(filter, filter.filter.filterPoint.copy(maxDist = it)) },
                    distanceFormat(),
                    filterPoint.maxDistEnabled,
                    modifier = Modifier.weight(1f),
                )
            }

            // Geocaching.
            SectionTitle(UiText(R.string.geocaching))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Shows the geocache filter as rich text from asLip, so this page summarises
                // geocache settings without editing them.
                RichTextView(filter.filter.filterGeocache.asLip, modifier = Modifier.weight(1f))
                // Sets the current view to EDITOR_GEOCACHE, which selects the second page of the
                // ScreenSwitcher; back later resets it to EDITOR_BASE.
                StyledButton(
                    ButtonStyle.OUTLINED,
                    text = UiText(R.string.edit),
                    modifier = Modifier.align(Alignment.CenterVertically).padding(end = 16.dp),
                    onClick = { viewModel.persistentParams.value = DataFilterView.EDITOR_GEOCACHE },
                )
            }
        }
    }

    /**
     * Track tab, built like the point tab: an enable switch, then either the track settings or an
     * info text.
     */
    @Composable
    fun TrackFilterEnabled(filter: DataFilter) {
        val filterTrack = filter.filter.filterTrack
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            EnableSwitch(
                checked = filterTrack.enabled,
                onCheckedChange = { updateTrackFilter(filter, filterTrack.copy(enabled = it)) },
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp),
            )
            ExpandVisibility(filterTrack.enabled) { TrackFilterContent(filter) }
            ExpandVisibility(!filterTrack.enabled) { TrackFilterDisabledInfo() }
        }
    }

    /**
     * Puts the activity filter in a vertical scroll, since the activity list can be longer than
     * the screen.
     */
    @Composable
    fun TrackFilterContent(filter: DataFilter) {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ActivitiesFilter(filter)
        }
    }

    /**
     * Row with a title and three selectable values (0, 1 and 2).
     *
     * @param title title of the row.
     * @param selectedTabIndex currently selected value.
     * @param onClick callback, receives the selected value.
     */
    @Composable
    fun SectionWithItems(
        title: UiText,
        selectedTabIndex: Int,
        onClick: (Int) -> Unit,
    ) {
        // The title takes the remaining width and the three 64 dp radio items follow, matching the
        // header from EmptyStateIcons.
        Row(
            modifier = Modifier.itemPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BodyText(title, modifier = Modifier.weight(1f))
            // Item values are fixed at 0, 1 and 2; the one equal to selectedTabIndex is drawn as
            // selected.
            renderSelectableItem(0, selectedTabIndex, onClick)
            renderSelectableItem(1, selectedTabIndex, onClick)
            renderSelectableItem(2, selectedTabIndex, onClick)
        }
    }

    /**
     * Header with the listing state icons above the selectable values.
     */
    @Composable
    fun EmptyStateIcons() {
        // Column layout: a weighted spacer, then icon 64 dp, gap 64 dp, icon 64 dp. This places
        // the temporarily-disabled icon above value 0, nothing above value 1 and the enabled icon
        // above value 2.
        Row(
            modifier = Modifier.itemPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WeightSpacer()
            IconImage(
                UiIcon(R.drawable.gc_log_temporarily_disable_listing, IconStyle.LARGE_DISABLED),
                modifier = Modifier.width(64.dp),
            )
            HorizontalSpacer(64.dp)
            IconImage(
                UiIcon(R.drawable.gc_log_enable_listing, IconStyle.LARGE_ENABLED),
                modifier = Modifier.width(64.dp),
            )
        }
    }

    /**
     * Full-screen dialog frame with the given title, icon and dismiss callback; its content is
     * DialogContent, which receives isDialog and this fragment.
     */
    @Composable
    fun FullScreenDialog(
        title: UiText,
        icon: DialogIcon,
        onDismiss: () -> Unit,
        isDialog: Boolean,
    ) {
        // Called before DialogFrame, in the same composition as the frame.
        rememberDialogHost()
        DialogFrame(
            DialogSize.FULLSCREEN,
            title,
            icon,
            onDismiss,
            content = { DialogContent(isDialog, this@DataFilterFragment) },
        )
    }

    /**
     * Handle back navigation: sub-screens return to the base editor, the
     * base editor closes the screen.
     */
    fun onBackNavigation() {
        // Ordinals must keep the same order as the pages in setupContent: 0 is the tabbed base
        // editor, 1 the geocache editor and 2 the save page.
        when (viewModel.persistentParams.value.ordinal) {
            // Both sub-pages go back to the base editor; only the base editor closes the screen.
            1, 2 -> viewModel.persistentParams.value = DataFilterView.EDITOR_BASE
            else -> closeScreen()
        }
    }

    /**
     * Replaces the basic part of the container and passes it on; the point, track, geocache and
     * invert settings are kept as they are.
     */
    fun updateBasicFilter(
        filter: DataFilter,
        basic: FilterBasic,
    ) {
        updateFilterContainer(filter, filter.filter.copy(filterBasic = basic))
    }

    /**
     * Single write path for edits: the given filter is copied with the new container and stored as
     * the edited filter. Nothing happens if no filter is being edited.
     */
    fun updateFilterContainer(
        filter: DataFilter,
        container: FilterContainer,
    ) {
        val model = viewModel
        val updated = filter.copy(filter = container)
        // Returning on null means an edit that arrives before a filter is loaded is dropped, not
        // stored as a new filter.
        val current = model.mFilterEdited.value ?: return
        // Keep identity of the edited filter.
        model.mFilterEdited.value = updated.copy(id = current.id, name = current.name)
    }

    /**
     * Replaces only the geocache part, used by the geocache editor's controls.
     */
    fun updateGeocacheFilter(
        filter: DataFilter,
        geocache: FilterGeocache,
    ) {
        updateFilterContainer(filter, filter.filter.copy(filterGeocache = geocache))
    }

    /**
     * Replaces only the point part of the container.
     */
    fun updatePointFilter(
        filter: DataFilter,
        point: FilterPoint,
    ) {
        updateFilterContainer(filter, filter.filter.copy(filterPoint = point))
    }

    /**
     * Replaces only the track part of the container.
     */
    fun updateTrackFilter(
        filter: DataFilter,
        track: FilterTrack,
    ) {
        updateFilterContainer(filter, filter.filter.copy(filterTrack = track))
    }

    /**
     * Companion helpers that need no fragment instance.
     */
    companion object {
        /**
         * Append the listing-state text with its icon to a text line.
         *
         * @param logType listing state, 0 enabled, 2 temporarily disabled.
         * @param textRes string resource of the text.
         */
        @JvmStatic
        fun RichTextBuilder.appendLogTypeLine(
            logType: Int,
            textRes: Int,
        ) {
            // Value 1 adds nothing at all, not even a separator.
            if (logType != 1) {
                // Add separator if not first.
                if (content.length > 0) {
                    // Comma-separates entries: if the builder already holds "Text A", a call with
                    // value 0 adds ", ", the string of textRes and the enable icon.
                    appendText(", ")
                }
                // Each handled value writes the text first and then its icon, so the icon follows
                // the text it belongs to.
                if (logType == 0) {
                    // Append enable icon.
                    appendTextRes(textRes)
                    appendIcon(UiIcon(R.drawable.gc_log_enable_listing))
                    // Returns right away so the value 2 branch below cannot also run.
                    return
                }
                if (logType == 2) {
                    // Append disabled icon.
                    appendTextRes(textRes)
                    // Value 2 pairs the text with the temporarily-disabled icon, the same drawable
                    // the attribute tiles use for that state.
                    appendIcon(UiIcon(R.drawable.gc_log_temporarily_disable_listing))
                    return
                }
            }
        }
    }
}
