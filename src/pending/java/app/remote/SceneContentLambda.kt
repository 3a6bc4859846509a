/*
 * Packs several unrelated function bodies into one Function2 that holds eight untyped captured
 * slots. Cases 0 and 1 run per index and pane: case 0 classifies each pane into a t0_2 status and
 * widens two index spans, and case 1 uses those spans to pick a motion for status-2 entries. They
 * talk to each other only through the Array, ArrayList and Ref objects handed to their
 * constructors. Cases 2 to 4 emit Compose header content: a close button, a row node that holds a
 * search bar, then case-specific controls and a menu button. Any other index forwards to z2.p1.a.
 * Each secondary constructor fixes which value sits in which slot, and invoke casts the slots
 * back, so a mismatch only shows up as ClassCastException when the lambda is invoked.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.remote

import runtime.ComposerUtils
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import android.content.Context
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ContentHolder
import app.ui6.ImageElement
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.VerticalPosition
import app.ui6.MoreMenu
import app.ui6.showTitledContent
import app.ui.compose2.ComposableLambda
import app.settings.ui2.CoroutineAction
import app.flow3.InitAction
import app.core3.ClearActionLambda
import app.actions3.SettingsCategoryAction
import app.locus.lambda.DispatchLambda
import app.filter.ui.DispatchFunction
import app.geocode.AddressLookup
import app.geocode.AddressLookupResult
import app.ui.compose2.SettingsViewModel
import app.dashboard.edit.ResultLambda
import app.files2.FileUtils
import app.countries2.CountryFlags
import app.search4.SearchViewModel
import app.remote.t0_2
import app.remote.u1_2
import app.remote.y_2
import app.remote.z1_2
import androidx.compose.runtime.State
import java.io.File
import weltatra.android.locus.R

// Several lambda bodies share this class; caseIndex selects the body that runs.
class SceneContentLambda private constructor(
    val caseIndex: Int,
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?,
    val captured6: Any?,
    val captured7: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds case 5, which reaches the else branch of invoke. The trailing Int is never stored.
     * Every slot except captured0 is later cast to a non-null type, so a null there makes invoke
     * throw.
     */
    constructor(
        captured0: Long?,
        captured1: Function1<*, *>?,
        captured2: e3.g0_2?,
        captured3: al0.i_2?,
        captured4: z2.u1_2?,
        captured5: z2.s1_2?,
        captured6: z2.r1_2?,
        captured7: FocusRequester?,
        unused: Int,
    ) : this(5, captured0, captured1, captured2, captured3, captured4, captured5, captured6, captured7)

    /**
     * Builds case 1. The argument order differs from the slot order: the four IntRefs come first
     * but land in captured3 to captured6, and the two BooleanRefs land in captured1 and captured2.
     */
    constructor(
        captured3: kotlin.jvm.internal.Ref.IntRef,
        captured4: kotlin.jvm.internal.Ref.IntRef,
        captured5: kotlin.jvm.internal.Ref.IntRef,
        captured6: kotlin.jvm.internal.Ref.IntRef,
        captured0: Array<t0_2>,
        captured7: ArrayList<*>,
        captured1: kotlin.jvm.internal.Ref.BooleanRef,
        captured2: kotlin.jvm.internal.Ref.BooleanRef,
    ) : this(1, captured0, captured1, captured2, captured3, captured4, captured5, captured6, captured7)

    /**
     * Used for the composable bodies 2, 3 and 4. The caller supplies caseIndex and must fill the
     * slots with the types that case casts to. For example, case 2 expects a Context in captured1,
     * while case 3 expects a Function0 there. captured7 is declared as MutableState but is only
     * read as State.
     */
    constructor(
        captured0: Function1<*, *>?,
        captured1: Any?,
        captured2: Any?,
        captured3: Any?,
        captured4: Any?,
        captured5: w4.y1_2?,
        captured6: FocusRequester?,
        captured7: androidx.compose.runtime.MutableState<Any?>?,
        caseIndex: Int,
    ) : this(caseIndex, captured0, captured1, captured2, captured3, captured4, captured5, captured6, captured7)

    /**
     * Builds case 0. The ArrayList is passed before the last two IntRefs but is stored in
     * captured7, after them.
     */
    constructor(
        captured0: Array<t0_2>,
        captured1: z1_2,
        captured2: z1_2,
        captured3: kotlin.jvm.internal.Ref.IntRef,
        captured4: kotlin.jvm.internal.Ref.IntRef,
        captured7: ArrayList<*>,
        captured5: kotlin.jvm.internal.Ref.IntRef,
        captured6: kotlin.jvm.internal.Ref.IntRef,
    ) : this(0, captured0, captured1, captured2, captured3, captured4, captured5, captured6, captured7)

    /**
     * For cases 0 and 1, p1 is an Int index and p2 a u1_2 pane. For cases 2 to 4, p1 is the
     * Composer and p2 the changed-flags Int. Every branch returns Unit, so results flow out only
     * through the captured mutable objects or through composition.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val caseIndex = this.caseIndex
        val nodeFactory = runtime.NodeSetters.Constructor
        val modifier = androidx.compose.ui.Modifier
        // Composer.Empty is the sentinel that rememberedValue yields for a slot that has never
        // been written. Every remember block below compares against it by identity.
        val empty = androidx.compose.runtime.Composer.Empty
        val unit = Unit
        val captured7 = this.captured7
        val captured6 = this.captured6
        val captured5 = this.captured5
        val captured4 = this.captured4
        val captured3 = this.captured3
        val captured2 = this.captured2
        val captured1 = this.captured1
        val captured0 = this.captured0
        when (caseIndex) {
            0 -> {
                var status = 0
                val states = captured0 as Array<t0_2>
                val firstValue = captured1 as z1_2
                val secondValue = captured2 as z1_2
                val minIndex = captured3 as kotlin.jvm.internal.Ref.IntRef
                val maxIndex = captured4 as kotlin.jvm.internal.Ref.IntRef
                val motions = captured7 as ArrayList<Any?>
                val secondMinIndex = captured5 as kotlin.jvm.internal.Ref.IntRef
                val secondMaxIndex = captured6 as kotlin.jvm.internal.Ref.IntRef
                val index = p1 as Int
                val pane = p2 as u1_2
                // Both captured values are evaluated against the same pane, and each result is
                // compared with y_2.c using equals.
                val firstAdapted = firstValue.a(pane)
                val secondAdapted = secondValue.a(pane)
                val marker = y_2.c
                val firstIsMarker = firstAdapted.equals(marker)
                val secondIsMarker = secondAdapted.equals(marker)
                // The status records which adapted value differs from the marker. Neither being
                // the marker gives 3, only the second being the marker gives 1, only the first
                // being the marker gives 2, and both being the marker leaves 0.
                if (!firstIsMarker && !secondIsMarker) {
                    status = 3
                } else if (!firstIsMarker || !secondIsMarker) {
                    if (!firstIsMarker && secondIsMarker) {
                        status = 1
                    } else if (firstIsMarker && !secondIsMarker) {
                        status = 2
                    }
                }
                // A fresh t0_2 is written for every index visited and replaces whatever state that
                // index held before.
                states[index] = t0_2(status)
                // Status 3 widens the minIndex..maxIndex span and fixes the motion to y_2.f. For
                // example, a span of 4..1 seen at index 2 becomes 2..2. Statuses 0 and 1 touch no
                // counters and leave motions unchanged.
                if (status == 3) {
                    minIndex.element = Math.min(minIndex.element, index)
                    maxIndex.element = Math.max(maxIndex.element, index)
                    motions.set(index, y_2.f)
                } else if (status == 2) {
                    secondMinIndex.element = Math.min(secondMinIndex.element, index)
                    secondMaxIndex.element = Math.max(secondMaxIndex.element, index)
                }
                return unit
            }
            1 -> {
                // Reads the states and spans that case 0 writes. Its choices therefore reflect all
                // indices only when it runs after case 0 has visited them, using the same Array,
                // ArrayList and Ref objects.
                val minIndex = captured3 as kotlin.jvm.internal.Ref.IntRef
                val maxIndex = captured4 as kotlin.jvm.internal.Ref.IntRef
                val secondMinIndex = captured5 as kotlin.jvm.internal.Ref.IntRef
                val secondMaxIndex = captured6 as kotlin.jvm.internal.Ref.IntRef
                val states = captured0 as Array<t0_2>
                val motions = captured7 as ArrayList<Any?>
                val firstFlag = captured1 as kotlin.jvm.internal.Ref.BooleanRef
                val secondFlag = captured2 as kotlin.jvm.internal.Ref.BooleanRef
                val index = p1 as Int
                val pane = p2 as u1_2
                // The comparisons are strict, so an index equal to a span end does not count as
                // having that span on that side.
                val afterMin = if (minIndex.element < index) 1 else 0
                val beforeMax = if (maxIndex.element > index) 1 else 0
                val afterSecondMin = if (secondMinIndex.element < index) 1 else 0
                val beforeSecondMax = if (secondMaxIndex.element > index) 1 else 0
                // noneAfter means neither span reaches past this index, and noneBefore means
                // neither span starts before it.
                val noneAfter = if (beforeMax == 0 && beforeSecondMax == 0) 1 else 0
                val noneBefore = if (afterMin == 0 && afterSecondMin == 0) 1 else 0
                // Only status-2 entries get a motion. Example: spans 1..3 and 2..5 at index 5 give
                // noneAfter=1 and noneBefore=0, so the motion is y_2.h when firstFlag is false and
                // y_2.j otherwise. When both flags are false and both spans lie on each side of
                // the index, the result is y_2.m.
                if (states[index].a == 2) {
                    motions.set(index, if (noneAfter != 0 && !firstFlag.element) y_2.h else if (noneBefore != 0 && !secondFlag.element) y_2.g else if (noneAfter != 0) y_2.j else if (noneBefore != 0) y_2.i else y_2.m)
                }
                return unit
            }
            2 -> {
                val onClose = captured0 as Function1<*, *>
                val context = captured1 as Context
                val onMenuClick = captured2 as Function0<*>
                val query = captured3 as l5.w_2
                val onQueryChange = captured4 as Function1<*, *>
                val controller = captured5 as w4.y1_2
                val requester = captured6 as FocusRequester
                val fileState = captured7 as State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // Bit 0 of changed and the check that the low two bits are not 2 are handed to
                // shouldExecute, which decides whether this body recomposes.
                val active = (changed and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, active)) {
                    val closeIcon = ResourceImage(R.drawable.ic_cross_2, 6, null)
                    // The SettingsCategoryAction wrapper is rebuilt only when onClose differs (by
                    // equals) from the value recorded in the slot. Otherwise the cached instance
                    // is reused, so the button's click callback keeps the same identity across
                    // recompositions.
                    val closeChanged = composerImpl.changed(onClose)
                    var closeAction = composerImpl.rememberedValue()
                    if (closeChanged || closeAction === empty) {
                        closeAction = SettingsCategoryAction(1, onClose)
                        composerImpl.updateRememberedValue(closeAction)
                    }
                    // The close button gets the cached wrapper, not onClose itself.
                    showTitledContent(closeIcon, null, null, false, null, null, closeAction as Function0<*>, composerImpl, 0, 62)
                    val alignment = androidx.compose.ui.Alignment.Center
                    // The arguments 1.0f and true go to d2.k1_2, whose result is then passed to
                    // d2.d_2.D with 20f; this modifier and a centre-aligned measure policy make up
                    // the row node below.
                    val rowModifier = d2.d_2.D(d2.k1_2(1.0f, true), 20f, 0f, 2)
                    val measurePolicy = d2.n_2.c(alignment, false)
                    // The key hash, the composition locals and the materialized modifier are taken
                    // before the node starts, so the node built below receives the values of the
                    // current composition position.
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    // On first composition a new node is created with the captured constructor; on
                    // recomposition the existing node is reused. In both paths the setters below
                    // then apply the computed values to it.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    // Remember blocks read slots in order, so each changed and rememberedValue
                    // pair must run on every composition in this same sequence, or later slots
                    // would be read misaligned.
                    val queryChangeChanged = composerImpl.changed(onQueryChange)
                    var queryChangeAction = composerImpl.rememberedValue()
                    if (queryChangeChanged || queryChangeAction === empty) {
                        queryChangeAction = ResultLambda(9, onQueryChange)
                        composerImpl.updateRememberedValue(queryChangeAction)
                    }
                    val onQueryChangeWrapped = queryChangeAction as Function1<*, *>
                    val controllerChanged = composerImpl.changed(controller)
                    var controllerAction = composerImpl.rememberedValue()
                    if (controllerChanged || controllerAction === empty) {
                        // The ClearActionLambda is cached against controller, so a new controller
                        // instance gets a new callback on the next composition.
                        controllerAction = ClearActionLambda(controller, 1)
                        composerImpl.updateRememberedValue(controllerAction)
                    }
                    // The search bar is composed between startReusableNode and endNode, so it
                    // becomes a child of the row node. It is wired to the requester via
                    // focusRequester.
                    RichTextComponents.showSearchBar(query, onQueryChangeWrapped, false, 0, controllerAction as Function1<*, *>, modifier.focusRequester(requester), composerImpl, 0, 12)
                    // There is no key check here, so the CoroutineAction is created once per slot
                    // lifetime.
                    var effect = composerImpl.rememberedValue()
                    if (effect === empty) {
                        effect = CoroutineAction(requester, null, 4)
                        composerImpl.updateRememberedValue(effect)
                    }
                    // Under the constant Unit key the effect starts on the first composition and
                    // is not restarted by later recompositions.
                    ComposerUtils.launchedEffect(composerImpl, unit, effect as Function2<*, *, *>)
                    // Closes the row node; everything emitted after this is a sibling of the row,
                    // not a child.
                    composerImpl.endNode()
                    val mapIcon: ContentHolder
                    // Reading fileState.value during composition subscribes this body, so a change
                    // of file recomposes it and rebuilds the icon.
                    if ((fileState.value as File?) == null) {
                        mapIcon = ResourceImage(R.drawable.ic_web, 6, null)
                    } else {
                        val file = fileState.value as File
                        val name = file.name
                        // A file whose parsed name has no flag bitmap falls back to ic_map, and no
                        // file at all shows ic_web.
                        val bitmap = CountryFlags.getBitmap(FileUtils.parseName(name))
                        mapIcon = if (bitmap != null) BitmapImage(bitmap, null, 6) else ResourceImage(R.drawable.ic_map, 6, null)
                    }
                    val dropDownIcon = ImageElement(VerticalPosition.BOTTOM, ResourceImage(R.drawable.ic_arrow_basic_down, 6, null))
                    // changedInstance compares by reference, so InitAction is rebuilt only when a
                    // different Context object arrives.
                    val contextChanged = composerImpl.changedInstance(context)
                    var openAction = composerImpl.rememberedValue()
                    if (contextChanged || openAction === empty) {
                        openAction = InitAction(context, 0)
                        composerImpl.updateRememberedValue(openAction)
                    }
                    showTitledContent(mapIcon, dropDownIcon, null, false, null, null, openAction as Function0<*>, composerImpl, 0, 60)
                    // onMenuClick is passed straight through with no remember slot.
                    showTitledContent(ResourceImage(R.drawable.ic_menu, 6, null), null, null, false, null, null, onMenuClick, composerImpl, 0, 62)
                } else {
                    // When shouldExecute declines, skipping to the group end keeps the slot table
                    // aligned without re-emitting any content.
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                // The slot layout differs from case 2: there is no Context, and captured4 holds a
                // SettingsViewModel.
                val onClose = captured0 as Function1<*, *>
                val onMenuClick = captured1 as Function0<*>
                val query = captured2 as l5.w_2
                val onQueryChange = captured3 as Function1<*, *>
                val viewModel = captured4 as SettingsViewModel
                val controller = captured5 as w4.y1_2
                val requester = captured6 as FocusRequester
                val selectedState = captured7 as State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val active = (changed and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, active)) {
                    val closeIcon = ResourceImage(R.drawable.ic_cross_2, 6, null)
                    val closeChanged = composerImpl.changed(onClose)
                    var closeAction = composerImpl.rememberedValue()
                    if (closeChanged || closeAction === empty) {
                        // Cases 2, 3 and 4 pass 1, 2 and 3 respectively as the first
                        // SettingsCategoryAction argument.
                        closeAction = SettingsCategoryAction(2, onClose)
                        composerImpl.updateRememberedValue(closeAction)
                    }
                    showTitledContent(closeIcon, null, null, false, null, null, closeAction as Function0<*>, composerImpl, 0, 62)
                    val alignment = androidx.compose.ui.Alignment.Center
                    var n = 1f
                    if (n <= 0.0) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val rowModifier = d2.d_2.D(d2.k1_2(if (1f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 20f, 0f, 2)
                    val measurePolicy = d2.n_2.c(alignment, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    // The non-short-circuit or ensures that all three changed calls run on every
                    // composition and consume their slots even when an earlier one already reports
                    // a change.
                    val actionChanged = composerImpl.changed(query) or composerImpl.changedInstance(viewModel) or composerImpl.changed(controller)
                    var searchAction = composerImpl.rememberedValue()
                    if (actionChanged || searchAction === empty) {
                        searchAction = DispatchLambda(20, query, viewModel, controller)
                        composerImpl.updateRememberedValue(searchAction)
                    }
                    // Unlike cases 2 and 4, onQueryChange is passed unwrapped here, and the cached
                    // DispatchLambda is rebuilt when query, viewModel or controller changes.
                    RichTextComponents.showSearchBar(query, onQueryChange, false, 0, searchAction as Function1<*, *>, modifier.focusRequester(requester), composerImpl, 0, 12)
                    var effect = composerImpl.rememberedValue()
                    if (effect === empty) {
                        effect = CoroutineAction(requester, null, 5)
                        composerImpl.updateRememberedValue(effect)
                    }
                    ComposerUtils.launchedEffect(composerImpl, unit, effect as Function2<*, *, *>)
                    composerImpl.endNode()
                    // Reading selectedState.value here subscribes the header to selection changes.
                    // The value must be a non-null AddressLookupResult or the cast throws.
                    val selectedIcon = ResourceImage(android.support.v4.media.session.b_2.H(selectedState.value as AddressLookupResult), 4, ComposableLambda.headerIconStyle)
                    val dropDownIcon = ImageElement(VerticalPosition.BOTTOM, ResourceImage(R.drawable.ic_arrow_basic_down, 6, null))
                    // The loop below makes one remember call per entry, so the number of slots
                    // varies with the entry count. The replace group confines that variation so it
                    // cannot shift the slots that follow.
                    composerImpl.startReplaceGroup(-232801294)
                    val entries = AddressLookup.getEntries()
                    val items = ArrayList<OptionalItem>(fk0.r_2.k(entries, 10))
                    // getEntries must return an ArrayList of AddressLookupResult, or this cast
                    // throws.
                    for (entry in entries as ArrayList<AddressLookupResult>) {
                        val entryIcon = ResourceImage(android.support.v4.media.session.b_2.H(entry), 4, ComposableLambda.entryIconStyle)
                        val entryText = AnnotatedText(entry.label, null, 0L, 0L, null, 254)
                        // An entry counts as selected when its id equals the id of the current
                        // selection; for example, with ids 3 and 3 the item is marked selected.
                        val selected = (selectedState.value as AddressLookupResult).id == entry.id
                        // Each entry's DispatchFunction is keyed on selectedState, the entry's
                        // ordinal and the viewModel. With or, all three checks run for every
                        // entry.
                        val entryChanged = composerImpl.changed(selectedState) or composerImpl.changed(entry.ordinal) or composerImpl.changedInstance(viewModel)
                        var selectAction = composerImpl.rememberedValue()
                        if (entryChanged || selectAction === empty) {
                            selectAction = DispatchFunction(15, entry, viewModel, selectedState)
                            composerImpl.updateRememberedValue(selectAction)
                        }
                        val onSelect = selectAction as Function0<*>
                        items.add(OptionalItem(entryIcon, null, entryText, selected, false, onSelect, 18))
                    }
                    composerImpl.endReplaceGroup()
                    // The menu is built from the freshly assembled item list on each execution of
                    // this body.
                    MoreMenu(selectedIcon, dropDownIcon, null, items, false, null, null, composerImpl, 0, 244)
                    showTitledContent(ResourceImage(R.drawable.ic_menu, 6, null), null, null, false, null, null, onMenuClick, composerImpl, 0, 62)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val onClose = captured0 as Function1<*, *>
                val onMenuClick = captured1 as Function0<*>
                val query = captured2 as l5.w_2
                val onQueryChange = captured3 as Function1<*, *>
                val viewModel = captured4 as SearchViewModel
                val controller = captured5 as w4.y1_2
                val requester = captured6 as FocusRequester
                val flagState = captured7 as State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val active = (changed and 3) != 2
                // The skip bit is extracted separately, but it feeds the same shouldExecute check
                // as in cases 2 and 3.
                val skipBit = changed and 1
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, skipBit, active)) {
                    val closeIcon = ResourceImage(R.drawable.ic_cross_2, 6, null)
                    val closeChanged = composerImpl.changed(onClose)
                    var closeAction = composerImpl.rememberedValue()
                    if (closeChanged || closeAction === empty) {
                        closeAction = SettingsCategoryAction(3, onClose)
                        composerImpl.updateRememberedValue(closeAction)
                    }
                    showTitledContent(closeIcon, null, null, false, null, null, closeAction as Function0<*>, composerImpl, 0, 62)
                    val alignment = androidx.compose.ui.Alignment.Center
                    val rowModifier = d2.d_2.D(d2.k1_2(1.0f, true), 20f, 0f, 2)
                    val measurePolicy = d2.n_2.c(alignment, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    val queryChangeChanged = composerImpl.changed(onQueryChange)
                    var queryChangeAction = composerImpl.rememberedValue()
                    if (queryChangeChanged || queryChangeAction === empty) {
                        queryChangeAction = ResultLambda(12, onQueryChange)
                        composerImpl.updateRememberedValue(queryChangeAction)
                    }
                    val onQueryChangeWrapped = queryChangeAction as Function1<*, *>
                    // This is the only case that passes a non-constant third argument to
                    // showSearchBar: the negation of flagState, which must hold a non-null
                    // Boolean.
                    val searchEnabled = !(flagState.value as Boolean)
                    // DispatchLambda receives viewModel before query here, the reverse of case 3,
                    // and uses the code 23.
                    val actionChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(query) or composerImpl.changed(controller)
                    var searchAction = composerImpl.rememberedValue()
                    if (actionChanged || searchAction === empty) {
                        searchAction = DispatchLambda(23, viewModel, query, controller)
                        composerImpl.updateRememberedValue(searchAction)
                    }
                    RichTextComponents.showSearchBar(query, onQueryChangeWrapped, searchEnabled, 0, searchAction as Function1<*, *>, modifier.focusRequester(requester), composerImpl, 0, 8)
                    var effect = composerImpl.rememberedValue()
                    if (effect === empty) {
                        effect = CoroutineAction(requester, null, 6)
                        composerImpl.updateRememberedValue(effect)
                    }
                    ComposerUtils.launchedEffect(composerImpl, unit, effect as Function2<*, *, *>)
                    composerImpl.endNode()
                    showTitledContent(ResourceImage(R.drawable.ic_menu, 6, null), null, null, false, null, null, onMenuClick, composerImpl, 0, 62)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // This branch serves case 5 and any caseIndex outside 0 to 4. captured0 may be
                // null, but the other slots are cast to non-null types.
                val selectedValue = captured0 as Long?
                val onChange = captured1 as Function1<*, *>
                val model = captured2 as e3.g0_2
                val range = captured3 as al0.i_2
                val formatter = captured4 as z2.u1_2
                val constraints = captured5 as z2.s1_2
                val colors = captured6 as z2.r1_2
                val requester = captured7 as FocusRequester
                val composer = p1 as androidx.compose.runtime.Composer
                // p2 is ignored. The captured values, the composer and updateChangedFlags(1) are
                // forwarded to z2.p1.a, and the branch returns Unit.
                z2.p1.a(selectedValue, onChange, model, range, formatter, constraints, colors, requester, composer, ComposerUtils.updateChangedFlags(1))
                return unit
            }
        }
    }
}
