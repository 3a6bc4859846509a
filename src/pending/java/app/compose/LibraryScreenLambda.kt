package app.compose

import actions.UpdatesActions
import androidx.compose.runtime.snapshots.SnapshotStateList
import b4.v_2
import buttons.OptionClickAction
import callbacks.StateCallbacks
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import common.MenuClick
import app.layout.compose.d2_2
import app.layout.compose.e2_2
import app.layout.compose.f2_2
import app.layout.compose.h2_2
import app.layout.compose.x_2
import d4.t_2
import app.values.z_2
import events.EventHandler
import focus.FocusRequestEffect
import folders.FolderScreenState
import folders.FolderToolbarContent
import g3.a1_2
import g3.b2_2
import g3.i0_2
import g3.k2_2
import g3.r_2
import items.ItemGroup
import app.input.w_2
import library.DefaultFolderSource
import library.LibraryMode
import weltatra.android.locus.R
import menus.MenuLabels
import options.Option
import rangefilter.RangeButtonLabels
import rangefilter.RangeResetAction
import rangefilter.RangeStepAction
import search.SearchInputCallbacks
import status.IdleStatus
import status.LoadedStatus
import tabs.TabBarConfig
import theme.AppColors
import theme.ThemeLocals
import app.ui6.Components
import ui.DialogStyle
import ui.IconAction
import ui.MenuItemLabel
import ui.MenuItemSpec
import ui.MenuSection
import ui.SectionToggle
import ui.TextResource
import ui.Widgets
import units.RangeScale
import updates.DismissCallback
import updates.UpdatesViewModel
import app.ui8.f7_2
import app.ui8.h7_2
import app.ui8.t4_2
import app.ui8.w7_2

/**
 * Several composition lambda bodies merged into one class; [kind] selects the body that runs.
 */
class LibraryScreenLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?
) : uk0.o_2 {

    /**
     * Stores state in the sixth slot and shifts the other five arguments into the first to fifth
     * slots unchanged.
     */
    constructor(
        kind: Int,
        state: a1_2,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?
    ) : this(kind, first, second, third, fourth, fifth, state)

    /**
     * Parameter names follow the slots they fill, not their position. The first argument lands in
     * fifth and kind comes last.
     */
    constructor(
        fifth: a1_2,
        first: Any?,
        second: a1_2,
        third: a1_2,
        fourth: Any?,
        sixth: Any?,
        kind: Int
    ) : this(kind, first, second, third, fourth, fifth, sixth)

    /**
     * Builds kind 5: first=sections, second=onItemClick, third=expandedSections, fourth=itemSpec,
     * fifth=expandedState, sixth=selectedItem.
     */
    constructor(
        sections: List<*>,
        expandedState: a1_2,
        expandedSections: SnapshotStateList<*>,
        onItemClick: uk0.k_2,
        itemSpec: uk0.k_2,
        selectedItem: Any?
    ) : this(5, sections, onItemClick, expandedSections, itemSpec, expandedState, selectedItem)

    /**
     * Builds kind 4: first=screenState, second=activity, third=focusRequester,
     * fourth=selectionCount, fifth=queryState, sixth=mode.
     */
    constructor(
        screenState: FolderScreenState,
        activity: MyLibraryActivity,
        focusRequester: v_2,
        selectionCount: a1_2,
        mode: LibraryMode,
        queryState: a1_2
    ) : this(4, screenState, activity, focusRequester, selectionCount, queryState, mode)

    /**
     * Returns unit after every branch. The one exception is kind 1 with an unlisted scale, which
     * returns null.
     */
    override fun i(o: Any?, o1: Any?, o2: Any?): Any? {
        val modifier = w3.l_2.b
        val emptyMarker = g3.k_2.a
        val unit = z_2.a
        // Each kind reads the six fields in its own order. The secondary constructors shuffle
        // their arguments into those slots, so a new constructor must match the casts of the
        // branch it targets.
        when (kind) {
            0 -> {
                val titles = first as IntArray
                val onSelect = second as uk0.k_2
                val tabContent = third as uk0.o_2
                val config = fourth as TabBarConfig
                val expandedState = fifth as a1_2
                val selectedIndex = sixth as b2_2
                o as x_2
                val composer = o1 as g3.l_2
                val changed = o2 as Int
                // skipCheck is false only when bits 0x11 of changed are exactly 16. For example,
                // changed=16 gives false, while 0, 1 or 17 give true.
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as i0_2
                // When R returns false the body is skipped and U is called instead.
                if (impl.R(changed and 1, skipCheck)) {
                    val index = selectedIndex.j()
                    val expanded = expandedState.value as Boolean
                    val expandedChanged = impl.g(expandedState)
                    var onExpandedChange = impl.O()
                    // O returns the value cached from the previous run. The callback is rebuilt
                    // only when its key changed or the slot still holds emptyMarker, so the same
                    // instance is reused across runs otherwise.
                    if (expandedChanged || onExpandedChange === emptyMarker) {
                        onExpandedChange = StateCallbacks(5, expandedState)
                        impl.m0(onExpandedChange)
                    }
                    val indexChanged = impl.g(selectedIndex)
                    var onIndexChange = impl.O()
                    if (indexChanged || onIndexChange === emptyMarker) {
                        onIndexChange = TabSelectionCallback(selectedIndex, 0)
                        impl.m0(onIndexChange)
                    }
                    TabStrip.show(
                        titles, index, onSelect, tabContent, config, expanded,
                        onExpandedChange as uk0.k_2, onIndexChange as uk0.k_2, impl, 32768
                    )
                } else {
                    impl.U()
                }
                return unit
            }

            1 -> {
                val rangeState = fifth as a1_2
                val fullRange = first as al0.e_2
                val fromState = second as a1_2
                val toState = third as a1_2
                val colors = fourth as f7_2
                val scaleState = sixth as a1_2
                val scope = o as w7_2
                val composer = o1 as g3.l_2
                var changed = o2 as Int
                // If bits 6 carry no information yet, they are filled from g(scope): 4 when it
                // reports a change, 2 otherwise. The 0x13 test and the flags passed on depend on
                // this bit being set.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                }
                // skipCheck is false only for (changed & 0x13) == 18. For example, changed=18
                // gives false, while 20 or 19 give true.
                val skipCheck = (changed and 0x13) != 18
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    val firstShape = h7_2.c(0, impl)
                    // The reset button is enabled only while a range is set.
                    val hasRange = (rangeState.value as al0.e_2?) != null
                    val resetKeysChanged = impl.g(rangeState) or impl.g(fullRange) or
                            impl.g(fromState) or impl.g(toState)
                    var onReset = impl.O()
                    if (resetKeysChanged || onReset === emptyMarker) {
                        onReset = RangeResetAction(fullRange, rangeState, fromState, toState, scaleState, 0)
                        impl.m0(onReset)
                    }
                    // Passes the scope bits (0xe) through and always sets 0x30. For example,
                    // changed=0x14 gives 0x34.
                    val buttonChanged = (changed and 0xe) or 0x30
                    z2.e_2.D(
                        scope, onReset as uk0.a_2, firstShape, null, hasRange, colors,
                        null, null, null, RangeButtonLabels.reset, impl, buttonChanged
                    )
                    val scale = scaleState.value as RangeScale
                    // step size of the selected scale
                    val step = when (scale.ordinal) {
                        0 -> 100.0
                        1 -> 1.0
                        else -> {
                            d2.b_2.b()
                            return null
                        }
                    }
                    // limit is the smaller of step and the full span. For example, a full range of
                    // 0..50 with step 100 gives 50, and 0..500 gives 100.
                    var limit = (fullRange.d() as Number).toDouble() - (fullRange.c() as Number).toDouble()
                    if (!(step > limit)) {
                        limit = step
                    }
                    // A null range falls back to the full range, so the span is always computable.
                    val current: al0.f_2 = (rangeState.value as al0.e_2?) ?: fullRange
                    val currentSpan = (current.d() as Number).toDouble() - (current.c() as Number).toDouble()
                    val secondShape = h7_2.c(1, impl)
                    // Stepping is enabled only while the span exceeds limit. A current range of
                    // 0..150 with limit 100 is enabled; 0..100 is not.
                    val canStep = currentSpan > limit
                    // limit is a key too, so a scale change rebuilds the action with the new step.
                    val stepKeysChanged = impl.g(rangeState) or impl.g(fullRange) or impl.c(limit) or
                            impl.g(fromState) or impl.g(toState)
                    var onStep = impl.O()
                    if (stepKeysChanged || onStep === emptyMarker) {
                        onStep = RangeStepAction(fullRange, limit, rangeState, fromState, toState, scaleState)
                        impl.m0(onStep)
                    }
                    z2.e_2.D(
                        scope, onStep as uk0.a_2, secondShape, null, canStep, colors,
                        null, null, null, RangeButtonLabels.step, impl, buttonChanged
                    )
                } else {
                    impl.U()
                }
                return unit
            }

            2 -> {
                val visibleState = fifth as a1_2
                val group = first as ItemGroup
                val selectionState = second as a1_2
                val option = third as Option
                val otherOption = fourth as Option
                val handler = sixth as EventHandler
                o as e2_2
                val composer = o1 as g3.l_2
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    // Any change in the six captured values rebuilds the click action, so it never
                    // acts on a stale option or handler.
                    val keysChanged = impl.g(visibleState) or impl.i(group) or impl.g(selectionState) or
                            impl.g(option) or impl.g(otherOption) or impl.i(handler)
                    var onClick = impl.O()
                    if (keysChanged || onClick === emptyMarker) {
                        onClick = OptionClickAction(visibleState, selectionState, option, otherOption, handler, group, 0)
                        impl.m0(onClick)
                    }
                    Components.button(null, null, null, onClick as uk0.a_2, false, null, impl, 0, 119)
                } else {
                    impl.U()
                }
                return unit
            }

            3 -> {
                val content = first as FolderContent
                val mode = second as LibraryMode
                val activity = third as MyLibraryActivity
                val ui = fourth as FolderMetaUi
                val filter = fifth as DataFilter
                val selectionCount = sixth as k2_2
                val scope = o as e2_2
                val composer = o1 as g3.l_2
                var changed = o2 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                }
                val skipCheck = (changed and 0x13) != 18
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    // Each conditional part is wrapped in b0 with its own key and closed by
                    // q(false). Empty else branches still open and close their group, so both
                    // branches leave the same nesting.
                    impl.b0(-1402006883)
                    u1.h_2.f(
                        scope, (selectionCount.value as Number).toInt() == 1, null, null, null, null,
                        q3.e_2.e(375003691, FolderToolbarContent(activity, content, 3), impl), impl,
                        (changed and 0xe) or 0x180000, 30
                    )
                    impl.q(false)
                    val basic = LibraryMode.BASIC
                    if (mode == basic) {
                        impl.b0(-1401711298)
                        activity.folderToolbar(
                            null, ui, filter, content, basic, false, false, false, impl,
                            (FolderMetaUi.`$stable` shl 3) or 0x36006 or (DataFilter.`$stable` shl 6) or
                                    (FolderContent.`$stable` shl 9),
                            192
                        )
                        impl.q(false)
                    } else {
                        impl.b0(-1401347079)
                        impl.q(false)
                    }
                } else {
                    impl.U()
                }
                return unit
            }

            4 -> {
                val screenState = first as FolderScreenState
                val activity = second as MyLibraryActivity
                val focusRequester = third as v_2
                val selectionCount = fourth as k2_2
                val mode = sixth as LibraryMode
                val queryState = fifth as a1_2
                o as e2_2
                val composer = o1 as g3.l_2
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    val alignment = w3.b_2.F0
                    val rowModifier = h2_2.c(modifier, 1.0f)
                    val measurePolicy: d2_2 = d2.b2_2.a(d2.d_2.c, alignment, impl, 48)
                    // Reads the compound key and local map before f0 opens the node. Both are then
                    // stored on it below.
                    val compoundKey = impl.T.hashCode()
                    val localMap = impl.m()
                    val materialized = w3.a_2.c(impl, rowModifier)
                    impl.f0()
                    // S chooses between l, which takes the node factory, and p0. The setters that
                    // follow run in either case.
                    if (impl.S) {
                        impl.l(v4.e0_2.o1)
                    } else {
                        impl.p0()
                    }
                    // These E and z calls all run before any child content. The node opened by f0
                    // is closed by q(true) after the toolbar.
                    r_2.E(impl, measurePolicy, v4.e_2.e)
                    r_2.E(impl, localMap, v4.e_2.d)
                    r_2.E(impl, compoundKey, v4.e_2.f)
                    r_2.z(impl)
                    r_2.E(impl, materialized, v4.e_2.c)
                    val query = queryState.value as w_2
                    val keysChanged = impl.i(screenState) or impl.i(activity)
                    var onQueryChange = impl.O()
                    if (keysChanged || onQueryChange === emptyMarker) {
                        onQueryChange = SearchInputCallbacks(23, screenState, activity, queryState)
                        impl.m0(onQueryChange)
                    }
                    val fieldModifier = b4.d_2.j(modifier, focusRequester)
                    val rowScope = f2_2.a
                    Widgets.searchField(
                        query, onQueryChange as uk0.k_2, false, 1, null,
                        rowScope.a(fieldModifier, 1.0f), impl, 3072, 20
                    )
                    val content = screenState.content
                    val source = screenState.source
                    u1.h_2.f(
                        rowScope, (selectionCount.value as Number).toInt() == 1, null, null, null, null,
                        q3.e_2.e(36696611, FolderToolbarContent(activity, content, 2), impl), impl, 1572870, 30
                    )
                    val basic = LibraryMode.BASIC
                    if (mode == basic) {
                        impl.b0(1221455403)
                        // FolderMetaUi is rebuilt on every run from the current source's title and
                        // subtitle.
                        val ui = FolderMetaUi(source.title(), source.subtitle())
                        val filter = source.filter()
                        activity.folderToolbar(
                            null, ui, filter, content, basic, false,
                            source == DefaultFolderSource, source == DefaultFolderSource, impl,
                            (FolderMetaUi.`$stable` shl 3) or 0x36006 or (DataFilter.`$stable` shl 6) or
                                    (FolderContent.`$stable` shl 9),
                            0
                        )
                        impl.q(false)
                    } else {
                        impl.b0(1222220359)
                        impl.q(false)
                    }
                    impl.q(true)
                    var focusEffect = impl.O()
                    // Created once with no key, so it keeps the first focusRequester and
                    // queryState. The fixed key "focus" passed to r_2.f never changes.
                    if (focusEffect === emptyMarker) {
                        focusEffect = FocusRequestEffect(focusRequester, queryState, null, 1)
                        impl.m0(focusEffect)
                    }
                    r_2.f(impl, "focus", focusEffect as uk0.n_2)
                } else {
                    impl.U()
                }
                return unit
            }

            5 -> {
                val sections = first as List<*>
                val expandedState = fifth as a1_2
                val expandedSections = third as SnapshotStateList<*>
                val onItemClick = second as uk0.k_2
                val itemSpec = fourth as uk0.k_2
                o as x_2
                val composer = o1 as g3.l_2
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    sections.forEachIndexed { index, element ->
                        val section = element as MenuSection
                        // Only a titled, collapsible section shows a single toggle entry. Titled
                        // non-collapsible sections get a divider and title above their items, and
                        // untitled ones get just their items.
                        if (section.title != null && section.collapsible) {
                            // collapsible section: a single entry that toggles it
                            impl.b0(-1327408055)
                            val label = q3.e_2.e(613576754, MenuLabels(section, 17), impl)
                            // The toggle is keyed on index alone. Its other captures,
                            // expandedState and expandedSections, are taken as fixed for this
                            // lambda.
                            val indexChanged = impl.e(index)
                            var onToggle = impl.O()
                            if (indexChanged || onToggle === emptyMarker) {
                                onToggle = SectionToggle(expandedState, expandedSections, index, 0)
                                impl.m0(onToggle)
                            }
                            z2.d_2.b(
                                label, onToggle as uk0.a_2, null, null, Components.expandIcon, false,
                                null, null, impl, 24582, 492
                            )
                            impl.q(false)
                        } else {
                            impl.b0(-1326970521)
                            if (section.title != null) {
                                impl.b0(-1326958121)
                                Components.divider(null, 0L, impl, 0, 3)
                                // The title is padded by 12 on one axis and 0 on the other.
                                Components.sectionTitle(section.title, null, d2.d_2.D(modifier, 12.0f, 0.0f, 2), impl, 3080, 6)
                                impl.q(false)
                            } else {
                                impl.b0(-1326616005)
                                impl.q(false)
                            }
                            for (item in section.items) {
                                val itemLabel = q3.e_2.e(-1092389608, MenuItemLabel(itemSpec, item, 0), impl)
                                val keysChanged = impl.g(onItemClick) or impl.i(item)
                                var onClick = impl.O()
                                // Rebuilt when onItemClick or the item changes, so each entry's
                                // click always targets its own item.
                                if (keysChanged || onClick === emptyMarker) {
                                    onClick = MenuClick(expandedState, onItemClick, item, 13, 0.toByte())
                                    impl.m0(onClick)
                                }
                                val leadingIcon = (itemSpec.invoke(item) as MenuItemSpec).leadingIcon
                                // The check mark appears only on the item equal to sixth, the
                                // selected item; with a null selection it appears on a null item
                                // or nowhere.
                                val trailingIcon = if (item == sixth) Components.checkIcon else null
                                itemSpec.invoke(item) as MenuItemSpec
                                z2.d_2.b(
                                    itemLabel, onClick as uk0.a_2, null, leadingIcon, trailingIcon, true,
                                    t4_2.b(t_2.b(0.38f, (impl.k(ThemeLocals.colors) as AppColors).contentColor), impl),
                                    null, impl, 6, 388
                                )
                            }
                            impl.q(false)
                        }
                    }
                } else {
                    impl.U()
                }
                return unit
            }

            else -> {
                // Every kind other than 0 to 5 lands here and draws the updates dialog header.
                val viewModel = first as UpdatesViewModel
                val onDismiss = second as uk0.a_2
                val checkState = third as k2_2
                val downloadState = fourth as k2_2
                val availableUpdates = fifth as k2_2
                val selectedUpdates = sixth as k2_2
                o as x_2
                val composer = o1 as g3.l_2
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as i0_2
                if (impl.R(changed and 1, skipCheck)) {
                    // actions stays null unless the condition below holds, and the header then
                    // gets no actions.
                    var actions: q3.d_2? = null
                    val style = viewModel.dialogStyle(impl).a as DialogStyle
                    val title = TextResource(R.string.available_updates, arrayOf<TextResource>(), 0L, 252)
                    val closeIcon = IconAction(R.drawable.ic_cross_2, 6, null)
                    val dismissChanged = impl.g(onDismiss)
                    var onClose = impl.O()
                    if (dismissChanged || onClose === emptyMarker) {
                        onClose = DismissCallback(0, onDismiss)
                        impl.m0(onClose)
                    }
                    // header actions only when updates were loaded and nothing is downloading
                    if (checkState.value is LoadedStatus && downloadState.value is IdleStatus &&
                        !(availableUpdates.value as Collection<*>).isEmpty()
                    ) {
                        impl.b0(-725677522)
                        actions = q3.e_2.e(-343103367, UpdatesActions(availableUpdates, selectedUpdates, viewModel), impl)
                        impl.q(false)
                    } else {
                        impl.b0(-724825767)
                        impl.q(false)
                    }
                    Widgets.dialogHeader(style, title, closeIcon, onClose as uk0.a_2, actions, 0L, 0L, null, impl, 64, 224)
                } else {
                    impl.U()
                }
                return unit
            }
        }
    }
}
