@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui6

import kotlinx.coroutines.launch
import runtime.ComposerUtils
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.AndroidComposeView
import callbacks.StateCallback
import charts.ChartSettings
import charts.ChartStyle
import charts.ChartValue
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.features.backup.Backup
import com.dradenia.locus.features.backup.BackupManagerActivity
import com.google.android.gms.internal.measurement.z6_2
import dialogs.CloseAction
import fileshare.ShareFileAction
import fileshare.ShareFileState
import gestures.TransformBounds
import app.map.state.FloatAnimationAction as TransformJob
import gestures.TransformState
import labels.LabelLambda
import app.dispatch.DispatchAction as ScopeLambda
import layouts.SlotLayouts
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import mapevents.MapEventType
import weltatra.android.locus.R
import panels.PanelState
import panels.PanelView
import planner.PlannerMode
import planner.PlannerUiState
import planner.PlannerViewModel
import plannermodel.ActionItem
import plannermodel.InfoItem
import plannermodel.PlannerItem
import plannermodel.PointItem
import plannermodel.SectionItem
import plannerui.PlannerItemViews
import plannerui.PlannerRowScope
import pointdetail.PointActionsState
import pointdetail.PointDetail
import screens.ScreenContext
import settings.SettingsEntry
import settings.SettingsScreen
import shareui.ShareScreen
import app.about2.Page as TabSection
import tabs.TabsScreen
import theme.AppColors
import theme.AppTheme
import app.chart.TrackChart
import trackscreen.TrackScreen
import app.ui8.f9_2
import app.ui6.AnnotatedText as UiText

/**
 * The cases of app.ui6.ComposeLambda that no site of the program builds (every id but 5, and the
 * constructors that fix ids 6 and 8): its only site, RouteComposable, builds id 5. They stay out of
 * the build, lines unchanged; ComposeLambda throws for them.
 */
/**
 * Several composable lambdas merged into one class; [id] selects the body that runs.
 */
class ComposeLambdaUnbuiltCases(
    val id: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * The trailing id picks the branch. The Int before it is ignored.
     */
    constructor(first: Any?, second: Any?, third: Any?, unused: Int, id: Int) :
            this(id, first, second, third)

    /**
     * Fixes id 6 and reorders the arguments into the state, content, modifier order that branch 6
     * casts.
     */
    constructor(modifier: androidx.compose.ui.Modifier, state: androidx.compose.runtime.MutableState<Any?>, content: androidx.compose.runtime.internal.ComposableLambda) :
            this(6, state, content, modifier)

    /**
     * Fixes id 8, putting content, value and modifier into first, second and third as branch 8
     * expects.
     */
    constructor(modifier: androidx.compose.ui.Modifier, content: androidx.compose.runtime.internal.ComposableLambda, value: y5.v_2, unused: Int) :
            this(8, content, value, modifier)

    /**
     * Each id expects its own types in first, second, third, p1 and p2. A mismatch fails with
     * ClassCastException at the casts. Every branch returns ek0.z_2.a.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (id) {
            0 -> {
                val offsetProvider = first as VerticalOffsetProvider
                val text = second as UiText
                val modifier = third as androidx.compose.ui.Modifier
                val composer = p1 as androidx.compose.runtime.Composer
                CommonComposables.OffsetText(offsetProvider, text, modifier, composer, ComposerUtils.updateChangedFlags(73))
                return Unit
            }
            1 -> {
                val icon = first as ItemIcon?
                val style = second as ItemStyle
                val title = third as String
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                // R gets the lowest bit of changed and whether its low two bits differ from 2.
                // When R returns false, U() runs in place of the whole body and nothing below it
                // is recomputed on that pass.
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    val iconShown: Any?
                    if (icon == null) {
                        // On every path, each b0 is closed by q(false), and the two branches use
                        // different keys. Keep these pairs balanced when adding calls inside them.
                        composerImpl.startReplaceGroup(213229057)
                        composerImpl.endReplaceGroup()
                        iconShown = null
                    } else {
                        composerImpl.startReplaceGroup(213229058)
                        ListItems.IconItem(style, icon, null, title, null, composerImpl, 64, 20)
                        composerImpl.endReplaceGroup()
                        iconShown = Unit
                    }
                    // iconShown is null only when icon was null, so exactly one of IconItem and
                    // TextItem is drawn. The other branch only emits an empty group.
                    if (iconShown == null) {
                        composerImpl.startReplaceGroup(213401418)
                        ListItems.TextItem(style, null, null, title, null, composerImpl, 0, 22)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-685858386)
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val panes = first as List<*>
                val pagerState = second as i2.z_2
                val overlay = third as kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>?
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val contentFlags = 6
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // When the current pane has no content and there is no overlay, only an empty
                    // group is emitted: no scrim and no column. pagerState.r() must be a valid
                    // index into panes, both here and at the later reads.
                    if ((panes[pagerState.r()] as PaneItem).content() == null && overlay == null) {
                        composerImpl.startReplaceGroup(-874927220)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-875907440)
                        // A pane that is not a ScrollablePaneItem, or that has no scrollState,
                        // always gets a scrim target of 0.
                        val scrollPane = panes[pagerState.r()] as? ScrollablePaneItem
                        val scrollState = scrollPane?.scrollState
                        // the scrim is shown only while the pane is scrolling
                        val desiredScrim = if (scrollState != null && scrollState.c()) 1.0f else 0.0f
                        val scrim = v1.d_2.b(desiredScrim, v1.c_2.x(400, 6, null), null, composerImpl, 48, 28)
                        val color = (composerImpl.consume(AppTheme.LocalColors) as AppColors).scrim
                        val invalid = composerImpl.changed(color) or composerImpl.changed(scrim)
                        var drawScrim = composerImpl.rememberedValue()
                        // O() returns the value stored earlier by m0, or androidx.compose.runtime.Composer.Empty while nothing is
                        // stored. So the DrawLambda is built on the first pass and rebuilt only
                        // when color or scrim changed.
                        if (invalid || drawScrim === androidx.compose.runtime.Composer.Empty) {
                            drawScrim = DrawLambda(color, scrim, 3)
                            composerImpl.updateRememberedValue(drawScrim)
                        }
                        val modifier = a4.i_2.f(androidx.compose.ui.Modifier, drawScrim as kotlin.jvm.functions.Function1<Any?, Any?>)
                        val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composerImpl, 0)
                        val keyHash = composerImpl.compoundKeyHash.hashCode()
                        val localMap = composerImpl.currentCompositionLocalMap
                        val materialized = w3.ComposedModifiers.materialize(composerImpl, modifier)
                        // emits the layout node of the column
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(runtime.NodeSetters.Constructor)
                        } else {
                            composerImpl.useNode()
                        }
                        // The same sequence of measure policy, locals, key hash and modifier
                        // appears in branch 6. The four E calls and z run in this order in both
                        // branches.
                        ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                        ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                        ComposerUtils.set(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                        ComposerUtils.applyNodeAssertion(composerImpl)
                        ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                        val paneContent = (panes[pagerState.r()] as PaneItem).content()
                        val columnScope = d2.x_2.a
                        if (paneContent == null) {
                            composerImpl.startReplaceGroup(-429736816)
                        } else {
                            composerImpl.startReplaceGroup(-1122241135)
                            // Content and overlay run in the same column scope with the same
                            // flags, content first.
                            paneContent.i(columnScope, composerImpl, contentFlags)
                        }
                        composerImpl.endReplaceGroup()
                        if (overlay == null) {
                            composerImpl.startReplaceGroup(-429696144)
                        } else {
                            composerImpl.startReplaceGroup(-1122239823)
                            overlay.invoke(columnScope, composerImpl, contentFlags)
                        }
                        composerImpl.endReplaceGroup()
                        // q(true) closes what f0 opened. The q(false) after it closes group
                        // -875907440, which was opened at the start of this branch.
                        composerImpl.endNode()
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val panel = first as PanelView
                val state = second as PanelState
                val title = third as String
                val composer = p1 as androidx.compose.runtime.Composer
                panel.Content(state, title, composer, ComposerUtils.updateChangedFlags(393))
                return Unit
            }
            4 -> {
                val firstSlot = first as androidx.compose.runtime.internal.ComposableLambda
                val secondSlot = second as androidx.compose.runtime.internal.ComposableLambda
                val modifier = third as androidx.compose.ui.Modifier
                val composer = p1 as androidx.compose.runtime.Composer
                SlotLayouts.TwoSlotLayout(firstSlot, secondSlot, modifier, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }
            6 -> {
                val state = first as androidx.compose.runtime.MutableState<Any?>
                val content = second as androidx.compose.runtime.internal.ComposableLambda
                val modifier = third as androidx.compose.ui.Modifier
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    var onPositioned = composerImpl.rememberedValue()
                    // Unlike the other cached lambdas in this class, this one is never checked
                    // against state. The StateCallback built on the first pass is reused as long
                    // as its slot holds it.
                    if (onPositioned === androidx.compose.runtime.Composer.Empty) {
                        onPositioned = StateCallback(3, state)
                        composerImpl.updateRememberedValue(onPositioned)
                    }
                    val boxModifier = t4.l_2.p(modifier, onPositioned as kotlin.jvm.functions.Function1<Any?, Any?>)
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, true)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, boxModifier)
                    // emits the layout node of the box
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(runtime.NodeSetters.Constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    z6_2.s(0, content, composerImpl, true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val shareState = first as ShareFileState
                val onClose = second as kotlin.jvm.functions.Function0<Any?>
                val controller = third as androidx.fragment.app.FragmentActivity
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // Without a file only EmptyContent is shown, and it still gets onClose. No
                    // action buttons or cached actions are created on this path.
                    if (shareState.file == null) {
                        composerImpl.startReplaceGroup(-1973930095)
                        CommonComposables.EmptyContent(onClose, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1973807304)
                        val shareText = UiText(R.string.share_file, arrayOf<UiText>(), 0L, 252)
                        // The share and open actions are rebuilt when controller, shareState or
                        // onClose changed. They differ only in the last ShareFileAction argument:
                        // 0 for share, 1 for open.
                        val shareChanged = composerImpl.changedInstance(controller) or composerImpl.changedInstance(shareState) or
                                composerImpl.changed(onClose)
                        var shareAction = composerImpl.rememberedValue()
                        if (shareChanged || shareAction === androidx.compose.runtime.Composer.Empty) {
                            shareAction = ShareFileAction(controller, shareState, onClose, 0)
                            composerImpl.updateRememberedValue(shareAction)
                        }
                        val openText = UiText(R.string.open_in_app, arrayOf<UiText>(), 0L, 252)
                        val openChanged = composerImpl.changedInstance(controller) or composerImpl.changedInstance(shareState) or
                                composerImpl.changed(onClose)
                        var openAction = composerImpl.rememberedValue()
                        if (openChanged || openAction === androidx.compose.runtime.Composer.Empty) {
                            openAction = ShareFileAction(controller, shareState, onClose, 1)
                            composerImpl.updateRememberedValue(openAction)
                        }
                        val closeText = UiText(R.string.close, arrayOf<UiText>(), 0L, 252)
                        // The close action depends only on onClose.
                        val closeChanged = composerImpl.changed(onClose)
                        var closeAction = composerImpl.rememberedValue()
                        if (closeChanged || closeAction === androidx.compose.runtime.Composer.Empty) {
                            closeAction = CloseAction(2, onClose)
                            composerImpl.updateRememberedValue(closeAction)
                        }
                        CommonComposables.ActionButtons(
                            shareText,
                            shareAction as kotlin.jvm.functions.Function0<Any?>,
                            false,
                            null,
                            openText,
                            openAction as kotlin.jvm.functions.Function0<Any?>,
                            false,
                            closeText,
                            closeAction as kotlin.jvm.functions.Function0<Any?>,
                            false,
                            null,
                            ButtonsOrientation.VERTICAL,
                            null,
                            composerImpl,
                            134250504,
                            384,
                            11468
                        )
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val content = first as androidx.compose.runtime.internal.ComposableLambda
                val value = second as y5.v_2
                val modifier = third as androidx.compose.ui.Modifier
                val composer = p1 as androidx.compose.runtime.Composer
                t4.l_2.b(
                    modifier,
                    content,
                    value,
                    composer,
                    ComposerUtils.updateChangedFlags(49)
                )
                return Unit
            }
            9 -> {
                val context = first as ScreenContext
                val actionsState = second as PointActionsState
                val point = third as Point
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    PointDetail.actionsSection.ActionsContent(
                        3136,
                        context,
                        composerImpl,
                        point,
                        actionsState
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val context = first as ScreenContext
                val point = second as Point
                val data = third as GeocachingData
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    PointDetail.geocacheSection.GeocacheContent(context, point, data, composerImpl, 3072)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val detail = first as PointDetail
                val context = second as ScreenContext
                val point = third as Point
                val composer = p1 as androidx.compose.runtime.Composer
                detail.PointContent(context, point, composer, ComposerUtils.updateChangedFlags(385))
                return Unit
            }
            12 -> {
                val views = first as PlannerItemViews
                val rowScope = second as PlannerRowScope
                val item = third as PointItem
                val composer = p1 as androidx.compose.runtime.Composer
                views.PointRow(rowScope, item, composer, ComposerUtils.updateChangedFlags(393))
                return Unit
            }
            13 -> {
                val views = first as PlannerItemViews
                val rowScope = second as PlannerRowScope
                val item = third as SectionItem
                val composer = p1 as androidx.compose.runtime.Composer
                views.SectionRow(rowScope, item, composer, ComposerUtils.updateChangedFlags(393))
                return Unit
            }
            14 -> {
                val views = first as PlannerItemViews
                val rowScope = second as PlannerRowScope
                val item = third as InfoItem
                val composer = p1 as androidx.compose.runtime.Composer
                views.InfoRow(rowScope, item, composer, ComposerUtils.updateChangedFlags(393))
                return Unit
            }
            15 -> {
                val views = first as PlannerItemViews
                val rowScope = second as PlannerRowScope
                val item = third as ActionItem
                val composer = p1 as androidx.compose.runtime.Composer
                views.ActionRow(rowScope, item, composer, ComposerUtils.updateChangedFlags(393))
                return Unit
            }
            16 -> {
                val viewModel = first as PlannerViewModel
                val uiState = viewModel.uiState
                val selectedId = second as Int?
                val items = third as List<*>
                val eventType = p1 as MapEventType
                // In this branch p1 and p2 carry a map event and its points, not a composer and
                // flags.
                val points = p2 as Array<Point>
                for (point in points) {
                    // Every point is updated on each event, before any of the state checks below.
                    // The second argument is true only when selectedId is null.
                    point.r(2, selectedId == null)
                }

                // If uiState holds any other type, handling ends after the point updates.
                var state = uiState.value as? PlannerUiState
                if (state != null) {
                    // only a map move in stage 6 without an edited item switches back to the map
                    if (state.editedItem != null || eventType != MapEventType.MAP_MOVE || state.stage != 6) {
                        state = null
                    }
                    if (state != null) {
                        val mapState = PlannerUiState.copy(
                            state,
                            0,
                            false,
                            null,
                            null,
                            0,
                            0.0f,
                            PlannerMode.MAP,
                            false,
                            false,
                            895
                        )
                        // uiState is written before selectedIndex.
                        uiState.n(null, mapState)
                        val selectedIndex = viewModel.selectedIndex
                        // indexOfFirst gives -1 when no item carries the id of the point picked by
                        // fk0.m.v0, and that -1 is stored as the selected index. fk0.m.v0(points)
                        // is evaluated again for every item compared. An item that is not a
                        // PlannerItem throws ClassCastException.
                        val index = items.indexOfFirst { item ->
                            val pointId = (item as PlannerItem).pointId()
                            pointId != null && pointId == points.first().a
                        }
                        selectedIndex.n(null, index)
                        return Unit
                    }
                }

                return Unit
            }
            17 -> {
                val screen = first as ShareScreen
                val controller = second as androidx.fragment.app.FragmentActivity
                val onClose = third as kotlin.jvm.functions.Function0<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                screen.Content(controller, onClose, composer, ComposerUtils.updateChangedFlags(433))
                return Unit
            }
            18 -> {
                val owner = first as v4.i1_2
                val uriHandler = second as w4.m0_2
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                w4.d1_2.a(
                    owner,
                    uriHandler,
                    content,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            19 -> {
                val composition = first as w4.m2_2
                val contentHost = second as w4.z0_2
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    val owner: AndroidComposeView = composition.a
                    val firstChanged = composerImpl.changedInstance(composition)
                    var firstEffect = composerImpl.rememberedValue()
                    // Both effects are rebuilt only when composition changed. Variant 0 is
                    // registered against owner before variant 1, and the content is hosted after
                    // both.
                    if (firstChanged || firstEffect === androidx.compose.runtime.Composer.Empty) {
                        firstEffect = w4.l2_2(composition, null, 0)
                        composerImpl.updateRememberedValue(firstEffect)
                    }
                    ComposerUtils.launchedEffect(composerImpl, owner, firstEffect as Function2<Any?, Any?, Any?>)
                    val secondChanged = composerImpl.changedInstance(composition)
                    var secondEffect = composerImpl.rememberedValue()
                    if (secondChanged || secondEffect === androidx.compose.runtime.Composer.Empty) {
                        secondEffect = w4.l2_2(composition, null, 1)
                        composerImpl.updateRememberedValue(secondEffect)
                    }
                    ComposerUtils.launchedEffect(composerImpl, owner, secondEffect as Function2<Any?, Any?, Any?>)
                    contentHost.a(owner, content, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val track = first as Track
                val chartSettings = second as ChartSettings
                val onClick = third as kotlin.jvm.functions.Function0<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    val distance = ChartValue.DISTANCE
                    val colorsLocal = AppTheme.LocalColors
                    // Both colour arguments take the theme accent colour. The chart is drawn
                    // against ChartValue.DISTANCE.
                    val lineStyle = ChartStyle(
                        (composerImpl.consume(colorsLocal) as AppColors).accent,
                        7,
                        (composerImpl.consume(colorsLocal) as AppColors).accent
                    )
                    TrackChart.Chart(
                        track,
                        chartSettings,
                        distance,
                        kotlin.Pair(lineStyle, null),
                        null,
                        null,
                        kotlin.Pair(s5.f_2(52.0f), s5.f_2(16.0f)),
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        onClick,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        0L,
                        d2.h2_2.d(d2.h2_2.c(androidx.compose.ui.Modifier, 1.0f), 144.0f),
                        composerImpl,
                        905970112,
                        3072,
                        48,
                        2071728
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val activity = first as BackupManagerActivity
                val backups = second as List<Backup>
                val state = third as androidx.compose.runtime.MutableState<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                activity.BackupsList(
                    backups,
                    state,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            22 -> {
                val activity = first as BackupManagerActivity
                val backups = second as ArrayList<Backup>
                val selection = third as SnapshotStateList<Backup>
                val composer = p1 as androidx.compose.runtime.Composer
                activity.SelectableBackups(
                    backups,
                    selection,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            23 -> {
                val sections = first as Array<TabSection>
                val pagerState = second as i2.z_2
                val scope = third as kotlinx.coroutines.CoroutineScope
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    for (section in sections) {
                        // A tab counts as selected when pagerState.k() equals what fk0.m.E0 gives
                        // for this section within sections.
                        val selected = pagerState.k() == fk0.m.E0(section, sections)
                        val clickChanged = composerImpl.changedInstance(scope) or composerImpl.changed(pagerState) or
                                composerImpl.changedInstance(sections) or composerImpl.changedInstance(section)
                        var onClick = composerImpl.rememberedValue()
                        // Each section gets its own cached ScopeLambda. It is rebuilt when scope,
                        // pagerState, sections or that section changed.
                        if (clickChanged || onClick === androidx.compose.runtime.Composer.Empty) {
                            onClick = ScopeLambda(scope, pagerState, sections, section, 27)
                            composerImpl.updateRememberedValue(onClick)
                        }
                        f9_2.b(
                            selected,
                            onClick as kotlin.jvm.functions.Function0<Any?>,
                            null,
                            false,
                            q3.ComposableLambdas.rememberComposableLambda(737930896, LabelLambda(section, 8), composerImpl),
                            0L,
                            0L,
                            composerImpl,
                            24576
                        )
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val screen = first as TabsScreen
                val sections = second as Array<TabSection>
                val pagerState = third as i2.z_2
                val composer = p1 as androidx.compose.runtime.Composer
                screen.TabsContent(
                    sections,
                    pagerState,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            25 -> {
                // The holder in first keeps its field a from one invocation to the next, so the
                // running total carries over between calls. This branch only ever adds to it.
                val consumed = first as kotlin.jvm.internal.y_2
                val scrollingLogic = second as z1.j3_2
                val scrollScope = third as z1.h3_2
                val dragAmount = p1 as Float
                // Only the part of dragAmount not yet recorded in consumed.a is passed on. With
                // dragAmount 30 and consumed.a at 12, the value 18 goes through e and then i
                // before it reaches logic.d.
                val delta = scrollingLogic.i(scrollingLogic.e(dragAmount - consumed.a))
                val logic = scrollScope.a
                val consumedNow = scrollingLogic.e(scrollingLogic.h(logic.d(logic.k, delta, 1)))
                // consumed.a grows by what the scroll logic reports back after h and e, and that
                // can be less than delta.
                consumed.a += consumedNow
                return Unit
            }
            26 -> {
                val title = first as kotlin.jvm.functions.Function2<Any?, Any?, Any?>
                val content = second as androidx.compose.runtime.internal.ComposableLambda
                val padding = third as d2.v1_2
                val composer = p1 as androidx.compose.runtime.Composer
                z2.e_2.E(
                    title,
                    content,
                    padding,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            27 -> {
                val screen = first as SettingsScreen
                val entry = second as SettingsEntry
                val onClick = third as kotlin.jvm.functions.Function0<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                screen.EntryRow(
                    entry,
                    onClick,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                return Unit
            }
            28 -> {
                val screen = first as SettingsScreen
                val pref = second as PrefInteger
                val options = third as List<*>
                val composer = p1 as androidx.compose.runtime.Composer
                screen.IntegerChoice(
                    pref,
                    options,
                    composer,
                    ComposerUtils.updateChangedFlags(71)
                )
                return Unit
            }
            else -> {
                // Any id outside 0..28 lands here, so such an id needs a TrackScreen, a callback
                // and a Track in first, second and third.
                val screen = first as TrackScreen
                val onBack = second as kotlin.jvm.functions.Function0<Any?>
                val track = third as Track
                val composer = p1 as androidx.compose.runtime.Composer
                screen.Content(
                    onBack,
                    track,
                    composer,
                    ComposerUtils.updateChangedFlags(385)
                )
                return Unit
            }
        }
    }
}
