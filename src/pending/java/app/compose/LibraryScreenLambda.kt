/*
 * Runs one of six composable bodies picked by kind, each taking the three arguments Compose passes
 * to a content lambda: a receiver scope, the Composer and a changed bitmask. The six object fields
 * hold the captured values, and each body casts them back to the types it needs, so a constructor
 * must put every value in the slot its kind reads. Each body first decides from the bitmask
 * whether it may skip. It then builds callbacks in remembered slots that are rebuilt only when
 * their keys change, and finally calls its child composables. The bodies draw a tab strip, a pair
 * of range buttons, an option overflow menu, two folder screen rows, a sectioned dropdown menu and
 * an updates dialog header.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import runtime.ComposerUtils
import actions.UpdatesActions
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester as v_2
import androidx.compose.ui.focus.focusRequester
import runtime.NodeSetters
import runtime.ComposableCalls
import app.persistent3.ComposableLambdaFactory
import app.layout.compose.ComposeTheme
import modifier.ModifierMaterializer
import buttons.OptionClickAction
import app.settings.ValueSetter as StateCallbacks
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import app.filter.ui.DispatchFunction as MenuClick
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance as f2_2
import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.ColumnScope
import d4.ColorFormat
import kotlin.Unit
import events.EventHandler
import app.settings2.LengthStateUpdater as FocusRequestEffect
import app.library.SearchState as FolderScreenState
import app.library.FolderContentComposable as FolderToolbarContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import items.ItemGroup
import androidx.compose.ui.text.input.TextFieldValue
import app.browse.CustomFolderFilter
import app.browse.ActionLevel as LibraryMode
import weltatra.android.locus.R
import menus.MenuLabels
import options.Option
import rangefilter.RangeButtonLabels
import rangefilter.RangeResetAction
import app.chart.track.ChartRangeAdjuster as RangeStepAction
import search.SearchInputCallbacks
import app.resource.IdleState as IdleStatus
import app.resource.ResourceSuccess as LoadedStatus
import tabs.TabBarConfig
import theme.AppColors
import theme.AppTheme as ThemeLocals
import app.ui6.ComponentsKt as Components
import ui.DialogStyle
import app.ui6.ResourceImage as IconAction
import app.ui6.SectionContentLambda as MenuItemLabel
import app.ui6.DropdownItemParams as MenuItemSpec
import app.ui6.SpinnerGroup as MenuSection
import app.ui6.StateResetAction as SectionToggle
import app.ui6.AnnotatedText as TextResource
import ui.Widgets
import units.RangeScale
import updates.DismissCallback
import updates.UpdatesViewModel
import androidx.compose.material3.SegmentedButtonColors as f7_2
import app.ui8.h7_2
import app.ui8.t4_2
import app.ui8.w7_2

/**
 * Several composition lambda bodies merged into one class; [kind] selects the body that runs.
 */
class LibraryScreenLambdaUnbuiltCases private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the state first and stores it in sixth, moving the other five values into first
     * through fifth in the same order.
     */
    constructor(
        kind: Int,
        state: MutableState<Any?>,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?
    ) : this(kind, first, second, third, fourth, fifth, state)

    /**
     * Arguments map by name, not by position: the leading state goes to fifth and kind comes last.
     * This matches the slots kind 1 reads: range state in fifth, from and to states in second and
     * third, scale state in sixth.
     */
    constructor(
        fifth: MutableState<Any?>,
        first: Any?,
        second: MutableState<Any?>,
        third: MutableState<Any?>,
        fourth: Any?,
        sixth: Any?,
        kind: Int
    ) : this(kind, first, second, third, fourth, fifth, sixth)

    /**
     * Fixes kind to 5 and reorders the arguments into the slots that body reads: sections to
     * first, onItemClick to second, expandedSections to third, itemSpec to fourth, expandedState
     * to fifth and selectedItem to sixth.
     */
    constructor(
        sections: List<*>,
        expandedState: MutableState<Any?>,
        expandedSections: SnapshotStateList<*>,
        onItemClick: kotlin.jvm.functions.Function1<Any?, Any?>,
        itemSpec: kotlin.jvm.functions.Function1<Any?, Any?>,
        selectedItem: Any?
    ) : this(5, sections, onItemClick, expandedSections, itemSpec, expandedState, selectedItem)

    /**
     * Fixes kind to 4 and puts queryState in fifth and mode in sixth, so the argument order
     * differs from the field order.
     */
    constructor(
        screenState: FolderScreenState,
        activity: MyLibraryActivity,
        focusRequester: v_2,
        selectionCount: MutableState<Any?>,
        mode: LibraryMode,
        queryState: MutableState<Any?>
    ) : this(4, screenState, activity, focusRequester, selectionCount, queryState, mode)

    /**
     * o is the receiver scope, o1 the Composer and o2 the changed bitmask. Each branch casts the
     * fields it needs with as, so a field holding an unrelated type throws ClassCastException when
     * that branch first runs.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val modifier = androidx.compose.ui.Modifier
        // rememberedValue returns Composer.Empty for a slot that has never been written, so
        // comparing against it detects the first composition of each remembered callback.
        val emptyMarker = androidx.compose.runtime.Composer.Empty
        val unit = Unit
        when (kind) {
            0 -> {
                val titles = first as IntArray
                val onSelect = second as kotlin.jvm.functions.Function1<Any?, Any?>
                val tabContent = third as kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>
                val config = fourth as TabBarConfig
                val expandedState = fifth as MutableState<Any?>
                val selectedIndex = sixth as MutableIntState
                o as ColumnScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                // With mask 0x11, skipCheck is false only when bit 4 is set and bit 0 is clear:
                // changed 16 gives false, while 0 or 17 give true. shouldExecute decides from this
                // and bit 0 whether the body runs.
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    // Reading intValue and value during composition records snapshot reads, so a
                    // later change to either state invalidates this body.
                    val index = selectedIndex.intValue
                    val expanded = expandedState.value as Boolean
                    // changed compares the state object, not its value, so the callback is rebuilt
                    // only when a different expandedState object arrives or the slot is still
                    // empty. The child therefore sees the same lambda across recompositions.
                    val expandedChanged = impl.changed(expandedState)
                    var onExpandedChange = impl.rememberedValue()
                    if (expandedChanged || onExpandedChange === emptyMarker) {
                        onExpandedChange = StateCallbacks(5, expandedState)
                        impl.updateRememberedValue(onExpandedChange)
                    }
                    // Same pattern for the selected index. The key is the MutableIntState object,
                    // so moving the index does not rebuild this callback.
                    val indexChanged = impl.changed(selectedIndex)
                    var onIndexChange = impl.rememberedValue()
                    if (indexChanged || onIndexChange === emptyMarker) {
                        onIndexChange = IntStateSetter(selectedIndex, 0)
                        impl.updateRememberedValue(onIndexChange)
                    }
                    TabStrip.show(
                        titles, index, onSelect, tabContent, config, expanded,
                        onExpandedChange as kotlin.jvm.functions.Function1<Any?, Any?>, onIndexChange as kotlin.jvm.functions.Function1<Any?, Any?>, impl, 32768
                    )
                } else {
                    // When shouldExecute says no, the whole group is skipped and the output of the
                    // previous composition stays in place.
                    impl.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                val rangeState = fifth as MutableState<Any?>
                val fullRange = first as ClosedFloatingPointRange<*>
                val fromState = second as MutableState<Any?>
                val toState = third as MutableState<Any?>
                val colors = fourth as f7_2
                val scaleState = sixth as MutableState<Any?>
                val scope = o as w7_2
                val composer = o1 as androidx.compose.runtime.Composer
                var changed = o2 as Int
                // If bits 1 and 2 are both zero, the caller has not said whether the scope
                // changed, so it is compared here: 4 marks it changed and 2 marks it unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as Composer).changed(scope)) 4 else 2)
                }
                // With mask 0x13 the result is 18 only when the scope is unchanged (2), bit 4 is
                // set and bit 0 is clear. That single case makes skipCheck false.
                val skipCheck = (changed and 0x13) != 18
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    val firstShape = h7_2.c(0, impl)
                    // hasRange is true once rangeState holds a non-null range. It goes to the
                    // first button call as its fifth argument.
                    val hasRange = (rangeState.value as ClosedFloatingPointRange<*>?) != null
                    // Non-short-circuit or makes every changed call run, so each key consumes its
                    // slot in the same order on every composition.
                    val resetKeysChanged = impl.changed(rangeState) or impl.changed(fullRange) or
                            impl.changed(fromState) or impl.changed(toState)
                    var onReset = impl.rememberedValue()
                    if (resetKeysChanged || onReset === emptyMarker) {
                        onReset = RangeResetAction(fullRange, rangeState, fromState, toState, scaleState, 0)
                        impl.updateRememberedValue(onReset)
                    }
                    // Keeps the scope bits (mask 0xe) of the incoming mask and ORs in 0x30. The
                    // same value is passed to both button calls.
                    val buttonChanged = (changed and 0xe) or 0x30
                    z2.e_2.D(
                        scope, onReset as kotlin.jvm.functions.Function0<Any?>, firstShape, null, hasRange, colors,
                        null, null, null, RangeButtonLabels.reset, impl, buttonChanged
                    )
                    val scale = scaleState.value as RangeScale
                    // step size of the selected scale
                    val step = when (scale.ordinal) {
                        0 -> 100.0
                        1 -> 1.0
                        else -> {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                    }
                    // limit ends up as the smaller of step and the full span. For a full range
                    // 0..50 with step 100, 100 > 50, so limit stays 50. For 0..500, limit becomes
                    // 100.
                    var limit = (fullRange.endInclusive as Number).toDouble() - (fullRange.start as Number).toDouble()
                    if (!(step > limit)) {
                        limit = step
                    }
                    // With no range selected, the full range stands in for it, so canStep compares
                    // the full span with limit. In the 0..50 example that is 50 > 50, which is
                    // false.
                    val current: ClosedRange<*> = (rangeState.value as ClosedFloatingPointRange<*>?) ?: fullRange
                    val currentSpan = (current.endInclusive as Number).toDouble() - (current.start as Number).toDouble()
                    val secondShape = h7_2.c(1, impl)
                    val canStep = currentSpan > limit
                    // limit is a Double key, so a new scale or full range that changes it rebuilds
                    // onStep even when every state object is the same.
                    val stepKeysChanged = impl.changed(rangeState) or impl.changed(fullRange) or impl.changed(limit) or
                            impl.changed(fromState) or impl.changed(toState)
                    var onStep = impl.rememberedValue()
                    if (stepKeysChanged || onStep === emptyMarker) {
                        onStep = RangeStepAction(fullRange, limit, rangeState, fromState, toState, scaleState)
                        impl.updateRememberedValue(onStep)
                    }
                    z2.e_2.D(
                        scope, onStep as kotlin.jvm.functions.Function0<Any?>, secondShape, null, canStep, colors,
                        null, null, null, RangeButtonLabels.step, impl, buttonChanged
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val visibleState = fifth as MutableState<Any?>
                val group = first as ItemGroup
                val selectionState = second as MutableState<Any?>
                val option = third as Option
                val otherOption = fourth as Option
                val handler = sixth as EventHandler
                o as RowScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    // group and handler are compared by identity through changedInstance, the
                    // other keys by equality through changed. Any difference rebuilds the click
                    // action.
                    val keysChanged = impl.changed(visibleState) or impl.changedInstance(group) or impl.changed(selectionState) or
                            impl.changed(option) or impl.changed(otherOption) or impl.changedInstance(handler)
                    var onClick = impl.rememberedValue()
                    if (keysChanged || onClick === emptyMarker) {
                        onClick = OptionClickAction(visibleState, selectionState, option, otherOption, handler, group, 0)
                        impl.updateRememberedValue(onClick)
                    }
                    // The menu gets only the remembered click action and false. Every other
                    // parameter is left null.
                    Components.OverflowMenuWithTitle(null, null, null, onClick as Function0<Any?>, false, null, impl, 0, 119)
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val content = first as FolderContent
                val mode = second as LibraryMode
                val activity = third as MyLibraryActivity
                val ui = fourth as FolderMetaUi
                val filter = fifth as DataFilter
                val selectionCount = sixth as State<Any?>
                val scope = o as RowScope
                val composer = o1 as androidx.compose.runtime.Composer
                var changed = o2 as Int
                // Same scope check as kind 1: when the caller left bits 1 and 2 unset, 4 or 2 is
                // ORed in depending on whether the RowScope changed.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as Composer).changed(scope)) 4 else 2)
                }
                val skipCheck = (changed and 0x13) != 18
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    // The visibility block has its own replace group, so the mode branch after it
                    // keeps the same group position on every pass.
                    impl.startReplaceGroup(-1402006883)
                    // Content shows only while exactly one item is selected. selectionCount is
                    // read as a Number, so a count of 2 hides it. The inner lambda is remembered
                    // under a fixed key with FolderToolbarContent tag 3; kind 4 uses tag 2.
                    ComposableCalls.animatedVisibility(
                        scope, (selectionCount.value as Number).toInt() == 1, null, null, null, null,
                        ComposableLambdaFactory.rememberComposableLambda(375003691, FolderToolbarContent(activity, content, 3), impl), impl,
                        (changed and 0xe) or 0x180000, 30
                    )
                    impl.endReplaceGroup()
                    val basic = LibraryMode.BASIC
                    // Only BASIC mode shows the folder screen. Any other mode opens and closes an
                    // empty replace group, so both branches occupy one group at this position.
                    if (mode == basic) {
                        impl.startReplaceGroup(-1401711298)
                        // The two flags after the second false stay false here, while kind 4 sets
                        // them from the filter source.
                        activity.FolderScreen(
                            null, ui, filter, content, basic, false, false, false, impl,
                            // The Compose '$stable' fields of FolderMetaUi, DataFilter and FolderContent
                            // are invisible to Kotlin source; read as 0. FolderScreen ignores these flags.
                            (0 shl 3) or 0x36006 or (0 shl 6) or
                                    (0 shl 9),
                            192
                        )
                        impl.endReplaceGroup()
                    } else {
                        impl.startReplaceGroup(-1401347079)
                        impl.endReplaceGroup()
                    }
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                val screenState = first as FolderScreenState
                val activity = second as MyLibraryActivity
                val focusRequester = third as v_2
                val selectionCount = fourth as State<Any?>
                val mode = sixth as LibraryMode
                val queryState = fifth as MutableState<Any?>
                o as RowScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    // Builds a Row by hand: the full-width modifier, start arrangement and
                    // vertical centering feed the measure policy that is set on the node below.
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    val rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    val measurePolicy: MeasurePolicy = androidx.compose.foundation.layout.RowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, alignment)
                    // The compound key, composition locals and materialized modifier are taken
                    // before the node starts, so they describe this call site.
                    val compoundKey = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(impl, rowModifier)
                    // On first composition a new layout node is created. Later passes reuse the
                    // existing node and set the same four properties on it again.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(NodeSetters.Constructor)
                    } else {
                        impl.useNode()
                    }
                    ComposerUtils.set(impl, measurePolicy, NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(impl, localMap, NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(impl, compoundKey, NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(impl)
                    ComposerUtils.set(impl, materialized, NodeSetters.SetModifier)
                    // Everything emitted from here up to endNode becomes a child of this row.
                    val query = queryState.value as TextFieldValue
                    // The query callback is keyed only on the identities of screenState and
                    // activity. queryState is captured but is not a key, so a different queryState
                    // object alone does not rebuild it.
                    val keysChanged = impl.changedInstance(screenState) or impl.changedInstance(activity)
                    var onQueryChange = impl.rememberedValue()
                    if (keysChanged || onQueryChange === emptyMarker) {
                        onQueryChange = SearchInputCallbacks(23, screenState, activity, queryState)
                        impl.updateRememberedValue(onQueryChange)
                    }
                    // The same focusRequester passed to the effect below is attached to the search
                    // field. weight 1 lets the field take the row width left over after the other
                    // children.
                    val fieldModifier = modifier.focusRequester(focusRequester)
                    val rowScope = f2_2
                    Widgets.searchField(
                        query, onQueryChange as kotlin.jvm.functions.Function1<Any?, Any?>, false, 1, null,
                        with(rowScope) { fieldModifier.weight(1.0f) }, impl, 3072, 20
                    )
                    val content = screenState.content
                    val source = screenState.modifier
                    // Same single-selection rule as kind 3, but the receiver is RowScopeInstance
                    // rather than the incoming scope.
                    ComposableCalls.animatedVisibility(
                        rowScope, (selectionCount.value as Number).toInt() == 1, null, null, null, null,
                        ComposableLambdaFactory.rememberComposableLambda(36696611, FolderToolbarContent(activity, content, 2), impl), impl, 1572870, 30
                    )
                    val basic = LibraryMode.BASIC
                    if (mode == basic) {
                        impl.startReplaceGroup(1221455403)
                        // A fresh FolderMetaUi is built from the sort mode and inversion flag of
                        // the screen state's modifier on each pass through this branch.
                        val ui = FolderMetaUi(source.sortMode, source.isSortInverted)
                        val filter = source.filter
                        // Both flags after the sixth argument are true only when the source equals
                        // CustomFolderFilter.CUSTOM.
                        activity.FolderScreen(
                            null, ui, filter, content, basic, false,
                            source == CustomFolderFilter.CUSTOM, source == CustomFolderFilter.CUSTOM, impl,
                            // The Compose '$stable' fields of FolderMetaUi, DataFilter and FolderContent
                            // are invisible to Kotlin source; read as 0. FolderScreen ignores these flags.
                            (0 shl 3) or 0x36006 or (0 shl 6) or
                                    (0 shl 9),
                            0
                        )
                        impl.endReplaceGroup()
                    } else {
                        impl.startReplaceGroup(1222220359)
                        impl.endReplaceGroup()
                    }
                    // Closes the row node, so the effect below is not part of the row's children.
                    impl.endNode()
                    // The effect is remembered with no keys. It is built once with the first
                    // focusRequester and queryState, and the launch key is the constant "focus".
                    var focusEffect = impl.rememberedValue()
                    if (focusEffect === emptyMarker) {
                        focusEffect = FocusRequestEffect(focusRequester, queryState, null, 1)
                        impl.updateRememberedValue(focusEffect)
                    }
                    ComposerUtils.launchedEffect(impl, "focus", focusEffect as Function2<Any?, Any?, Any?>)
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }

            5 -> {
                val sections = first as List<*>
                val expandedState = fifth as MutableState<Any?>
                val expandedSections = third as SnapshotStateList<*>
                val onItemClick = second as kotlin.jvm.functions.Function1<Any?, Any?>
                val itemSpec = fourth as Function1<Any?, Any?>
                o as ColumnScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    // Each section becomes either one toggle entry or an optional header followed
                    // by its items. The two shapes use different replace groups, so a section
                    // switching shape replaces its slots rather than reusing the other shape's.
                    sections.forEachIndexed { index, element ->
                        val section = element as MenuSection<*>
                        // A section takes the toggle form only when it has a title and asSubItem
                        // is set. An untitled section always lists its items directly.
                        if (section.title != null && section.asSubItem) {
                            // collapsible section: a single entry that toggles it
                            impl.startReplaceGroup(-1327408055)
                            val label = ComposableLambdaFactory.rememberComposableLambda(613576754, MenuLabels(section, 17), impl)
                            // The toggle is rebuilt only when index changes. expandedState and
                            // expandedSections are not keys.
                            val indexChanged = impl.changed(index)
                            var onToggle = impl.rememberedValue()
                            if (indexChanged || onToggle === emptyMarker) {
                                onToggle = SectionToggle(expandedState, expandedSections, index, 0)
                                impl.updateRememberedValue(onToggle)
                            }
                            z2.d_2.b(
                                label, onToggle as kotlin.jvm.functions.Function0<Any?>, null, null, Components.expandIcon, false,
                                null, null, impl, 24582, 492
                            )
                            impl.endReplaceGroup()
                        } else {
                            impl.startReplaceGroup(-1326970521)
                            // A titled section gets a divider and a header padded 12 horizontally.
                            // An untitled one opens an empty group so the item loop keeps its
                            // position.
                            if (section.title != null) {
                                impl.startReplaceGroup(-1326958121)
                                Components.Divider(null, 0L, impl, 0, 3)
                                Components.showTopSection(section.title, null, ComposeTheme.paddingSymmetric(modifier, 12.0f, 0.0f), impl, 3080, 6)
                                impl.endReplaceGroup()
                            } else {
                                impl.startReplaceGroup(-1326616005)
                                impl.endReplaceGroup()
                            }
                            // Remembered slots inside this loop are positional. The keys on
                            // onItemClick and on the item's identity catch a different item
                            // arriving at the same position.
                            for (item in section.items) {
                                val itemLabel = ComposableLambdaFactory.rememberComposableLambda(-1092389608, MenuItemLabel(itemSpec, item, 0), impl)
                                val keysChanged = impl.changed(onItemClick) or impl.changedInstance(item)
                                var onClick = impl.rememberedValue()
                                if (keysChanged || onClick === emptyMarker) {
                                    onClick = MenuClick(expandedState, onItemClick, item, 13, 0.toByte())
                                    impl.updateRememberedValue(onClick)
                                }
                                // itemSpec is called for each item to get its leading icon. The
                                // check icon is added only for the item equal to sixth, so with a
                                // null selection no non-null item gets it.
                                val leadingIcon = (itemSpec.invoke(item) as MenuItemSpec).leadingIcon
                                val trailingIcon = if (item == sixth) Components.checkIcon else null
                                itemSpec.invoke(item) as MenuItemSpec
                                // The colour argument is the theme content colour from LocalColors
                                // with alpha 0.38, passed through t4_2.b.
                                z2.d_2.b(
                                    itemLabel, onClick as kotlin.jvm.functions.Function0<Any?>, null, leadingIcon, trailingIcon, true,
                                    t4_2.b(ColorFormat.withAlpha(0.38f, (impl.consume(ThemeLocals.LocalColors) as AppColors).contentColor.value.toLong()), impl),
                                    null, impl, 6, 388
                                )
                            }
                            impl.endReplaceGroup()
                        }
                    }
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // Any kind other than 0 to 5 lands here and draws the updates dialog header.
                val viewModel = first as UpdatesViewModel
                val onDismiss = second as kotlin.jvm.functions.Function0<Any?>
                val checkState = third as State<Any?>
                val downloadState = fourth as State<Any?>
                val availableUpdates = fifth as State<Any?>
                val selectedUpdates = sixth as State<Any?>
                o as ColumnScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    var actions: androidx.compose.runtime.internal.ComposableLambda? = null
                    val style = viewModel.dialogStyle(impl).a as DialogStyle
                    // The title is the available_updates string with no format arguments, and the
                    // close icon is the ic_cross_2 drawable.
                    val title = TextResource(R.string.available_updates, arrayOf<TextResource>(), 0L, 252)
                    val closeIcon = IconAction(R.drawable.ic_cross_2, 6, null)
                    // The close callback wraps onDismiss and is rebuilt when onDismiss changes by
                    // equality.
                    val dismissChanged = impl.changed(onDismiss)
                    var onClose = impl.rememberedValue()
                    if (dismissChanged || onClose === emptyMarker) {
                        onClose = DismissCallback(0, onDismiss)
                        impl.updateRememberedValue(onClose)
                    }
                    // header actions only when updates were loaded and nothing is downloading
                    if (checkState.value is LoadedStatus && downloadState.value is IdleStatus &&
                        !(availableUpdates.value as Collection<*>).isEmpty()
                    ) {
                        // Because && short-circuits, availableUpdates is read, and so observed,
                        // only when the check has loaded and no download runs. Only then is the
                        // actions lambda remembered in its own group.
                        impl.startReplaceGroup(-725677522)
                        actions = ComposableLambdaFactory.rememberComposableLambda(-343103367, UpdatesActions(availableUpdates, selectedUpdates, viewModel), impl)
                        impl.endReplaceGroup()
                    } else {
                        // Otherwise an empty group keeps the slot layout the same, and actions
                        // stays null, so the header gets no actions.
                        impl.startReplaceGroup(-724825767)
                        impl.endReplaceGroup()
                    }
                    Widgets.dialogHeader(style, title, closeIcon, onClose as kotlin.jvm.functions.Function0<Any?>, actions, 0L, 0L, null, impl, 64, 224)
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
