/*
 * Runs one of many Compose screen bodies, or one backup-restore step, chosen by the integer type
 * given at construction. Each constructor maps its arguments onto the five untyped fields p1 to
 * p5, and invoke casts them back to the types its branch expects, so a value in the wrong slot
 * throws at the cast. Most Compose branches share one shape: they decide from the changed bits
 * whether to run, remember callbacks in the composer's slots so they survive recomposition, and
 * wrap conditional parts in keyed replace groups. The other Compose branches forward their values
 * straight to another composable. Branch 16 is not Compose at all: it gets a ZipEntry and an
 * InputStream where the others get the composer and the changed bits.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chart.track

import runtime.ComposerUtils
import app.actions.SimpleAction
import app.dialog.BaseDrawerActivity
import app.area.AreaDownloading
import app.area.AreaFailed
import app.area.AreaLoaded
import app.area.Mode
import app.area.SearchArea
import app.drive.ActionRunner as RestoreStepLambda
import app.search3.SearchCachesFullFragment
import app.compose.CallbackAction as ActionLambda
import app.compose.IntStateSetter as SizeChangedLambda
import app.fullscreen.ErrorState
import app.empty.EmptyStates
import app.ui.filter.FilterSections
import app.filter.MeasuredSizeLambda
import app.settings.ui2.CoroutineAction as FocusRequestEffect
import app.dashboard.edit.ComposeContentLambda as HostedContentLambda
import app.options.OptionList
import app.point.PointActions
import app.ui.actions.PointDetailViewModel
import app.ui.actions.PointMapContent
import app.backup5.BackupHandler
import routeplanner.RouteTrackUtils
import app.ui2.ScreenContentLambda2 as IconSlotLambda
import app.routeplanner.PlannerPanelLambda
import app.rows.ItemRows
import app.core3.ClearActionLambda as KeyboardActionLambda
import app.core3.LocationPickLambda as QueryChangeLambda
import app.core3.ContactPickerFragment as SearchModel
import androidx.compose.runtime.MutableState as SelectionListener
import app.sheet.SheetComposables
import app.sheet.SheetOpenEffect
import app.sheet.SheetValueEffect
import theme.ColorScheme as AppColors
import theme.ThemeSelector as ThemeLocals
import app.library.StateSetterLambda as StateToggleLambda
import app.ui6.AnnotatedText
import app.ui6.ToggleAction2 as DismissLambda
import app.widgets.PanelHeaders
import app.widgets.PanelItem
import app.widgets.PanelState
import app.ui6.ResourceImage
import app.ui6.ComponentsKt
import androidx.compose.foundation.layout.padding
import app.widgets.SearchInputs
import app.compose.PanelContent as TextSlotLambda
import app.widgets.Widgets
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.LayoutWeightElement as k1_2
import app.layout.compose.m1_2
import app.layout.compose.u2_2
import androidx.compose.foundation.layout.PaddingValues
import d4.ColorFormat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import kotlin.NoWhenBranchMatchedException as b0_2
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.materialize
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.SoftwareKeyboardController as y1_2
import androidx.compose.foundation.ScrollState
import app.ui8.b6_2
import androidx.compose.material3.DrawerState as p3_2
import androidx.compose.material3.DrawerValue as q3_2
import androidx.compose.material3.SheetState as u7
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref
import app.coroutine3.combinedClickable

/**
 * Compose content and callback lambdas of several screens, the one to run is selected by [type].
 */
class ComposeLambdaUnbuiltCases(
    /** Not used, only distinguishes this constructor. */
    marker: Int,
    /** Type of lamdda function. */
    @JvmField val type: Int,
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?,
    @JvmField val p4: Any?,
    @JvmField val p5: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes type to 0 and stores the arguments as p1 = state, p2 = listener, p3 = secondState, p4
     * = thirdState and p5 = options, so options moves from the second parameter to the last field.
     */
    constructor(
        state: MutableState<*>,
        options: OptionList,
        listener: SelectionListener<Any?>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) : this(0, 0, state, listener, secondState, thirdState, options)

    /**
     * The first argument goes to p2 and the second to p1. The second parameter is typed
     * MutableState, while every value parameter of the next constructor is Any?, so Kotlin's
     * overload resolution picks this constructor whenever the second argument is statically a
     * MutableState. Swapping a caller's arguments therefore changes which field each value lands
     * in.
     */
    constructor(
        p2: Any?,
        p1: MutableState<*>,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        type: Int,
    ) : this(0, type, p1, p2, p3, p4, p5)

    /**
     * Stores the values in field order. The type argument comes last here, although it is the
     * second parameter of the primary constructor.
     */
    constructor(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        type: Int,
    ) : this(0, type, p1, p2, p3, p4, p5)

    /**
     * Builds a branch 8 instance with p1 = visibleState, p2 = item, p3 = items, p4 = onClose and
     * p5 = panelState.
     */
    constructor(
        item: PanelItem?,
        items: List<*>,
        onClose: Function0<*>,
        panelState: PanelState,
        visibleState: MutableState<*>,
        otherState: MutableState<*>,
    ) : this(0, 8, visibleState, item, items, onClose, panelState)

    /**
     * Builds a branch 7 instance with p1 = visibleState, p2 = selectedState, p3 = item, p4 =
     * listProvider and p5 = panelState. Branch 7 reads p1 as the flag that shows the list and p2
     * as the selection value.
     */
    constructor(
        item: PanelItem?,
        listProvider: Function0<*>,
        panelState: PanelState,
        visibleState: MutableState<*>,
        selectedState: MutableState<*>,
    ) : this(0, 7, visibleState, selectedState, item, listProvider, panelState)

    /**
     * In the Compose branches the first argument must be a Composer, the second must be the Int
     * changed bits, and the result is Unit. Branch 16 instead takes a ZipEntry and an InputStream
     * and always returns true. Any type without its own branch falls through to the else branch.
     */
    override fun invoke(
        composer: Any?,
        changed: Any?,
    ): Any? {
        // Read only by branch 3.
        val fallbackInsetSides = 5
        // This is a local, so it starts as null on every call. Only branch 8 sets it, to record
        // that a PanelHeader was emitted.
        var headerShown: Unit? = null
        // The value of the matching branch is the result of invoke.
        return when (type) {
            // Forwards p1 to p5 to EmptyStates.EmptyStateLayout without consulting changed, and
            // passes a fixed value through ComposerUtils.updateChangedFlags instead. The casts
            // require p4 to be a Modifier and p5 a String, whatever the local names suggest. A
            // null or a value of another type throws at the cast.
            1 -> {
                val sheetState = p1 as d3.d_2
                val sheetContent = p2 as androidx.compose.runtime.internal.ComposableLambda
                val content = p3 as androidx.compose.runtime.internal.ComposableLambda
                val sheetPeekHeight = p4 as androidx.compose.ui.Modifier
                val setSheetPeekHeight = p5 as String
                EmptyStates.EmptyStateLayout(
                    sheetState,
                    sheetContent,
                    content,
                    sheetPeekHeight,
                    setSheetPeekHeight,
                    composer as androidx.compose.runtime.Composer,
                    ComposerUtils.updateChangedFlags(433),
                )
                Unit
            }
            // Builds a full-width panel with the theme's background colour. The first argument to
            // u1.h_2.h is the result of RouteTrackUtils.hasAtLeastTwoItems on the list held in
            // p1's state. p2 must be a MutableIntState, because it is handed to the remembered
            // SizeChangedLambda.
            2 -> {
                val targetPoint: State<*> = p1 as MutableState<*>
                val startPoint = p2 as androidx.compose.runtime.MutableIntState
                val pointsList = p3 as State<*>
                val viewModel = p4 as RoutePlannerActivity
                val openChart = p5 as androidx.compose.material3.BottomSheetScaffoldState
                val changedFlags = changed as Int
                val pointChanged = RoutePlannerActivity.defaultFlags
                // Only the low two bits of changed matter here: when they equal 2, shouldCompose
                // is false, and ComposerUtils.shouldExecute combines that with the force bit to
                // decide whether the body runs. For example, changed = 6 gives low bits 2 and
                // force bit 0, while changed = 7 gives low bits 3 and force bit 1.
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = changedFlags and 1
                val composerImpl = composer as Composer
                // When this returns false, the else side calls skipToGroupEnd, which keeps what
                // the previous composition produced for this group.
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    // Reading value during composition makes this body recompose when p1's list
                    // changes. The value must be a List, or the cast throws.
                    val trackDisabled = RouteTrackUtils.hasAtLeastTwoItems(targetPoint.value as List<*>)
                    // The colour comes from the AppColors that an ancestor provides through
                    // ThemeLocals.primaryStyle, read with consume.
                    val background = foundation.ModifierExtensions.background(
                        SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier, 1.0f),
                        (composerImpl.consume(ThemeLocals.primaryStyle) as AppColors).background,
                        ColorFormat.RECTANGLE,
                    )
                    // The size listener is created only when O returns the androidx.compose.runtime.Composer.Empty sentinel and
                    // is then stored with m0. Otherwise the stored instance is used.
                    var sizeListener = composerImpl.rememberedValue()
                    if (sizeListener === androidx.compose.runtime.Composer.Empty) {
                        // The slot has no key, so the listener keeps the p2 instance captured on
                        // first composition, even if a later call passes another MutableIntState.
                        sizeListener = SizeChangedLambda(startPoint, 1)
                        composerImpl.updateRememberedValue(sizeListener)
                    }
                    // The content slot is a PlannerPanelLambda over p3, p4 (the
                    // RoutePlannerActivity) and p5 (the BottomSheetScaffoldState). It is wrapped
                    // with ComposableLambdaFactory.rememberComposableLambda under a fixed key.
                    u1.h_2.h(
                        trackDisabled,
                        t4.l_2.q(background, sizeListener as Function1<*, *>),
                        null,
                        null,
                        null,
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-1046612834, PlannerPanelLambda(pointsList, viewModel, openChart), composerImpl),
                        composerImpl,
                        196608,
                        28,
                    )
                } else {
                    // Taken when the skip check fails. No slots are read, so none of the
                    // remembered values above are touched.
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Passes p4's content to b6_2.d, wrapped together with p3, p5 and p2. It also passes a
            // state obtained from b6_2.h starting at DrawerValue.Closed, black at 60% alpha, and
            // SheetComposables.dragHandle. A remembered Boolean, false on first composition, picks
            // which of two effects runs afterwards. p1 must be an ErrorState, p2 a Function0, p3 a
            // LayoutDirection and p5 a CoroutineScope.
            3 -> {
                val factory = p1 as ErrorState
                val onExpandScreenRequest = p2 as Function0<*>
                val onExpandScreenRequest2 = p3 as androidx.compose.ui.unit.LayoutDirection
                val chart = p4 as androidx.compose.runtime.internal.ComposableLambda
                val modifier = p5 as kotlinx.coroutines.CoroutineScope
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    val animationState = b6_2.h(q3_2.Closed, composerImpl, 6)
                    // Remembered slots are matched by position, so the rememberedValue calls in
                    // this branch must happen in the same order on every composition. The flag is
                    // created once, as false, and then kept.
                    var rememberedState = composerImpl.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (rememberedState === empty) {
                        rememberedState = androidx.compose.runtime.mutableStateOf(java.lang.Boolean.FALSE)
                        composerImpl.updateRememberedValue(rememberedState)
                    }
                    val collapseBottomSheetRequest = rememberedState as MutableState<*>
                    // The flag is read once here, for the value passed to b6_2.d, and again below
                    // to choose the effect. Both reads see the same value within one composition
                    // unless it is written in between.
                    val requested = collapseBottomSheetRequest.value as Boolean
                    val scrimColor = d4.ColorFormat.withAlpha(0.6f, d4.ColorFormat.BLACK)
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val insetsCache = u2_2.w
                    val insets = d2.d_2.p(composerImpl).l
                    // The sheet insets use the sides value 10, unless factory.alignment is
                    // androidx.compose.ui.Alignment.Start, in which case fallbackInsetSides (5) is used.
                    val insetSides = if (factory.alignment != androidx.compose.ui.Alignment.Start) 10 else fallbackInsetSides
                    val sheetModifier = d2.d_2.n(modifierCompanion, m1_2(insets, insetSides))
                    // The content handed in is a ComposeLambda built from p3, the state above, p4,
                    // p5 and p2, in that order.
                    b6_2.d(
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(
                            1028086844,
                            ComposeLambda(onExpandScreenRequest2, animationState, chart, modifier, onExpandScreenRequest, 4),
                            composerImpl,
                        ),
                        sheetModifier,
                        animationState,
                        requested,
                        scrimColor,
                        SheetComposables.dragHandle,
                        composerImpl,
                        221190,
                    )
                    // Two keyed replace groups keep the two effects apart. When the flag flips,
                    // the old branch's group is removed along with its remembered effect, and the
                    // new branch finds Composer.Empty and builds its effect afresh.
                    if (!(collapseBottomSheetRequest.value as Boolean)) {
                        composerImpl.startReplaceGroup(1744430273)
                        val stateChanged = composerImpl.changed(animationState)
                        var effect = composerImpl.rememberedValue()
                        // SheetOpenEffect is rebuilt only when the state object from b6_2.h
                        // changes, and it is launched under the constant key Unit. It receives
                        // both that state and the flag state.
                        if (stateChanged || effect === empty) {
                            effect = SheetOpenEffect(animationState, collapseBottomSheetRequest, null, 0)
                            composerImpl.updateRememberedValue(effect)
                        }
                        ComposerUtils.launchedEffect(composerImpl, Unit, effect as Function2<*, *, *>)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(1744731686)
                        // The value returned by c() is the effect key, so the effect gets a new
                        // key each time that value changes. The effect object itself is rebuilt
                        // only when the state or p2 changes.
                        val sheetValue = animationState.c()
                        val inputsChanged = composerImpl.changed(animationState) or composerImpl.changed(onExpandScreenRequest)
                        var effect = composerImpl.rememberedValue()
                        if (inputsChanged || effect === empty) {
                            effect = SheetValueEffect(animationState, onExpandScreenRequest, null, 0)
                            composerImpl.updateRememberedValue(effect)
                        }
                        ComposerUtils.launchedEffect(composerImpl, sheetValue, effect as Function2<*, *, *>)
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                // Provides p1 as LocalLayoutDirection to content built from HostedContentLambda
                // over p2, p3, p4 and p5. Inside this branch the name type means the DrawerState
                // from p2 and shadows the field. The when has already read the field, so the
                // shadowing does not change which branch runs.
                val expandScreen = p1 as androidx.compose.ui.unit.LayoutDirection
                val type = p2 as p3_2
                val contentHolder = p3 as androidx.compose.runtime.internal.ComposableLambda
                val toggleAction = p4 as kotlinx.coroutines.CoroutineScope
                val finish = p5 as Function0<*>
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    ComposerUtils.provide(
                        LocalLayoutDirection.provides(expandScreen),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(
                            1353961340,
                            HostedContentLambda(type, contentHolder, toggleAction, finish, 9),
                            composerImpl,
                        ),
                        composerImpl,
                        56,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Lays out a back icon button followed by a weighted, centred box that holds a search
            // field. p1 must be a MutableState of TextFieldValue, p2 the Function0 that the back
            // button runs, p3 a SearchModel, p4 a SoftwareKeyboardController and p5 a
            // FocusRequester.
            5 -> {
                val screenVisible = p2 as Function0<*>
                val navigate = p1 as MutableState<*>
                val onVisibilityChanged = p3 as SearchModel
                val mode = p4 as y1_2
                val focusTarget = p5 as androidx.compose.ui.focus.FocusRequester
                val changedFlags = changed as Int
                val empty = androidx.compose.runtime.Composer.Empty
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = changedFlags and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    val backIcon = ResourceImage(R.drawable.ic_arrow_complex_left, 6, null)
                    val backChanged = composerImpl.changed(screenVisible)
                    var backAction = composerImpl.rememberedValue()
                    // The back action is rebuilt only when changed reports p2 as different from
                    // the value stored last time. Otherwise the remembered ActionLambda is reused.
                    if (backChanged || backAction === empty) {
                        backAction = ActionLambda(28, screenVisible)
                        composerImpl.updateRememberedValue(backAction)
                    }
                    ComponentsKt.iconButton(
                        backIcon, null, null, false, null, null,
                        backAction as Function0<*>, composerImpl, 0, 62,
                    )
                    val alignment = androidx.compose.ui.Alignment.Center
                    val modifierCompanion = androidx.compose.ui.Modifier
                    // LayoutWeightElement(1.0f, true) gives the box weight 1 with fill on, so it
                    // takes the space left along its parent's main axis. The result is then passed
                    // through d2.d_2.D with 20 and 0.
                    val weightedModifier = d2.d_2.D(k1_2(1.0f, true), 20.0f, 0.0f, 2)
                    val measurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    // materialize resolves the modifier against the current composition locals
                    // before it is set on the node.
                    val materialized = composerImpl.materialize(weightedModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // Emits the box's layout node in place. A new node is created while inserting;
                    // otherwise the existing one is reused. The measure policy, locals, key hash
                    // and modifier are then set on it. Everything emitted before endNode becomes a
                    // child of this node, so the search field and the focus effect must stay
                    // between these calls.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, ComposeUiNode.SetModifier)
                    val value = navigate.value as androidx.compose.ui.text.input.TextFieldValue
                    // changedInstance compares p3 by identity, while changed compares the state by
                    // equality. Either difference rebuilds the query callback, so it holds the
                    // current p3 and state.
                    val queryChanged = composerImpl.changed(navigate) or composerImpl.changedInstance(onVisibilityChanged)
                    var onQueryChange = composerImpl.rememberedValue()
                    if (queryChanged || onQueryChange === empty) {
                        onQueryChange = QueryChangeLambda(onVisibilityChanged, navigate, 1)
                        composerImpl.updateRememberedValue(onQueryChange)
                    }
                    // The keyboard callback is keyed only on the controller in p4 and is rebuilt
                    // when that changes.
                    val keyboardChanged = composerImpl.changed(mode)
                    var onKeyboardAction = composerImpl.rememberedValue()
                    if (keyboardChanged || onKeyboardAction === empty) {
                        onKeyboardAction = KeyboardActionLambda(mode, 0)
                        composerImpl.updateRememberedValue(onKeyboardAction)
                    }
                    SearchInputs.SearchInputField(
                        value,
                        onQueryChange as Function1<*, *>,
                        false,
                        0,
                        onKeyboardAction as Function1<*, *>,
                        modifierCompanion.focusRequester(focusTarget),
                        composerImpl,
                        0,
                        12,
                    )
                    // The focus effect has no key, so it keeps the p5 requester captured on first
                    // composition.
                    var focusEffect = composerImpl.rememberedValue()
                    if (focusEffect === empty) {
                        focusEffect = FocusRequestEffect(focusTarget, null, 2)
                        composerImpl.updateRememberedValue(focusEffect)
                    }
                    ComposerUtils.launchedEffect(composerImpl, Unit, focusEffect as Function2<*, *, *>)
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Chooses what to show from the Mode held in p1. SearchArea and AreaLoaded call
            // renderContent on the SearchCachesFullFragment in p2, with the ScrollState in p3 and
            // the padding in p4. AreaDownloading shows the downloading text with its progress, and
            // AreaFailed shows its reason; both are padded by p5.
            6 -> {
                val modifierCompanion = androidx.compose.ui.Modifier
                val dismissContact = p1 as State<*>
                val viewModel = p2 as SearchCachesFullFragment
                val onVisibilityChanged = p3 as ScrollState
                val showContact = p4 as PaddingValues
                val contentPadding = p5 as PaddingValues
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    val value = dismissContact.value as Mode
                    if (value !is SearchArea && value !is AreaLoaded) {
                        if (value is AreaDownloading) {
                            // Each outcome has its own replace-group key, so switching to another
                            // Mode discards what the previous outcome remembered.
                            composerImpl.startReplaceGroup(-706370255)
                            val formatArgs = arrayOf<AnnotatedText>()
                            ComponentsKt.EmptyStateLayout(
                                null,
                                AnnotatedText(R.string.downloading, formatArgs, 0L, 252),
                                null,
                                null,
                                value.progress,
                                modifierCompanion.padding(contentPadding),
                                composerImpl,
                                64,
                                45,
                            )
                            composerImpl.endReplaceGroup()
                        } else {
                            if (value !is AreaFailed) {
                                // Reached only for a Mode that is none of the four handled types.
                                // The throw happens before any group is started.
                                throw b0_2()
                            }
                            composerImpl.startReplaceGroup(-706028480)
                            ComponentsKt.ItemRow(
                                value.reason,
                                modifierCompanion.padding(contentPadding),
                                null,
                                composerImpl,
                                8,
                                12,
                            )
                            composerImpl.endReplaceGroup()
                        }
                    } else {
                        composerImpl.startReplaceGroup(-706524263)
                        viewModel.renderContent(onVisibilityChanged, showContact, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Shows a PanelHeader for the PanelItem in p3, or EmptyPanelHeader when p3 is null.
            // Then, only while p1's Boolean is true, it shows a SelectableItemList of the list
            // returned by p4, with p2's Boolean as the selection value. p4 is invoked on every
            // composition that shows the list, and its result must be a List.
            7 -> {
                val horizontalPadding = p3 as PanelItem?
                val verticalPadding = p4 as Function0<*>
                val panelState = p5 as PanelState
                val title: State<*> = p1 as MutableState<*>
                val text = p2 as MutableState<*>
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    // shown becomes Unit exactly when a PanelHeader is emitted, and the test after
                    // it picks EmptyPanelHeader for the null case. Each side starts a group even
                    // when it is empty, so the group structure stays the same whichever path runs.
                    val shown: Unit?
                    if (horizontalPadding == null) {
                        composerImpl.startReplaceGroup(-1086341321)
                        composerImpl.endReplaceGroup()
                        shown = null
                    } else {
                        composerImpl.startReplaceGroup(-1086341320)
                        PanelHeaders.PanelHeader(panelState, horizontalPadding, null, null, null, composerImpl, 64, 28)
                        composerImpl.endReplaceGroup()
                        shown = Unit
                    }
                    if (shown == null) {
                        composerImpl.startReplaceGroup(-1086266672)
                        PanelHeaders.EmptyPanelHeader(panelState, null, null, null, null, composerImpl, 0, 30)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1697611419)
                        composerImpl.endReplaceGroup()
                    }
                    if (title.value as Boolean) {
                        composerImpl.startReplaceGroup(-1086183406)
                        val list = verticalPadding.invoke() as List<*>
                        val selected = text.value as Boolean
                        // changed(null) stores null on the first pass and compares null with null
                        // afterwards, so in practice onToggle is built once. It keeps p2's state
                        // object from that first composition.
                        val nullChanged = composerImpl.changed(null)
                        var onToggle = composerImpl.rememberedValue()
                        if (nullChanged || onToggle === androidx.compose.runtime.Composer.Empty) {
                            onToggle = StateToggleLambda(20, text)
                            composerImpl.updateRememberedValue(onToggle)
                        }
                        Widgets.SelectableItemList(list, selected, onToggle as Function0<*>, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1085954688)
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Makes the same header choice as branch 7, but tracks it in headerShown. It then
            // always shows a SelectableItemList of p3, with p1's Boolean as its second argument
            // and a DismissLambda over p4 and p1 as its callback.
            8 -> {
                val contact = p2 as PanelItem?
                val onDismiss = p3 as List<*>
                val onClose = p4 as Function0<*>
                val panelState = p5 as PanelState
                val visibleState = p1 as MutableState<*>
                val changedFlags = changed as Int
                val empty = androidx.compose.runtime.Composer.Empty
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    if (contact == null) {
                        composerImpl.startReplaceGroup(1800217603)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(1800217604)
                        PanelHeaders.PanelHeader(panelState, contact, null, null, null, composerImpl, 64, 28)
                        composerImpl.endReplaceGroup()
                        // Setting headerShown here is what makes the test below skip
                        // EmptyPanelHeader.
                        headerShown = Unit
                    }
                    if (headerShown == null) {
                        composerImpl.startReplaceGroup(1800292252)
                        PanelHeaders.EmptyPanelHeader(panelState, null, null, null, null, composerImpl, 0, 30)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1604496615)
                        composerImpl.endReplaceGroup()
                    }
                    val visible = visibleState.value as Boolean
                    val closeChanged = composerImpl.changed(onClose)
                    var onItemsDismiss = composerImpl.rememberedValue()
                    // Rebuilt whenever changed reports p4 as different, so the callback uses the
                    // current onClose. It keeps p1 from the composition that built it.
                    if (closeChanged || onItemsDismiss === empty) {
                        onItemsDismiss = DismissLambda(onClose, visibleState)
                        composerImpl.updateRememberedValue(onItemsDismiss)
                    }
                    Widgets.SelectableItemList(onDismiss, visible, onItemsDismiss as Function0<*>, composerImpl, 0)
                    // This empty group is emitted on every run, so a group always sits at this
                    // position.
                    composerImpl.startReplaceGroup(1800846284)
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Forwards the GcaType array in p1, the list in p2 and the three callbacks to
            // FilterSections.typeFilterSection, without checking changed.
            9 -> {
                val types = p1 as Array<com.dradenia.android.library.geocaching.view.model.GcaType>
                val typeFlags = p2 as List<*>
                val onTypeFlagsChanged = p3 as Function2<*, *, *>
                val onNext = p4 as Function0<*>
                val onPrevious = p5 as Function0<*>
                FilterSections.typeFilterSection(
                    types,
                    typeFlags,
                    onTypeFlagsChanged,
                    onNext,
                    onPrevious,
                    composer as androidx.compose.runtime.Composer,
                    ComposerUtils.updateChangedFlags(1),
                )
                Unit
            }
            // Forwards to FilterSections.filterChipRow without checking changed. p1 may be null,
            // while p2 must be a Modifier, p3 an AnnotatedText, p4 a List and p5 a Function2.
            10 -> {
                val labels = p1 as Float?
                val modifier = p2 as androidx.compose.ui.Modifier
                val onToggle = p3 as AnnotatedText
                val flags = p4 as List<*>
                val endContent = p5 as Function2<*, *, *>
                val composerApi = composer as androidx.compose.runtime.Composer
                val chartFlags = ComposerUtils.updateChangedFlags(513)
                FilterSections.filterChipRow(labels, modifier, onToggle, flags, endContent, composerApi, chartFlags)
                Unit
            }
            // Wraps the composable in p3 and p4's b call in one box aligned to TopStart that
            // passes its minimum constraints to its children. It reports the box's placement to a
            // MeasuredSizeLambda holding p1's state.
            11 -> {
                val renderer = p2 as androidx.compose.ui.Modifier
                val chartState = p1 as MutableState<*>
                val modifier = p3 as androidx.compose.runtime.internal.ComposableLambda
                val overlay = p4 as t2.c_2
                val onOverlayAction = p5 as Function0<*>
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = changedFlags and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    // The slot has no key, so the listener keeps the p1 state captured on first
                    // composition.
                    var sizeListener = composerImpl.rememberedValue()
                    if (sizeListener === androidx.compose.runtime.Composer.Empty) {
                        sizeListener = MeasuredSizeLambda(4, chartState)
                        composerImpl.updateRememberedValue(sizeListener)
                    }
                    // The listener is attached to p2's modifier before it is materialized, so it
                    // receives the coordinates of this box node.
                    val measuredModifier = renderer.onGloballyPositioned(sizeListener as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
                    val measurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, true)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = composerImpl.materialize(measuredModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, ComposeUiNode.SetModifier)
                    // p3 is invoked with changed 0 before p4's call. Both run between
                    // startReusableNode and endNode, so anything they emit belongs to this node,
                    // in that order.
                    modifier.invoke(composerImpl, 0)
                    overlay.b(onOverlayAction, composerImpl, 6)
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Forwards to showPointActions on the PointMapContent in p1, without checking changed.
            // p2 comes first, then the Point, the PointActions and the footer lambda.
            12 -> {
                val pointContent = p1 as PointMapContent
                val pointFlags = p2 as Function0<*>
                val colorScheme = p3 as Point
                val pointActions = p4 as PointActions
                val footer = p5 as androidx.compose.runtime.internal.ComposableLambda
                pointContent.showPointActions(
                    pointFlags,
                    colorScheme,
                    pointActions,
                    footer,
                    composer as androidx.compose.runtime.Composer,
                    ComposerUtils.updateChangedFlags(27649),
                )
                Unit
            }
            // Calls showDashboardLayout on p1 with the arguments in a different order from the
            // fields. The flags come first, then the BaseDrawerActivity from p4, the composer, the
            // Point from p5, the PointDetailViewModel from p3 and the Function0 from p2.
            13 -> {
                val dismissContact = p1 as PointMapContent
                val visible = p2 as Function0<*>
                val rowData = p3 as PointDetailViewModel
                val point = p4 as BaseDrawerActivity
                val findPoint = p5 as Point
                dismissContact.showDashboardLayout(
                    ComposerUtils.updateChangedFlags(24641),
                    point,
                    composer as androidx.compose.runtime.Composer,
                    findPoint,
                    rowData,
                    visible,
                )
                Unit
            }
            // Draws an ItemRow whose two text slots show p3 and p4 and whose icon slot shows p5,
            // with p2 as its Function2 callback. When p1 is non-null, the row's modifier goes
            // through combinedClickable with p1 and a remembered SimpleAction(13). When p1 is
            // null, the plain Modifier is used.
            14 -> {
                var modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
                val onItemClick = p1 as Function0<*>?
                val onClick = p2 as Function2<*, *, *>
                val onDismiss = p3 as AnnotatedText
                val content = p4 as AnnotatedText
                val horizontalPadding = p5 as ResourceImage
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    if (onItemClick != null) {
                        composerImpl.startReplaceGroup(374902865)
                        // Remembered once inside the non-null group. If p1 later becomes null, the
                        // group is removed, and the action is built again when p1 returns.
                        var clickExtra = composerImpl.rememberedValue()
                        if (clickExtra === androidx.compose.runtime.Composer.Empty) {
                            clickExtra = SimpleAction(13)
                            composerImpl.updateRememberedValue(clickExtra)
                        }
                        modifier = combinedClickable(modifier, false, null, onItemClick, clickExtra as Function0<*>, 239)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(374983899)
                        composerImpl.endReplaceGroup()
                    }
                    // The text slots use TextSlotLambda with 15 and 16 and the icon slot uses
                    // IconSlotLambda over p5, each wrapped through rememberComposableLambda under
                    // its own fixed key.
                    ItemRows.ItemRow(
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(1184275737, TextSlotLambda(15, onDismiss), composerImpl),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-195509576, TextSlotLambda(16, content), composerImpl),
                        null,
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(1339887094, IconSlotLambda(horizontalPadding, 5), composerImpl),
                        onClick,
                        false,
                        0.0f,
                        0.0f,
                        null,
                        null,
                        false,
                        false,
                        modifier,
                        composerImpl,
                        3126,
                        0,
                        4068,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            // Handles one archive entry during a restore; a directory entry is passed over with
            // true. For a file entry, p1 receives the entry and p2 is set to true before the
            // handlers in p3 are asked in order. Each element is cast to BackupHandler, so an
            // element of another type throws. If no handler restores the entry, p2 is reset to
            // false and p5 is invoked, and the result is still true.
            16 -> {
                val routeWaypoints = p1 as Ref.ObjectRef<Any?>
                val entityPoints = p2 as Ref.BooleanRef
                val codes = p3 as ArrayList<*>
                val backupFile = p4 as File
                val startActivity = p5 as RestoreStepLambda
                val mapUri = composer as ZipEntry
                val show = changed as InputStream
                if (!mapUri.isDirectory) {
                    // The entry and the flag are set before any handler runs, so a handler that
                    // throws leaves them describing this entry, with the flag still true.
                    routeWaypoints.element = mapUri
                    entityPoints.element = true
                    val fileName = mapUri.name
                    // the first handler that accepts the entry restores it
                    for (code in codes) {
                        val handler = code as BackupHandler
                        // Worked case: with handlers A and B, where A returns false and B true, A
                        // is asked first, then B restores the entry. The debug line names B's
                        // title, and invoke returns true at once, without running p5 or clearing
                        // the flag.
                        if (handler.restore(backupFile, show, fileName, startActivity)) {
                            val category = LogCategory.BACKUP
                            // The debug line is written only when the category's minimum level
                            // priority is at most 3. Without a set Logger.instance, LoggerDefault
                            // writes it.
                            if (category.minLevel.priority <= 3) {
                                val logger: ILogger? = Logger.logger
                                (logger ?: LoggerDefault).debug(
                                    Logger.tag(category, null),
                                    "restored '$fileName', by '${handler.title}'",
                                    null,
                                )
                            }
                            return true
                        }
                    }
                    // Reached only when every handler declined, including when the list in p3 is
                    // empty. p5 is then invoked once for this entry.
                    entityPoints.element = false
                    startActivity.invoke()
                    return true
                }
                // A directory entry changes neither ref, so only file entries reach the handlers.
                true
            }
            else -> {
                // Every type without its own branch lands here. It forwards three
                // ComposableLambdas, a Function0 and the SheetState in p5 to z2.e_2.b, without
                // checking changed.
                val modifier = p1 as androidx.compose.runtime.internal.ComposableLambda
                val setScreenWidth = p2 as androidx.compose.runtime.internal.ComposableLambda
                val bodyContent = p3 as androidx.compose.runtime.internal.ComposableLambda
                val position = p4 as Function0<*>
                val dismissContact = p5 as u7
                z2.e_2.b(
                    modifier,
                    setScreenWidth,
                    bodyContent,
                    position,
                    dismissContact,
                    composer as androidx.compose.runtime.Composer,
                    ComposerUtils.updateChangedFlags(3505),
                )
                Unit
            }
        }
    }
}
