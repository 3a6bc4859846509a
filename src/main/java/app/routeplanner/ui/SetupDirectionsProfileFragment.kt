/*
 * Builds a three-tab Compose screen for choosing and configuring a directions profile of the
 * current routing source, with RoutePlannerViewModel holding the shared state. setupContent
 * collects the view model's source, compute type and tab flows, and gives each tab a top slot, a
 * bottom slot and a scrolling body. The first tab lists the source's compute types grouped by
 * TravelMode. The second shows one type's parameters with buttons that depend on the mode, and the
 * third is a form for a custom LorleVik profile based on a file in the router's profiles2
 * directory. Dialog visibility lives in remembered local state, while saving, removing,
 * recalculating and navigation go through the view model, whose one-off requests come back through
 * onScreenEvent.
 */
package app.routeplanner.ui

import app.ui4.AnalyticsParams
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import base.rememberImage as iconImage
import app.lorlevik.LorleVikInitializer
import com.dradenia.locus.data.directions.sources.ComputeType
import app.ui6.AnnotatedText
import app.ui6.VerticalPosition as BadgePosition
import components.BottomButtons
import ui.EmptyState
import app.ui6.IllustrationLayout
import app.ui6.ImageElement as ImageBadge
import app.ui6.ComponentsKt.Companion.ListDivider
import components.LoadingIndicator
import app.ui6.MessageSeverity
import app.ui6.OptionalItem
import components.OverflowMenu
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.ComponentsKt.Companion.SectionTitle
import ui.VerticalSpacer
import app.directions.ComputeTypeRegistry
import app.locus.util2.LocusUtils
import app.files2.FileUtils
import app.compose.observeState as rememberFlowState
import hints.rememberHintState
import weltatra.android.locus.R
import app.context.ResourceUtils
import app.callback3.DirectionsSource
import app.locus.background.PaidStorage
import java.io.File
import app.dialog.BaseDrawerActivity
import app.ui.events.ObserveEvents
import app.ui4.ElmeVioEvent
import com.dradenia.locus.settings.Prefs
import app.locus.dispatch.DispatchTask

class SetupDirectionsProfileFragment : BaseViewModelFragment<RoutePlannerViewModel>() {

    /**
     * Created lazily by viewModels() and scoped to this fragment, so every composable below reads
     * and writes this one instance.
     */
    val viewModel: RoutePlannerViewModel by viewModels()
    /**
     * Hands the base class the same delegated instance instead of building another, so the
     * fragment and its base share one state.
     */
    override fun createViewModel() = viewModel

    /**
     * Screen name, class name and the current mode's enum name form the analytics state, so the
     * mode is part of what is reported.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Setup directions profile",
            "SetupDirectionsProfileFragment",
            viewModel.mode.name
        )
    }

    @Composable
    override fun setupContent(close: () -> Unit) {
        // The State objects are captured and their values are read inside the slot lambdas, so
        // each slot sees the latest source, type or tab when it recomposes.
        val source = viewModel.source.collectAsState()
        val computeType = viewModel.computeType.collectAsState()
        val tab = viewModel.tab.collectAsState()
        // Tab order here must follow the tab enum's order, because selectedIndex is its ordinal: 0
        // is the profile list, 1 the chosen type's parameters, 2 the custom profile form.
        // Reordering either side shows the wrong tab.
        ContentScaffold(
            tabs = listOf(
                ScrollableScaffoldContent(
                    scrollState = rememberScrollState(),
                    topContent = { showOverflowMenu(source.value) },
                    bottomContent = { showHintsSwitch() },
                    content = { scrollState, padding, _ ->
                        showProfileGroups(scrollState, padding, source.value)
                    }
                ),
                ScrollableScaffoldContent(
                    scrollState = rememberScrollState(),
                    topContent = { SectionTitle(text = AnnotatedText(computeType.value.title)) },
                    bottomContent = { showProfileActions(computeType.value) },
                    content = { scrollState, padding, _ ->
                        ProfileParameters(scrollState, padding, source.value, computeType.value)
                    }
                ),
                ScrollableScaffoldContent(
                    scrollState = rememberScrollState(),
                    topContent = { SectionTitle(text = AnnotatedText(R.string.add_new)) },
                    bottomContent = { showCustomProfiles(source.value) },
                    content = { scrollState, padding, emptyPadding ->
                        showRouterPicker(scrollState, padding, emptyPadding, source.value)
                    }
                )
            ),
            selectedIndex = tab.value.ordinal
        )
        // Back is consumed here and passed to the view model with the visible tab, so what back
        // does on each tab is decided there rather than by the fragment.
        BackHandler {
            viewModel.onBackPressed(tab.value)
        }
        // The view model's requests that need the fragment (closing, the user guide, the source
        // chooser), and the icon chooser while the editor asks for an icon.
        ObserveEvents(viewModel) { event -> onScreenEvent(event) }
        // While iconPicker holds a callback the icon dialog stays open; dismissing resets it to
        // null, and a picked icon is handed to that callback.
        val iconPicker = viewModel.iconPicker.collectAsState()
        iconPicker.value?.let { onPicked ->
            ProfileIconDialog(onDismiss = { viewModel.iconPicker.value = null }, onPick = onPicked)
        }
    }

    /**
     * Runs a request of the view model: the first commit's handlers close the screen
     * (RoutePlannerResetAction 0) and open the user guide (5); the source is chosen in the
     * navigation-source preference's own chooser, whose change the view model follows.
     */
    fun onScreenEvent(event: ElmeVioEvent) {
        // Any other event matches no branch and is ignored.
        when (event) {
            ProfileScreenEvent.CLOSE -> RoutePlannerResetAction(this, 0).invoke()
            ProfileScreenEvent.USER_GUIDE -> RoutePlannerResetAction(this, 5).invoke()
            ProfileScreenEvent.SELECT_SOURCE -> {
                // Without a BaseDrawerActivity host the request is dropped, because the
                // preference's chooser is shown on that activity.
                val activity = activity as? BaseDrawerActivity ?: return
                Prefs.getNavigationSource().showDialog(activity)
            }
        }
    }

    /**
     * The routing source this screen shows, which RoutePlannerResetAction's last case stores as
     * the navigation source (from its callers: its source id, as the preference keeps it).
     */
    fun getSelectedSource(): Int = viewModel.source.value.sourceId

    /**
     * This must reach the same three states as CustomProfileEditor: non-LorleVik source, no profile
     * files, and the form. Both list the directory on their own, and "Set" is offered only when
     * the form is shown.
     */
    @Composable
    fun showCustomProfiles(source: DirectionsSource) {
        // names of custom LorleVik profiles stored in the router directory
        val profilesDir = File(LocusUtils.getRootDirectory(), "router/profiles2/")
        // A missing or invalid directory counts as having no files, which leads to the user-guide
        // buttons below rather than an error.
        val files = if (!FileUtils.isValidDirectory(profilesDir)) {
            emptyArray()
        } else {
            // Only regular files are kept, sorted by path, so names come out in a stable order.
            FileUtils.listFiles(profilesDir) { it.isFile }.sortedArray()
        }
        // These names are the values baseProfile is checked against in the form.
        val profiles = files.map { file -> FileUtils.getFileName(file.absolutePath) }
        // Non-LorleVik sources have no custom profile support here, so only back is offered.
        if (source !is LorleVikInitializer) {
            BottomButtons(
                negativeText = AnnotatedText(R.string.back),
                onNegative = { viewModel.goBack() }
            )
        } else if (profiles.isEmpty()) {
            // LorleVik with no profile files: instead of Set, the neutral button opens the user
            // guide, matching the empty state in showRouterPicker.
            BottomButtons(
                negativeText = AnnotatedText(R.string.back),
                onNegative = { viewModel.goBack() },
                neutralText = AnnotatedText(R.string.user_guide),
                onNeutral = { viewModel.openUserGuide() }
            )
        } else {
            // The form fields are collected here only so Set can pass their current values; the
            // form itself edits them in showRouterPicker.
            val profileIcon = viewModel.profileIcon.collectAsState()
            val profileName = viewModel.profileName.collectAsState()
            val profileCategory = viewModel.profileCategory.collectAsState()
            val baseProfile = viewModel.baseProfile.collectAsState()
            // Set passes category, name, icon and base profile in that order. This bar does no
            // checks of its own; the name's error text shown in the form comes from profileName.
            BottomButtons(
                positiveText = AnnotatedText(R.string.set),
                onPositive = {
                    viewModel.saveCustomProfile(
                        source,
                        profileCategory.value,
                        profileName.value,
                        profileIcon.value,
                        baseProfile.value
                    )
                },
                negativeText = AnnotatedText(R.string.back),
                onNegative = { viewModel.goBack() }
            )
        }
    }

    /**
     * Body of the custom profile tab: icon and name, a travel-mode category, and the LorleVik
     * profile file to base the profile on. emptyPadding pads the two empty states and padding pads
     * the scrolling form.
     */
    @Composable
    fun showRouterPicker(
        scrollState: ScrollState,
        padding: PaddingValues,
        emptyPadding: PaddingValues,
        source: DirectionsSource
    ) {
        // The editor only works with LorleVik profile files, so any other source gets a generic
        // empty state.
        if (source !is LorleVikInitializer) {
            EmptyState(
                painter = painterResource(R.drawable.ill_empty),
                title = AnnotatedText(R.string.unknown_problem),
                modifier = Modifier.padding(emptyPadding)
            )
            return
        }
        // names of custom LorleVik profiles stored in the router directory
        val profilesDir = File(LocusUtils.getRootDirectory(), "router/profiles2/")
        val files = if (!FileUtils.isValidDirectory(profilesDir)) {
            emptyArray()
        } else {
            FileUtils.listFiles(profilesDir) { it.isFile }.sortedArray()
        }
        val profiles = files.map { file -> FileUtils.getFileName(file.absolutePath) }
        // With no files there is nothing to base a profile on, so the form is replaced by an
        // explanation.
        if (profiles.isEmpty()) {
            EmptyState(
                painter = painterResource(R.drawable.ill_empty),
                title = AnnotatedText(R.string.router_custom_profiles_empty),
                description = AnnotatedText(R.string.router_custom_profiles_empty_desc),
                modifier = Modifier.padding(emptyPadding)
            )
            return
        }
        // These wrap the same view model fields that showCustomProfiles collects when Set is
        // pressed, so edits made here are the values it saves.
        val profileIcon = rememberFlowState(viewModel.profileIcon)
        val profileName = rememberFlowState(viewModel.profileName)
        // The name's error text is a separate flow on the name field, shown under the input.
        val nameError = viewModel.profileName.errorText.collectAsState()
        val profileCategory = rememberFlowState(viewModel.profileCategory)
        val baseProfile = rememberFlowState(viewModel.baseProfile)
        // Keeps the base profile one of the listed files. profiles cannot be empty here because of
        // the return above, so first() has a value. Example: names [city, trekking] with a stored
        // value of race select city.
        if (!profiles.contains(baseProfile.value)) {
            baseProfile.value = profiles.first()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            SectionTitle(
                text = AnnotatedText(R.string.icon_and_name),
                spacing = IllustrationLayout.TOP_8,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button shows the drawable resolved from the stored icon value; pickIcon
                // receives a callback that stores the chosen value in profileIcon.
                ImageButton(
                    image = ResourceImage(ResourceUtils.getDrawableId(profileIcon.value)),
                    onClick = { viewModel.pickIcon { profileIcon.value = it } }
                )
                RichTextComponents.TextInput(
                    value = profileName.value,
                    onValueChange = { profileName.value = it },
                    errorText = nameError.value,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
            SectionTitle(
                text = AnnotatedText(R.string.category),
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // The choices are all TravelMode entries in declaration order, each labeled by its
            // title.
            DropdownSelector(
                TravelMode.entries.toMutableList(),
                profileCategory.value,
                { profileCategory.value = it },
                { category -> AnnotatedText(category.title) }
            )
            SectionTitle(
                text = AnnotatedText(R.string.choose_router),
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // The choices are the file names listed above, so the selection can only name an
            // existing file.
            DropdownSelector(
                profiles,
                baseProfile.value,
                { baseProfile.value = it },
                { profile -> AnnotatedText(profile) }
            )
        }
    }

    /**
     * Body of the parameters tab. A type without parameters gets an explanatory empty state; any
     * other type gets the source's parameter handling, a navigation-hints switch and, in some
     * modes, a hint card.
     */
    @Composable
    fun showProfileParameters(source: DirectionsSource, type: ComputeType) {
        // includeHints is read by both the switch and the divider's visibility below.
        val includeHints = rememberPreferenceState(viewModel.includeNavigationHints)
        if (type.isNoType) {
            EmptyState(
                painter = painterResource(R.drawable.ill_empty),
                title = AnnotatedText(R.string.no_parameters),
                description = AnnotatedText(R.string.profile_manual_mode_info),
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            // drawParameters is called on every recomposition of this body; when it returns true,
            // a LoadingIndicator is added after it.
            if (source.drawParameters(type)) {
                LoadingIndicator()
            }
            SwitchRow(
                checked = includeHints.value,
                onCheckedChange = { includeHints.value = it },
                text = AnnotatedText(R.string.include_navigation_hints)
            )
            // The divider shows only while hints are off, animating in and out as the switch
            // changes.
            AnimatedVisibility(visible = !includeHints.value) {
                ListDivider(modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
        // The recalculate-all hint appears only for a real type, in the two profile-editing modes,
        // and only when the view model allows recalculating all; the string key identifies the
        // hint to rememberHintState.
        if (!type.isNoType) {
            val modes = arrayOf(RouteMode.EDIT_PROFILE, RouteMode.ROUTE_PLANNER_CHOOSE_PROFILE)
            if (viewModel.mode in modes && viewModel.canRecalculateAll) {
                val hint = rememberHintState("HV_SDP_RECALCULATE_ALL")
                HintCard(
                    severity = MessageSeverity.IDEA,
                    visible = hint.show,
                    onDismiss = hint.onDismiss,
                    title = AnnotatedText(R.string.route_planner_recalculate_all_hint),
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                )
            }
        }
    }

    /**
     * One row of the profile list. Its three remembered flags are per row and decide which of its
     * dialogs is open. onProfileClick is handed showRecalculateAll and showInvalid, and the row
     * menu is handed showRemove.
     */
    @Composable
    fun showProfileItem(source: DirectionsSource, type: ComputeType, isSelected: Boolean) {
        val showRecalculateAll = remember { mutableStateOf(false) }
        val showInvalid = remember { mutableStateOf(false) }
        val showRemove = remember { mutableStateOf(false) }
        ListItem(
            leading = { ComputeTypeIcon(type) },
            title = { Text(text = type.title) },
            trailing = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only non-internal profiles can be deleted from the list.
                    // From its callers: the row's menu is the first commit's (DispatchTask 27:
                    // customize opens the profile's parameters, edit the editor, delete asks
                    // through showRemove; edit and delete only for custom profiles).
                    val profileMenu = remember(type) {
                        // Built inside remember(type), so the menu list is rebuilt only when this
                        // row's type changes, not on every recomposition.
                        DispatchTask(27, type, this@SetupDirectionsProfileFragment, showRemove).invoke()
                    }
                    @Suppress("UNCHECKED_CAST")
                    OverflowMenu(items = profileMenu as List<OptionalItem>)
                    // The check mark appears on the row whose type equals the view model's
                    // selectedType.
                    if (isSelected) {
                        Icon(painter = painterResource(R.drawable.ic_check), contentDescription = null)
                    }
                }
            },
            verticalPadding = 4.dp,
            modifier = Modifier.clickable {
                // The click decides in the view model whether to select the type or raise one of
                // the flags passed with it.
                viewModel.onProfileClick(source, type, showRecalculateAll, showInvalid)
            }
        )
        if (showRecalculateAll.value) {
            // Confirming calls recalculateAll with this row's type.
            ConfirmDialog(
                onDismiss = { showRecalculateAll.value = false },
                title = AnnotatedText(R.string.router_recalculate_all_question),
                text = AnnotatedText(
                    R.string.router_recalculate_all_question_desc_X,
                    AnnotatedText(type.title)
                ),
                onConfirm = { viewModel.recalculateAll(type) }
            )
        }
        if (showInvalid.value) {
            // The message names both the type and its profile file; confirming removes the profile
            // through the view model.
            QuestionDialog(
                onDismiss = { showInvalid.value = false },
                text = AnnotatedText(
                    R.string.router_custom_profiles_not_valid_X,
                    AnnotatedText(type.title),
                    AnnotatedText(FileUtils.getFileName(type.profileBrf))
                ),
                onConfirm = { viewModel.removeProfile(type) }
            )
        }
        if (showRemove.value) {
            // Opened from the row menu through showRemove; confirming removes the same type.
            QuestionDialog(
                onDismiss = { showRemove.value = false },
                title = AnnotatedText(R.string.remove_X, AnnotatedText(type.title)),
                onConfirm = { viewModel.removeProfile(type) }
            )
        }
    }

    @Composable
    fun showProfileActions(type: ComputeType) {
        // This branches on the mode's ordinal, so reordering the mode enum changes which buttons
        // each mode gets. Ordinals above 5 throw.
        when (viewModel.mode.ordinal) {
            // Modes 0 and 1 build the same recalculate-all action and differ only in the negative
            // button: 0 shows Close, which calls close(), and 1 shows Back, which calls goBack().
            0 -> {
                // Without canRecalculateAll, null is passed as the positive action; with it, the
                // lambda calls recalculateAll for the shown type.
                var onRecalculateAll: (() -> Unit)? = null
                if (viewModel.canRecalculateAll) {
                    onRecalculateAll = { viewModel.recalculateAll(type) }
                }
                BottomButtons(
                    positiveText = AnnotatedText(R.string.recalculate_all),
                    onPositive = onRecalculateAll,
                    negativeText = AnnotatedText(R.string.close),
                    onNegative = { viewModel.close() }
                )
            }

            1 -> {
                var onRecalculateAll: (() -> Unit)? = null
                if (viewModel.canRecalculateAll) {
                    onRecalculateAll = { viewModel.recalculateAll(type) }
                }
                BottomButtons(
                    positiveText = AnnotatedText(R.string.recalculate_all),
                    onPositive = onRecalculateAll,
                    negativeText = AnnotatedText(R.string.back),
                    onNegative = { viewModel.goBack() }
                )
            }

            // Mode 2 gets only a back button and no positive action.
            2 -> {
                BottomButtons(
                    negativeText = AnnotatedText(R.string.back),
                    onNegative = { viewModel.goBack() }
                )
            }

            // Mode 3 gets only a recalculate button for the shown type, with no negative button;
            // modes 4 and 5 below behave the same way.
            3 -> {
                BottomButtons(
                    positiveText = AnnotatedText(R.string.recalculate),
                    onPositive = { viewModel.recalculate(type) }
                )
            }

            // From its callers: this version's RouteMode has a sixth mode, the navigation's
            // recalculation, which recalculates like the profile modes.
            4, 5 -> {
                BottomButtons(
                    positiveText = AnnotatedText(R.string.recalculate),
                    onPositive = { viewModel.recalculate(type) }
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Wraps the parameters tab. Scrolling is attached only for a real type, so the no-parameters
     * empty state sits in a column that does not scroll.
     */
    @Composable
    fun ProfileParameters(
        scrollState: ScrollState,
        padding: PaddingValues,
        source: DirectionsSource,
        type: ComputeType
    ) {
        val scrollable = !type.isNoType
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .composed { if (scrollable) verticalScroll(scrollState) else this }
                .padding(padding)
        ) {
            showProfileParameters(source, type)
        }
    }

    /**
     * The profile list's bottom bar. From its callers: the first commit's slot lambdas of this
     * screen (AddNewItemLambda 0) call it under this name, the only slot of the list tab left.
     */
    @Composable
    fun showHintsSwitch() {
        Column {
            // The switch is bound to the preference the view model exposes as footerOption and
            // titled with its titleRes.
            val footerOption = rememberPreferenceState(viewModel.footerOption)
            SwitchRow(
                checked = footerOption.value,
                onCheckedChange = { footerOption.value = it },
                text = AnnotatedText(viewModel.footerOption.titleRes)
            )
            // The screen's shared bottom bar is drawn under the switch and given this fragment.
            ScreenBottomBar(this@SetupDirectionsProfileFragment)
        }
    }

    /**
     * Builds the profile list. It takes the source's types, optionally adds the manual type, drops
     * hidden internal types, lists the rest under TravelMode headings and ends with the types no
     * category includes.
     */
    @Composable
    fun showProfileGroups(scrollState: ScrollState, padding: PaddingValues, source: DirectionsSource) {
        // Each row compares its type with this value to decide whether it shows the check mark.
        val selectedType = viewModel.selectedType.collectAsState()
        // Read so that the list loads the source's types again after a profile was saved or removed.
        viewModel.profilesVersion.collectAsState().value
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            // A fresh mutable copy on each composition, because the grouping below removes entries
            // as they are listed.
            var types = source.getComputeTypes().toMutableList()
            if (viewModel.showManualType) {
                // This type is added after the source's own types; no travel mode includes it,
                // so it is listed after them.
                types.add(ComputeTypeRegistry.createComputeType(100))
            }
            // Visibility is read with the same key and arguments that showInternalProfilesDialog
            // writes, so a type switched off there is hidden here after profilesVersion changes.
            if (source.hasInternalProfiles()) {
                // hide internal profiles the user switched off
                types = ArrayList(types.filter { type ->
                    if (type.isInternal) {
                        PaidStorage.prim.getPref(true, source.getVisibilityKey(type))
                    } else {
                        true
                    }
                })
            }
            // The activation hint appears only when a profile is chosen for the route planner.
            if (viewModel.mode == RouteMode.ROUTE_PLANNER_CHOOSE_PROFILE) {
                val hint = rememberHintState("HV_RP_SETUP_PROFILE_ACTIVATE")
                HintCard(
                    severity = MessageSeverity.IDEA,
                    visible = hint.show,
                    onDismiss = hint.onDismiss,
                    text = RichTextComponents.buildRichText { },
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
            // group profiles by category, each profile is listed only in the first matching one
            TravelMode.entries.forEachIndexed { index, category ->
                val title = category.title
                // The predicate is remembered per category ordinal, so the lambda is not rebuilt
                // on recomposition.
                val belongsToCategory = remember(category.ordinal) {
                    { type: ComputeType -> category.includes(type) }
                }
                // Grouping is first-match. With types [A, B, C], where the first category includes
                // A and B and the second includes B and C, the first lists A and B and the second
                // lists only C. Types that no category includes are listed after the categories.
                val categoryTypes = types.filter { belongsToCategory(it) }.takeIf { it.isNotEmpty() }
                if (categoryTypes != null) {
                    // removeAll also drops any further entries equal to a listed type, so a type
                    // present twice in the list is still listed once.
                    types.removeAll(categoryTypes)
                    // The spacing follows the category's index, not the first heading shown. If
                    // the first category includes no types, the first visible heading gets TOP_16.
                    SectionTitle(
                        text = AnnotatedText(title),
                        spacing = if (index == 0) IllustrationLayout.TOP_8 else IllustrationLayout.TOP_16,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    categoryTypes.forEachIndexed { position, type ->
                        if (position > 0) {
                            // Dividers go between rows, not above the first row of a group.
                            ListDivider(modifier = Modifier.padding(start = 72.dp, end = 16.dp))
                        }
                        showProfileItem(source, type, selectedType.value == type)
                    }
                }
            }
            // the types of no travel mode (drawing manually, when offered) close the list
            types.forEach { type ->
                ListDivider(modifier = Modifier.padding(start = 72.dp, end = 16.dp))
                // Every leftover row, including the first, gets a divider above it, separating it
                // from the last category shown.
                showProfileItem(source, type, selectedType.value == type)
            }
            // Bottom spacing, so the last row does not end flush with the scrolling area.
            VerticalSpacer(Modifier.height(16.dp))
        }
    }

    /**
     * Top bar of the list tab. The source button, badged with a down arrow, asks the view model to
     * select a source. The overflow menu's entries depend on what the source supports, and its
     * dialogs are driven by two remembered flags.
     */
    @Composable
    fun showOverflowMenu(source: DirectionsSource) {
        val menuItems = ArrayList<OptionalItem>()
        val showInternalProfiles = remember { mutableStateOf(false) }
        val showCopyright = remember { mutableStateOf(false) }
        // "Add new" leads to the custom profile editor, which supports only LorleVik, so the entry
        // appears only for that source.
        if (source is LorleVikInitializer) {
            menuItems.add(
                OptionalItem(
                    iconImage(R.drawable.ic_add), null,
                    AnnotatedText(R.string.add_new), false, false,
                    RoutePlannerResetAction(this@SetupDirectionsProfileFragment, 7), 26
                )
            )
        }
        if (source.hasInternalProfiles()) {
            // This entry only raises a flag; the dialog itself is drawn further down in this
            // composable.
            menuItems.add(
                OptionalItem(
                    iconImage(R.drawable.ic_visibility), null,
                    AnnotatedText(R.string.lorlevik_profiles_internal), false, false,
                    { showInternalProfiles.value = true }, 26
                )
            )
        }
        menuItems.add(
            OptionalItem(
                ResourceImage(R.drawable.ic_copyright), null,
                AnnotatedText(R.string.copyright), false, false,
                { showCopyright.value = true }, 26
            )
        )
        // The button shows the current source's own icon.
        ImageButton(
            image = source.getIcon(),
            badge = ImageBadge(BadgePosition.BOTTOM, ResourceImage(R.drawable.ic_arrow_basic_down)),
            onClick = { viewModel.selectSource() }
        )
        if (menuItems.isNotEmpty()) {
            OverflowMenu(items = menuItems)
        }
        if (showInternalProfiles.value) {
            showInternalProfilesDialog(source, onDismiss = { showInternalProfiles.value = false })
        }
        if (showCopyright.value) {
            // Title and text both come from the source, so each routing source supplies its own
            // notice.
            InfoDialog(
                { showCopyright.value = false },
                source.getCopyrightTitle(),
                source.getCopyrightText()
            )
        }
    }

    /**
     * Lists each internal type of the source with a switch controlling whether it appears in the
     * profile list. The Close button only calls onDismiss, which the caller uses to clear its
     * flag.
     */
    @Composable
    fun showInternalProfilesDialog(source: DirectionsSource, onDismiss: () -> Unit) {
        ContentDialog(
            onDismiss,
            ResourceImage(R.drawable.ic_visibility),
            AnnotatedText(R.string.lorlevik_profiles_internal),
            content = {
                Column {
                    // The source's types are queried again, unfiltered, so types that are
                    // currently hidden still appear here and can be switched back on.
                    source.getComputeTypes().filter { it.isInternal }.forEach { type ->
                        val key = source.getVisibilityKey(type)
                        // Each switch starts from the stored preference. remember(key) keeps the
                        // local state across recompositions and re-reads the preference if the key
                        // changes.
                        val visible = remember(key) { mutableStateOf(PaidStorage.prim.getPref(true, key)) }
                        // A change updates the switch, writes the preference, then increments
                        // profilesVersion. showProfileGroups reads profilesVersion, so the list is
                        // rebuilt with the new visibility while the dialog is still open.
                        SwitchRow(
                            checked = visible.value,
                            onCheckedChange = {
                                visible.value = it
                                PaidStorage.prim.putPref(it, key)
                                viewModel.profilesVersion.value++
                            },
                            text = AnnotatedText(type.title)
                        )
                    }
                }
            },
            buttons = {
                BottomButtons(
                    positiveText = AnnotatedText(R.string.close),
                    onPositive = onDismiss
                )
            }
        )
    }
}
