/*
 * Hosts the route planner screen: a view-based layout with a map fragment and floating button
 * panels, plus a Compose bottom sheet that lists the planned points or shows the planned track's
 * detail. RoutePlannerViewModel owns the planner state, and the activity collects its flows and
 * event streams and forwards button taps, list edits and sheet changes to it. EventBus events for
 * preference changes, map content changes and an incoming track to plan are handled on the main
 * thread. Views and listeners are bound in onCreate, and the map content is attached to the
 * fragment and panels in onStart. State is saved or released in onPause, and the undo/redo panel
 * is detached from the selection in onDestroy, while the sheet reports its visible height and
 * expanded state back through setMapBottomPadding and onSheetValueChanged.
 */
package com.dradenia.locus.basic.features.routePlanner

import analytics.TrackedScreen
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.coroutineScope
import anim.OverlayIconTask
import anim.VisibilityAnim
import base.MapBaseActivity
import bitmaps.getIconBitmap
import chartData.ChartData
import charts.ChartWaypoint
import charts.ElevationChart
import charts.WaypointType
import colors.resolveStatusColor
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.maps.MapContentState
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import com.dradenia.locus.settings.AppSettings
import com.google.android.gms.internal.ads.ni0_2
import routeplanner.RoutePointEntry
import com.google.android.material.floatingactionbutton.FloatingActionButton
import components.ActionsMenu
import components.AppIcon
import components.AppIconButton
import components.BitmapRes
import components.HorizontalSpacer
import components.ImageRes
import components.Label
import components.MenuAction
import components.ScreenMode
import components.ScreenScaffold
import components.TextRes
import components.VerticalLine
import components.withHint
import composeUtils.pxToDp
import composeUtils.rememberPrefState
import app.map.action.MapContent
import drawables.FabIcon
import drawables.IconDrawable
import drawables.OverlayPosition
import events.MapContentChanged
import events.WebEvent
import fab.FabPanel
import haptics.Haptics
import icons.vectorIcon
import inputs.dragHandle
import inputs.handleMapKeyEvent
import insets.InsetsHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Track
import locus.api.objects.styles.LineStyle
import mapZoom.ZoomLevel
import mapZoom.ZoomRequest
import weltatra.android.locus.R
import navigation.BackSource
import app.dispatch16.Subscribe
import org.greenrobot.eventbus.ThreadMode
import places.PlacesSource
import prefEvents.PrefChangedEvent
import prefs.Preferences
import profiles.ProfileRequest
import routePlanner.EmptyItem
import routePlanner.EndItemInfo
import routePlanner.FragmentAttachListener
import routePlanner.LocationItem
import routePlanner.PlannerItem
import routePlanner.PointItem
import routePlanner.RoutePlannerUndoRedoPanel
import routeplanner.RoutePlannerViewModel
import routePlanner.StartItemInfo
import routePlanner.ViaItemInfo
import routePlanner.hasViaItems
import routing.RoutingProfileScreen
import routing.TrackDataHelper
import search.SearchConfig
import search.SearchSources
import searchDialog.SearchDialog
import searchDialog.SearchDialogArgs
import selection.InsertPosition
import selection.SegmentState
import selectionPoint.SelectionPointDialog
import selectionPoint.SelectionPointListener
import settings.RoutePlannerPrefs
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import sh.calvin.reorderable.rememberReorderableLazyListState
import sheets.CollapsibleSheet
import sheets.SheetsHost
import stats.StatItem
import text.joinLines
import theme.LocalAppColors
import trackDetail.ChartSelection
import trackDetail.TrackDetail
import trackStats.TrackStatsFormat
import tracks.TrackIntents
import tracks.TrackSplit
import ui.ConfirmDialog
import ui.ConfirmType
import ui.ScreenInfo
import ui.SystemBarsStyle
import ui.forEachChildView
import ui.navigationBarHeight
import ui.sheetHorizontalPadding
import uiUtils.CollectSheetRequests
import uiUtils.showDialog
import utils.AppStarters
import utils.Dimens
import utils.getBoolRes
import utils.getColorRes
import utils.getText
import views.applyInsets
import views.runOnLayout
import views.setVisibleAnimated
import app.ui8.x4
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * The activity is itself the click and long-click listener of the three bottom-left panel buttons,
 * wired in onCreate, so onClick and onLongClick tell the buttons apart by comparing the view with
 * the panel's main, second and third button.
 */
class RoutePlannerActivityUnbuiltCases : MapBaseActivity(1), View.OnClickListener, View.OnLongClickListener,
    SelectionPointListener, TrackedScreen, SheetsHost {

    companion object {

        /**
         * Draw icons of chart waypoints of a single type next to each other, one icon per group.
         */
        @JvmStatic
        fun drawWaypointIcons(
            waypoints: List<ChartWaypoint>,
            scope: DrawScope,
            offsetX: Ref.IntRef,
            iconSize: Int,
            density: Density,
            hiddenCount: Ref.IntRef,
            textMeasurer: TextMeasurer,
            textStyle: TextStyle,
            type: WaypointType
        ) {
            // Returns without drawing or counting anything when no waypoint has the requested
            // type; otherwise the groups below are visited in the order their key first appears,
            // since groupBy keeps insertion order.
            val filtered = waypoints.filter { it.type == type }.ifEmpty { null } ?: return
            for ((_, group) in filtered.groupBy { it.groupKey }) {
                val width = scope.size.width
                // Room check per group: the icon needs its own width twice plus the current
                // offset, and 56dp more must remain. Example at density 3 with a 48px icon and an
                // offset of 156px: 48*2 + 156 = 252, plus 168px for 56dp, so the item must be at
                // least 420px wide.
                val requiredWidth = iconSize * 2 + offsetX.element
                if (width < with(density) { 56.dp.toPx() } + requiredWidth) {
                    // A group that does not fit is only counted and the offset does not move, so
                    // every later group of this call, and of later calls sharing the same refs,
                    // fails the same check and is counted as hidden too.
                    hiddenCount.element++
                    continue
                }
                val style = GeoDataStyles.fromIconName(group.first().iconName, true)
                // When the style or its bitmap is missing, the group is neither drawn nor counted
                // as hidden and the offset stays put, so the next group takes this slot.
                val bitmap = style?.c?.f
                if (bitmap != null) {
                    // The icon's top sits at -iconSize/2, so it is centered vertically on the top
                    // edge of the decorated item, with its left edge at the running offset.
                    scope.drawImage(
                        image = bitmap.asImageBitmap(),
                        dstOffset = IntOffset(offsetX.element, -iconSize / 2),
                        dstSize = IntSize(iconSize, iconSize)
                    )

                    // badge with count of grouped waypoints
                    if (group.size > 1) {
                        // The badge center lies three quarters across the icon, in integer math (a
                        // 48px icon gives 36px), on the icon's top edge, so the badge overlaps the
                        // icon's upper right corner.
                        val badgeX = offsetX.element.toFloat() + iconSize * 3 / 4
                        val badgeY = -iconSize / 2.0f
                        scope.translate(badgeX, badgeY) {
                            drawCircle(
                                color = Color.White,
                                radius = with(density) { 6.dp.toPx() },
                                center = Offset(0f, 0f)
                            )
                            // Measured for each group at 8sp from the passed style; the text is
                            // then centered on the white 6dp circle by shifting it back by half
                            // its measured width and height.
                            val layout = textMeasurer.measure(
                                group.size.toString(),
                                textStyle.copy(fontSize = 8.sp)
                            )
                            drawText(
                                layout,
                                Color.Black,
                                Offset(-layout.size.width / 2.0f, -layout.size.height / 2.0f)
                            )
                        }
                    }
                    // Advances the shared offset by the icon plus an 8dp gap, so the next group,
                    // including groups of the next waypoint type, starts further right. At density
                    // 3 with a 48px icon, 156px becomes 156 + 24 + 48 = 228px.
                    offsetX.element = with(density) { 8.dp.toPx() }.toInt() + iconSize + offsetX.element
                }
            }
        }
    }

    /**
     * Root activity layout
     */
    lateinit var cooLayout: CoordinatorLayout

    /**
     * Main fragment with map view
     */
    lateinit var mapFragment: MapViewFragment

    /**
     * Panel with on-map buttons for undo/redo
     */
    lateinit var fabPanelUndoRedo: RoutePlannerUndoRedoPanel

    /**
     * Bottom-left [FloatingActionButton] panel
     */
    lateinit var fabPanelBL: FabPanel

    /**
     * Toggles the view model's edit mode on click; its visibility follows the profileEditEnabled
     * preference, set in onCreate and set again whenever that preference changes.
     */
    lateinit var fabProfileEdit: FloatingActionButton

    /**
     * Bottom-right [FloatingActionButton] panel
     */
    lateinit var fabPanelBR: FabPanel

    /**
     * [FloatingActionButton] with active map content
     */
    lateinit var fabMapContent: FloatingActionButton

    var lastActionTime: Long = 0L

    /**
     * View model of this activity
     */
    private val viewModel by viewModels<RoutePlannerViewModel>()

    /**
     * Get the [RoutePlannerViewModel] related to this activity.
     */
    fun getViewModel(): RoutePlannerViewModel {
        return viewModel
    }

    /**
     * Get [MapScreenView] for current interface.
     */
    fun getMapScreenView(): MapScreenView {
        // Looked up through the fragment on each call, so mapFragment must already be assigned in
        // onCreate before any caller runs.
        return mapFragment.U0()
    }

    override fun getSystemBarsStyle(): Flow<SystemBarsStyle> {
        val barColor = getColorRes(R.color.color_view_above_media)
        val transparent = Color.Transparent
        val statusColor = transparent.toArgb()
        val navigationColor = transparent.toArgb()
        val lightBars = !getBoolRes(R.bool.isDarkMode, false)
        val navigationBarColor = getColorRes(R.color.color_view_above_media)
        // Status and navigation colors are transparent, while the bar color and the navigation bar
        // color both come from color_view_above_media; lightBars is the negation of the isDarkMode
        // resource. The returned flow emits this single style and completes.
        val style = SystemBarsStyle(barColor, false, statusColor, navigationColor, lightBars, navigationBarColor, false)
        return flowOf(style)
    }

    override fun handleBack(source: BackSource): Boolean {
        // The base activity gets the first chance to handle back, and the map label is checked
        // only when it declines.
        if (super.handleBack(source)) {
            return true
        }

        // close visible map label first
        val labels: MapViewLabels? = getMapScreenView().J0
        // Back is consumed only while the map view has a labels object with a current label;
        // d(true) is called on the map screen view before returning true.
        if (labels != null && labels.getLabel() != null) {
            getMapScreenView().d(true)
            return true
        }
        // Returning false lets the caller continue with its own back handling.
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val mapContent = getMapScreenView().getMapContent()
        // Map key handling sees the event before the default dispatch, and an event it handles
        // does not reach super.
        if (handleMapKeyEvent(this, event, mapContent)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun collapseSheets(): Boolean {
        // Sheets are gathered first and collapsed in a second loop, so collapse runs only after
        // the traversal of cooLayout's children has finished.
        val sheets = ArrayList<CollapsibleSheet>()
        var collapsed = false
        forEachChildView(cooLayout) {
            if (it is CollapsibleSheet) {
                sheets.add(it)
            }
        }
        for (sheet in sheets) {
            sheet.collapse()
            collapsed = true
        }
        // True when at least one CollapsibleSheet child exists, whether or not it was expanded
        // before the call.
        return collapsed
    }

    override fun getThemeFlow() = AppSettings.getInstance().themeFlow

    override fun getScreenInfo(): ScreenInfo {
        // The first matching case wins: an intent carrying a track reports LOAD_TRACK even if it
        // also has a planV2 or planToPt extra, and an intent with both extras reports
        // LOAD_PLAN_V2. With none of them, configData is null.
        val configData = when {
            TrackIntents.hasTrack(intent) -> "LOAD_TRACK"
            intent.extras?.get("planV2") != null -> "LOAD_PLAN_V2"
            intent.extras?.get("planToPt") != null -> "PLAN_TO_PT"
            else -> null
        }

        // The screen and class names are fixed strings; only configData varies with the starting
        // intent.
        return ScreenInfo(8, "Route planner", "RoutePlannerActivity", configData, null)
    }

    override fun getStatusColor(): Int {
        // The computing state is passed as a lambda, so it is read only if and when
        // resolveStatusColor invokes it, not when this method is entered.
        return resolveStatusColor(ni0_2(this)) { getViewModel().isComputing.value }
    }

    /**
     * Every lateinit view field used later by onStart, onClick and the preference handler is
     * assigned here; reading one before this point throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set layout
        setContentView(R.layout.route_planner_activity)

        // reference to main views
        cooLayout = findViewById(R.id.coordinator_layout_main)

        // init buttons
        val profileEditButton = findViewById<FloatingActionButton>(R.id.floating_action_button_profile_edit)
        // This button does not use the activity as listener and toggles edit mode directly. Its
        // visibility preference is read through i() and cast to Boolean, which throws if the
        // stored value has another type.
        profileEditButton.setOnClickListener { getViewModel().toggleEditMode() }
        fabProfileEdit = profileEditButton
        setVisibleAnimated(profileEditButton, RoutePlannerPrefs.profileEditEnabled.i() as Boolean, null)
        fabMapContent = findViewById<FloatingActionButton>(R.id.floating_action_button_map_content).also {
            it.setOnClickListener { getViewModel().openMapContent() }
            // Returning true consumes the long click without doing anything else.
            it.setOnLongClickListener { true }
            setVisibleAnimated(it, true, null)
        }

        // init drawer menu
        initDrawer()
        // The drawer starts locked closed and the listener locks it again after each close, so
        // user swipes cannot open it, and a programmatic open is followed by the lock again once
        // the drawer closes.
        drawerLayout?.let { layout ->
            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            layout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                    layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            })
        }

        // init map fragment
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_view_fragment) as MapViewFragment

        // init undo/redo panel
        fabPanelUndoRedo = RoutePlannerUndoRedoPanel(this)

        // init bottom left panel
        fabPanelBL = FabPanel(requireNotNull<View>(findViewById(R.id.map_bottom_panel_left))).apply {
            // l is the activity, passed as both the click and the long-click listener of each
            // button.
            val l = this@RoutePlannerActivityUnbuiltCases
            initMainButton(R.drawable.ic_directions, l, l)
            initSecondButton(R.drawable.ic_point_remove, l, l)
            initThirdButton(R.drawable.ic_point_add, l, l)
        }

        // init bottom right panel
        fabPanelBR = FabPanel(requireNotNull<View>(findViewById(R.id.map_bottom_panel_right))).also {
            it.addCenterButton(true)
            it.addSearchButton(true)
        }
        // The right panel's extra buttons start from the showCenterButtons preference and are
        // updated again by the preference handler.
        updateRightFabPanel(RoutePlannerPrefs.showCenterButtons.i() as Boolean)

        // observe view model
        getViewModel().openEditorEvents
            .onEach { openElmeVio() }
            .launchIn(lifecycle.coroutineScope)
        // Like the editor stream above, each view model stream is collected on the lifecycle
        // coroutine scope until the activity is destroyed; selection changes and compute type
        // changes both only refresh the left panel.
        getViewModel().overwriteEvents
            .onEach { showOverwriteDialog() }
            .launchIn(lifecycle.coroutineScope)
        getViewModel().clearEvents
            .onEach { showClearDialog(it) }
            .launchIn(lifecycle.coroutineScope)
        getViewModel().selectionEvents
            .onEach { updateLeftFabPanel(false) }
            .launchIn(lifecycle.coroutineScope)
        getViewModel().computeType
            .onEach { updateLeftFabPanel(false) }
            .launchIn(lifecycle.coroutineScope)

        val category = LogCategory.f
        // The log call and its message string are skipped unless this check on the category
        // passes.
        if (category.b.a <= 3) {
            val logger = Logger.a
            (logger ?: LoggerDefault.a).b(Logger.a(category, null), "onCreate($savedInstanceState), done", null)
        }

        // init bottom sheet
        findViewById<ComposeView>(R.id.bottom_sheet).let {
            // The tag is set before setContent, so it is present from the first composition;
            // RoutePlannerScreen is the whole Compose content of the sheet.
            it.setTag(R.id.consume_window_insets_tag, false)
            it.setContent {
                RoutePlannerScreen()
            }
        }

        // observe attached fragments
        supportFragmentManager.addFragmentOnAttachListener(FragmentAttachListener(this))

        // register result listener
        val key = getViewModel().searchRequestKey!!
        // Uses the view model's request key, which showSearchDialog also puts into the dialog
        // arguments, so the dialog's result reaches onSearchResult. The key lookup above throws
        // when the view model has no key.
        supportFragmentManager.setFragmentResultListener(key, this) { _, result ->
            getViewModel().onSearchResult(result)
        }
    }

    override fun onDestroy() {
        // Cleanup runs after the base activity's onDestroy.
        super.onDestroy()

        // release undo/redo buttons manager
        val panel = fabPanelUndoRedo
        // Removes the panel from the selection's listeners and clears its reference, reversing the
        // registration made in onStart, and refresh(false) then runs with no selection attached.
        panel.selection?.listeners?.remove(panel)
        panel.selection = null
        panel.refresh(false)
    }

    override fun onPause() {
        super.onPause()
        // While the activity is only paused, the planner state is saved; when it is finishing,
        // release runs instead and nothing is saved.
        if (!isFinishing) {
            getViewModel().saveState()
            return
        }
        getViewModel().release()
    }

    override fun onStart() {
        val mapContent = getViewModel().mapContent
        // The attachment block runs only while the fragment's D1 is false, and it runs before
        // super.onStart.
        if (!mapFragment.D1) {
            // add components from map content
            mapFragment.V0(mapContent)
            // Both panels get the same map content the fragment received, and their containers
            // then get their insets handlers.
            fabPanelBL.attach(mapContent)
            applyInsets(fabPanelBL.container, InsetsHandler(12))
            fabPanelBR.attach(mapContent)
            applyInsets(fabPanelBR.container, InsetsHandler(13))

            // inject undo/redo panel to selection manager
            val selection = mapContent.getSelection()
            // The panel is added as a selection listener before its selection field is set and
            // refreshed, so it hears later selection changes and shows the current state at once;
            // onDestroy undoes both steps.
            selection.addListener(fabPanelUndoRedo)
            fabPanelUndoRedo.selection = selection
            fabPanelUndoRedo.refresh(false)
            applyInsets(fabPanelUndoRedo.container, InsetsHandler(14))
            applyInsets(fabMapContent, InsetsHandler(15))

            // init map
            mapFragment.S0 { updateLeftFabPanel(false) }
            applyInsets(fabProfileEdit, InsetsHandler(17))
            // Both fragment callbacks refresh the left panel, so its icon and enabled state follow
            // map changes.
            mapFragment.X0 { _ -> updateLeftFabPanel(false) }
        }

        super.onStart()
    }

    /**
     * Only the three bottom-left buttons are routed here; a view matching none of them is ignored.
     */
    override fun onClick(v: View) {
        val mapContent = getViewModel().mapContent
        with(fabPanelBL) {
            when {
                isMainButton(v) -> {
                    // While a route is computing, the main button cancels it; updateLeftFabPanel
                    // shows the cancel icon in that state.
                    if (getViewModel().isComputing.value) {
                        getViewModel().cancelCompute()
                        return
                    }

                    // show chooser of routing profile
                    val selectionPoints = getViewModel().mapContent.getSelection().points.getAll()
                    // canChoose needs at least two selection points, and canChoose2 needs the
                    // points whose b flag is true to carry at least two distinct E0 values.
                    // Example: three points, two flagged, both with the same E0, give canChoose
                    // true and canChoose2 false.
                    val originalProfile = getViewModel().computeType.value.getId()
                    val canChoose = selectionPoints.size > 1
                    val segmentIds = selectionPoints
                        .filter { it.b }
                        .map { it.E0 }
                        .toHashSet()
                    val canChoose2 = segmentIds.size > 1
                    RoutingProfileScreen.start(
                        this@RoutePlannerActivityUnbuiltCases, ProfileRequest.ROUTE_PLANNER_CHOOSE_PROFILE,
                        0, originalProfile, true, canChoose, canChoose2
                    )
                }

                v == secondButton -> {
                    // remove last point
                    mapContent.getSelection().points.let {
                        // Removes the point at the last index; updateLeftFabPanel enables this
                        // button only while the selection has at least one point.
                        it.remove(it.items.size - 1, SegmentState.SEGMENT_INVALID, true, true)
                    }
                }

                v == thirdButton -> {
                    // Appends a point at the current map center location.
                    mapContent.getSelection().addPoint(mapContent.mapCenter.getLocation())
                }
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        with(fabPanelBL) {
            when {
                // With profile editing enabled by preference, a long press toggles edit mode with
                // a vibration; otherwise it opens the profile editor.
                isMainButton(v) -> {
                    if (RoutePlannerPrefs.profileEditEnabled.i() as Boolean) {
                        getViewModel().toggleEditMode()
                        Haptics.vibrate(v)
                        return true
                    }
                    showProfileEditor()
                    return true
                }

                v == secondButton -> {
                    // clear
                    showClearDialog(null)
                    return true
                }

                v == thirdButton -> {
                    // The stored preference is cast to String: "1" opens search, "2" adds a point
                    // at the map center, any other value does nothing, and the long click is still
                    // consumed by the return below.
                    val action = RoutePlannerPrefs.addPointLongClick.i() as String
                    if (action == "1") {
                        showSearchDialog()
                        return true
                    }
                    if (action == "2") {
                        // Unless the compute type id is 100, edit mode is toggled before and after
                        // the add, so the point is added in the other mode and the previous mode
                        // is restored afterwards.
                        val isSpecialCompute = getViewModel().computeType.value.getId() == 100

                        if (!isSpecialCompute) {
                            getViewModel().toggleEditMode()
                        }

                        getViewModel().mapContent.getSelection()
                            .addPoint(getViewModel().mapContent.mapCenter.getLocation())

                        if (!isSpecialCompute) {
                            getViewModel().toggleEditMode()
                        }
                    }
                }
            }
        }
        // Every path consumes the long click, including a view that matches no branch.
        return true
    }

    /**
     * Handler for changed preferences
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PrefChangedEvent) {
        // Keys are compared with the c of each RoutePlannerPrefs entry; the first match handles
        // the change and returns, so only unmatched keys reach super.onEvent.
        val key = event.pref.c

        // draw content for compute segment type
        if (key == "KEY_B_SELECTION_COMPUTE_AREA") {
            updateLeftFabPanel(false)
            return
        }

        // line style change
        if (key == RoutePlannerPrefs.lineStyle.c) {
            val lineStyle = RoutePlannerPrefs.lineStyle.i() as LineStyle
            // Applies the new line style directly to the selection's style.
            getViewModel().mapContent.getSelection().style.setLineStyle(lineStyle)
            return
        }

        // right panel visibility change
        if (key == RoutePlannerPrefs.showCenterButtons.c) {
            updateRightFabPanel(RoutePlannerPrefs.showCenterButtons.i() as Boolean)
            return
        }

        // detail mode change
        if (key == RoutePlannerPrefs.detailedSelection.c) {
            val style = getViewModel().mapContent.getSelection().style
            // The flag is set first and notifyChanged(false) follows, so listeners of the points
            // see the new detailed value.
            style.detailed = RoutePlannerPrefs.detailedSelection.i() as Boolean
            style.manager.points.notifyChanged(false)
            return
        }

        // profile edit button show/hide
        if (key == RoutePlannerPrefs.profileEditEnabled.c) {
            setVisibleAnimated(fabProfileEdit, RoutePlannerPrefs.profileEditEnabled.i() as Boolean, null)
            return
        }

        super.onEvent(event)
    }

    /**
     * Handler for web event with a track to plan
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebEvent) {
        // Only events of type 11010 are handled; the first payload entry is cast to Track, which
        // throws if it holds anything else.
        if (event.type == 11010) {
            val payload = event.payload

            // reset current selection
            val selection = getViewModel().mapContent.getSelection()
            // The current selection is emptied before loading: the active index becomes -1, items
            // and segments are cleared, listeners are notified and the selected range is set from
            // these values.
            selection.reset()
            selection.activeIndex = -1
            val points = selection.points
            points.items.clear()
            points.segments.clear()
            points.notifyChanged(false)
            selection.setSelectedRange(0, 0, -1)

            // Three locations are appended: the first entry of G0, A(halfLine) and the last entry
            // of G0, so a G0 of 101 entries gives halfLine 50, and an empty G0 makes first()
            // throw. TrackSplit then cuts the same track at halfLine, and its two pieces become
            // the tracks of segments 0 and 1.
            with(payload[0] as Track) {
                // prepare different segments
                val halfLine = G0.size / 2

                // set start, middle and end point
                selection.addLocations(
                    listOf(G0.first(), A(halfLine), G0.last()),
                    InsertPosition.END,
                    false,
                    false,
                    false
                )

                // set tracks of both segments
                TrackSplit.split(halfLine, payload[0] as Track).let {
                    selection.setSegmentTracks(0, listOf(it[0]), false)
                    selection.setSegmentTracks(1, listOf(it[1]), false)
                }
            }

            // finally center track in map
            ZoomRequest((payload.first() as Track).G0, null).let {
                // Zooms the map to the track's G0 at MEDIUM level with padding 0.9.
                it.level = ZoomLevel.MEDIUM
                it.padding = 0.9f
                MapContent.zoomTo(getViewModel().mapContent, it)
            }
        }
    }

    /**
     * Function called via EventBus on every change inside
     * map content (focus, compute, .. whatever else)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: MapContentChanged) {
        // Any map content change refreshes both the title and the menu; the event's contents are
        // not inspected.
        refreshTitle()
        refreshMenu()
    }

    /**
     * Show dialog where user can edit routing profiles
     */
    fun showProfileEditor() {
        // Uses the same inputs as the main-button chooser in onClick, but starts with EDIT_PROFILE
        // instead of ROUTE_PLANNER_CHOOSE_PROFILE.
        val selectionPoints = getViewModel().mapContent.getSelection().points.getAll()
        val originalProfile = getViewModel().computeType.value.getId()
        val canChoose = selectionPoints.size > 1
        val segmentIds = selectionPoints
            .filter { it.b }
            .map { it.E0 }
            .toHashSet()
        val canChoose2 = segmentIds.size > 1

        // start profile activity
        RoutingProfileScreen.start(
            this, ProfileRequest.EDIT_PROFILE, 0, originalProfile, true, canChoose, canChoose2
        )
    }

    /**
     * Show dialog for clearing selection data
     */
    fun showClearDialog(state: MapContentState?) {
        // The state is held by the callback and passed to clear only on confirmation; the second
        // panel button's long click passes null, while clearEvents pass their own state.
        val dialog = ConfirmDialog(this, ConfirmType.CLEAR, null)
        dialog.setMessage(R.string.route_planner_clear_question)
        dialog.callback = { getViewModel().clear(state) }
        ConfirmDialog.show(dialog)
    }

    /**
     * Show dialog with search providers
     */
    fun showSearchDialog() {
        val requestKey = getViewModel().searchRequestKey
        // The location provider is offered only when some planner item is a LocationItem. Example:
        // items [LocationItem, EmptyItem] give providers [location, places default], and items
        // without one give only the places default.
        val locationSource = if (getViewModel().items.value.any { it is LocationItem }) {
            SearchSources.location.id
        } else {
            null
        }
        val providers = listOfNotNull(locationSource, PlacesSource.DEFAULT.id)

        // display fragment
        val dialog = SearchDialog()
        val bundle = SearchDialogArgs(SearchConfig(providers = providers)).toBundle()
        // The request key is added only when non-null, and it is the key the result listener
        // registered in onCreate waits for.
        if (requestKey != null) {
            bundle.putString("request_key", requestKey)
        }
        dialog.arguments = bundle
        // The random UUID suffix gives each opened dialog its own fragment tag.
        showDialog(this, dialog, "SearchDialog_" + UUID.randomUUID())
    }

    /**
     * Open [TrackScreenEditActivity] of currently planned track
     */
    fun openElmeVio() {
        // Fills the editor metadata from the planned track and the last route planner folder
        // preference, read with -1 as its default; the whole metadata then travels as bytes in the
        // "meta" extra.
        val track = getViewModel().getTrack()
        val meta = TrackScreenEditActivity.TrackMeta()
        meta.a = 12442
        meta.c = track.b
        meta.d = TrackDataHelper.getIdentifier(track)
        meta.e = (Preferences.prim.get(-1L, "KEY_I_RP_LAST_FOLDER_ID") as Number).toLong()
        meta.X = track.K0
        meta.E0 = true
        meta.F0 = track.f
        meta.G0 = false
        meta.H0 = 3

        val intent = Intent(this, TrackScreenEditActivity::class.java)
        intent.putExtra("meta", meta.getAsBytes())
        AppStarters.main.startActivity(this, intent)
    }

    /**
     * Ask for overwriting of existing track
     */
    fun showOverwriteDialog() {
        val dialog = ConfirmDialog(this, ConfirmType.OVERWRITE, null)
        dialog.message = getText(R.string.route_planner_overwrite_question)
        // Confirming the dialog calls overwriteTrack on the view model.
        dialog.callback = { getViewModel().overwriteTrack() }
        ConfirmDialog.show(dialog)
    }

    /**
     * Update left panel for route planner's needs
     */
    fun updateLeftFabPanel(force: Boolean) {
        val selection = getViewModel().mapContent.getSelection()
        if (force) {
            return
        }
        val isComputing = getViewModel().isComputing.value
        // A negative compute type id selects the draw-line icon, and otherwise the type's own
        // image is used. Example: id -1 shows ic_gc_draw_line; when not computing, an image
        // resource of 0 falls back to var_empty.
        val computeImgRes = if (getViewModel().computeType.value.getId() < 0) {
            R.drawable.ic_gc_draw_line
        } else {
            getViewModel().computeType.value.getImageRes()
        }
        val imgResDef = R.drawable.var_empty

        // update icon
        if (isComputing) {
            // While computing, the main button shows the cancel icon with the compute type icon
            // overlaid at its center, 6dp in; the overlay is attached after layout through
            // runOnLayout.
            fabPanelBL.mainButton?.let {
                val icon = FabIcon()
                icon.iconRes = R.drawable.ic_cancel
                icon.applyTo(it.getFab())
            }
            fabPanelBL.mainButton?.getFab()?.let { fab ->
                val drawable = IconDrawable(computeImgRes) { it }
                val position = OverlayPosition.CENTER
                val padding = Dimens.dpToPx(6f).toInt()
                runOnLayout(fab, OverlayIconTask(drawable, position, fab, padding))
            }
        } else {
            fabPanelBL.mainButton?.let {
                val icon = FabIcon()
                icon.iconRes = computeImgRes.takeIf { res -> res != 0 } ?: imgResDef
                icon.applyTo(it.getFab())
            }
            // Outside computing, the overlay added during computing is cleared, leaving only the
            // compute icon.
            fabPanelBL.mainButton?.getFab()?.overlay?.clear()
        }

        // enable/disable buttons
        fabPanelUndoRedo.refresh(true)
        if (isComputing) {
            // While computing, the remove and add buttons are disabled, the main button stays
            // enabled for cancelling, and the early return skips the per-button rules below.
            fabPanelBL.secondButton?.isEnabled = false
            fabPanelBL.thirdButton?.isEnabled = false
            fabPanelBL.setProgress(true)
            return
        }
        // Once computing has ended, remove is enabled only when the selection has at least one
        // point, add is enabled and the progress indicator is turned off.
        fabPanelBL.secondButton?.isEnabled = selection.points.count() > 0
        fabPanelBL.thirdButton?.isEnabled = true
        fabPanelBL.setProgress(false)
    }

    /**
     * Fill right [FloatingActionButton] panel
     */
    fun updateRightFabPanel(visible: Boolean) {
        // Only the second and third buttons of the right panel follow the flag, with a scale
        // animation; its main button is left as it is.
        fabPanelBR.secondButton?.let {
            setVisibleAnimated(it, visible, VisibilityAnim.SCALE)
        }
        fabPanelBR.thirdButton?.let {
            setVisibleAnimated(it, visible, VisibilityAnim.SCALE)
        }
    }

    /**
     * Menu action for adding a via point after an item.
     */
    fun addViaAfterAction(index: Int, items: List<PlannerItem>, editable: Boolean): MenuAction? {
        // Adding after is offered only in editable mode and only while no EmptyItem exists, so a
        // pending empty row must be filled before another via point can be added. The new item
        // goes to index + 1, so a row at index 2 adds at 3.
        if (editable) {
            if (items.any { it is EmptyItem }) {
                return null
            }
            return MenuAction(
                icon = ImageRes(R.drawable.ic_point_add),
                title = TextRes(R.string.add_via_point_after),
                onClick = { getViewModel().addViaPoint(index + 1) }
            )
        }
        return null
    }

    /**
     * Menu action for adding a via point before the first item.
     */
    fun addViaBeforeAction(index: Int, items: List<PlannerItem>, editable: Boolean): MenuAction? {
        // Adding before is offered only on the first row, under the same editable and no-EmptyItem
        // rules as adding after, and inserts at index 0.
        if (editable && index == 0) {
            if (items.any { it is EmptyItem }) {
                return null
            }
            return MenuAction(
                icon = ImageRes(R.drawable.ic_point_add),
                title = TextRes(R.string.add_via_point_before),
                onClick = { getViewModel().addViaPoint(index) }
            )
        }
        return null
    }

    /**
     * Handle tap on an icon area of an item, opens the detail of selection point.
     */
    suspend fun AwaitPointerEventScope.handleIconTap(down: PointerInputChange, area: Rect, point: locus.api.objects.geoData.Point) {
        // A down outside the area is left unconsumed for other handlers. Inside it, the down is
        // consumed, and the dialog opens only when the finger lifts inside the same area, so a
        // cancelled gesture or one ending elsewhere does nothing.
        if (!area.contains(down.position)) {
            return
        }
        down.consume()
        val up = waitForUpOrCancellation(PointerEventPass.Main)
        if (up != null && area.contains(up.position)) {
            up.consume()
            // The selection and point are placed on SelectionPointDialog's static fields before
            // the dialog is created and shown.
            SelectionPointDialog.selection = getViewModel().mapContent.getSelection()
            SelectionPointDialog.point = point
            val dialog = SelectionPointDialog()
            val bundle = Bundle()
            bundle.putBoolean("qualityPoint", false)
            dialog.arguments = bundle
            showDialog(this@RoutePlannerActivityUnbuiltCases, dialog, "DIALOG_TAG_SELECTION_POINT")
        }
    }

    /**
     * Decorate an item of the list with connection line and icons of waypoints on the segment.
     */
    @Composable
    fun decorateItem(modifier: Modifier, position: RoutePointEntry, chart: ElevationChart? = null): Modifier {
        // Composition locals and the text measurer are read here, outside drawBehind, because the
        // draw lambda is not a composable scope.
        val density = LocalDensity.current
        val colors = LocalAppColors.current
        val surface = colors.surface
        val accent = colors.accent
        val divider = colors.divider
        val textMeasurer = rememberTextMeasurer()
        val textStyle = LocalTextStyle.current
        return modifier
            .drawBehind {
                // Example at density 2: the connector runs at x = 72px with a 4px width. The start
                // item draws only the lower half from its center and the end item only the upper
                // half, so consecutive rows form one continuous line.
                val lineX = with(density) { 36.dp.toPx() }
                val lineWidth = with(density) { 2.dp.toPx() }
                val centerY = size.height / 2f
                if (position !is StartItemInfo) {
                    drawLine(divider, Offset(lineX, 0f), Offset(lineX, centerY), lineWidth)
                }
                if (position !is EndItemInfo) {
                    drawLine(divider, Offset(lineX, centerY), Offset(lineX, size.height), lineWidth)
                }
                // The 5dp surface circle under the 4dp accent circle leaves a 1dp ring of surface
                // color around the dot.
                drawCircle(surface, with(density) { 5.dp.toPx() }, Offset(lineX, centerY))
                drawCircle(accent, with(density) { 4.dp.toPx() }, Offset(lineX, centerY))
                // Waypoint icons start 16dp right of the line. offsetX and hiddenCount are shared
                // across all WaypointType entries, so the types are laid out one after another in
                // enum order and the room check counts icons already drawn for earlier types.
                if (chart != null) {
                    val offsetX = Ref.IntRef()
                    offsetX.element = (lineX + with(density) { 16.dp.toPx() }).toInt()
                    val hiddenCount = Ref.IntRef()
                    val iconSize = with(density) { 16.dp.roundToPx() }
                    for (type in WaypointType.entries) {
                        drawWaypointIcons(
                            chart.waypoints, this, offsetX, iconSize, density,
                            hiddenCount, textMeasurer, textStyle, type
                        )
                    }
                }
            }
            .pointerInput(position.previousPoint(), position.nextPoint()) {
                // The handler is keyed on the previous and next points, so it restarts when either
                // changes; only the leftmost 48dp of the row, over its full height, reacts, and
                // only when a previous point exists.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val area = Rect(0f, 0f, with(density) { 48.dp.toPx() }, size.height.toFloat())
                    val point = position.previousPoint()
                    if (point != null) {
                        handleIconTap(down, area, point)
                    }
                }
            }
    }

    /**
     * Main screen content.
     */
    @Composable
    fun RoutePlannerScreen() {
        // All three flows are collected as state, so the scaffold recomposes when any of them
        // changes.
        val items = getViewModel().items.collectAsState()
        val isComputing = getViewModel().isComputing.collectAsState()
        val isLoading = getViewModel().isLoading.collectAsState()
        val colors = LocalAppColors.current
        ScreenScaffold(
            ScreenMode.FULLSCREEN,
            TextRes(R.string.route_planner),
            ImageRes(R.drawable.ic_cross_2),
            this::finish,
            {
                // The sheet is left out in one case only: still loading, with no items and no
                // computation running.
                if (!isLoading.value || items.value.isNotEmpty() || isComputing.value) {
                    RoutePlannerBottomSheet()
                }
            },
            colors.toolbar,
            colors.onToolbar
        )
    }

    /**
     * Bottom sheet with list of planned points or with track detail.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RoutePlannerBottomSheet() {
        val sheetSize = remember { mutableStateOf(IntSize.Zero) }
        val sheetMode = getViewModel().sheetMode.collectAsState()
        val density = LocalDensity.current
        val headerHeight = remember { mutableIntStateOf(0) }
        val items = getViewModel().items.collectAsState()
        val track = getViewModel().track.collectAsState()
        // No sheet is shown for an empty item list, and this return happens before the sheet state
        // below is remembered.
        if (items.value.isEmpty()) {
            return
        }
        // The initial sheet value survives recreation: partially expanded with more than one item,
        // fully expanded with one. The collector further down keeps it equal to the current value.
        val sheetValue = rememberSaveable {
            mutableStateOf(if (items.value.size > 1) SheetValue.PartiallyExpanded else SheetValue.Expanded)
        }
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberStandardBottomSheetState(
                initialValue = sheetValue.value,
                skipHiddenState = false
            )
        )
        var visibleHeight = 0f
        try {
            // requireOffset throws until the sheet has been laid out, and visibleHeight stays 0
            // then. Otherwise it is the screen height minus the sheet's top offset, floored at 0,
            // so a 2000 screen with the sheet top at 1400 gives 600.
            visibleHeight = max(Dimens.screenHeight - scaffoldState.bottomSheetState.requireOffset(), 0f)
        } catch (e: IllegalStateException) {
            // offset is not known before the first layout
        }
        // With via items, the collapsed sheet keeps the measured drag handle header plus the
        // navigation bar height visible; without them the peek height is 0.
        val peekHeight: Dp = if (hasViaItems(items.value)) {
            pxToDp(headerHeight.intValue) + navigationBarHeight()
        } else {
            0.dp
        }
        val colors = LocalAppColors.current
        BottomSheetScaffold(
            sheetContent = {
                Column(Modifier.onSizeChanged { sheetSize.value = it }) {
                    // Sheet mode 0 shows the reorderable point list, and any other mode shows the
                    // track detail; drag moves are passed to moveItem with from.index and to.index
                    // as the reorder state reports them.
                    if (sheetMode.value == 0) {
                        val listState = rememberLazyListState()
                        val reorderState = rememberReorderableLazyListState(listState) { from, to ->
                            getViewModel().moveItem(from.index, to.index)
                        }
                        ItemsList(reorderState, listState, PaddingValues(), items.value, false)
                    } else {
                        TrackInfo(rememberScrollState(), PaddingValues(), track.value, false)
                    }
                }
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = peekHeight,
            sheetMaxWidth = Dp.Unspecified,
            sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            sheetContainerColor = colors.surface,
            sheetContentColor = colors.onSurfaceVariant,
            sheetDragHandle = {
                Column(Modifier.onSizeChanged { headerHeight.intValue = it.height }) {
                    // This column's measured height feeds headerHeight and therefore the peek
                    // height; the stats row adds to it only when a track exists and there is more
                    // than one item.
                    BottomSheetDefaults.DragHandle()
                    val currentTrack = track.value
                    if (currentTrack != null && items.value.size > 1) {
                        TrackStatsHeader(currentTrack, scaffoldState.bottomSheetState)
                    }
                }
            },
            containerColor = Color.Transparent
        ) {
            // The scaffold body only fills space, and its container is transparent, so nothing is
            // painted over the area above the sheet.
            Spacer(Modifier.fillMaxSize())
        }

        val currentSheetValue = scaffoldState.bottomSheetState.currentValue
        // Reports whether the sheet is fully expanded each time its settled value changes.
        LaunchedEffect(currentSheetValue) {
            getViewModel().onSheetValueChanged(currentSheetValue == SheetValue.Expanded)
        }
        val expandRequested = rememberSaveable { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            // Mirrors every settled sheet value into the saved sheetValue and expandRequested, so
            // both hold the latest value after recreation.
            snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collect {
                sheetValue.value = it
                expandRequested.value = it == SheetValue.Expanded
            }
        }
        val points = items.value.filterIsInstance<PointItem>()
        val singlePoint = points.size <= 1
        // When the list drops to one point or none, the sheet moves to partially expanded; the
        // effect restarts only when singlePoint flips.
        LaunchedEffect(singlePoint) {
            if (singlePoint) {
                scaffoldState.bottomSheetState.partialExpand()
            }
        }
        // The map's bottom padding follows the visible sheet height, and the effect restarts
        // whenever that computed height changes.
        LaunchedEffect(visibleHeight) {
            getViewModel().setMapBottomPadding(visibleHeight)
        }
        // Each sheet request collected from the view model expands the sheet, and the request
        // value itself is ignored.
        CollectSheetRequests(getViewModel()) { _ ->
            scaffoldState.bottomSheetState.expand()
        }
    }

    /**
     * Detail of the planned track.
     */
    @Composable
    fun TrackInfo(scrollState: ScrollState, contentPadding: PaddingValues, track: Track?, hidden: Boolean) {
        // Fades the detail out when hidden instead of removing it from the layout.
        val alpha by animateFloatAsState(if (hidden) 0f else 1f)
        // Chart data is recomputed whenever the track changes; it is null while there is no track
        // and until the first computation has set it.
        val chartData = produceState<ChartData?>(null, track) {
            value = track?.let { ChartData.create(it) }
        }
        val chartSelection = remember { mutableStateOf<ChartSelection?>(null) }
        // Each change of the chart selection, including a change back to null, is passed with the
        // track to highlightOnTrack; nothing is passed while there is no track.
        LaunchedEffect(chartSelection.value) {
            if (track != null) {
                getViewModel().highlightOnTrack(track, chartSelection.value)
            }
        }
        Column(
            Modifier
                .verticalScroll(scrollState)
                .padding(contentPadding)
                .padding(bottom = 4.dp)
                .alpha(alpha)
        ) {
            if (track != null) {
                TrackDetail(
                    track = track,
                    chartData = chartData.value,
                    selection = chartSelection.value,
                    onSelectionChanged = { chartSelection.value = it },
                    onEdit = Runnable { openElmeVio() },
                    source = "ROUTE_PLANNER",
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * Row of an empty item, that waits for selection of a place.
     */
    @Composable
    fun EmptyItemRow(itemScope: ReorderableCollectionItemScope, isDragging: Boolean, items: List<PlannerItem>, index: Int) {
        val listEditable = getViewModel().isListEditable.collectAsState()
        val elevation by animateDpAsState(if (isDragging) 12.dp else 0.dp)
        val hintState = getViewModel().hintState.collectAsState()
        val colors = LocalAppColors.current
        // Role by index: the first row is the start, the last row is the destination and the
        // others are via points; the same index test picks the label text below.
        val position = if (index == 0) {
            StartItemInfo(null)
        } else if (index == items.size - 1) {
            EndItemInfo(null, null, null)
        } else {
            ViaItemInfo(null, null, null, null)
        }
        // The hint appears only on the first row, when the hint state is 2 and there are no via
        // items.
        val hintVisible = index == 0 && hintState.value == 2 && !hasViaItems(items)
        // Clicking the row passes its index to selectItem; decorateItem adds the connector line on
        // top of this modifier.
        val modifier = decorateItem(
            Modifier
                .shadow(elevation)
                .background(colors.surface, RectangleShape)
                .clickable { getViewModel().selectItem(index) },
            position
        )
        Row(
            modifier = modifier
                .withHint(
                    onDismiss = { getViewModel().hideHint() },
                    visible = hintVisible,
                    title = TextRes(R.string.hint),
                    text = TextRes(R.string.or_select_for_it_by_tapping_the_field),
                    button = TextRes(R.string.ive_got_it)
                )
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drag handle appears only when the list holds at least one PointItem and is
            // editable; otherwise a 24dp spacer takes its place.
            if (items.any { it is PointItem } && listEditable.value) {
                AppIcon(
                    ImageRes(R.drawable.ic_drag_vertical),
                    modifier = dragHandle(itemScope, onDragStopped = { getViewModel().onDragStopped() })
                )
            } else {
                Spacer(Modifier.width(24.dp))
            }
            AppIcon(ImageRes(R.drawable.ic_point_add), modifier = x4.b)
            Label(
                text = TextRes(
                    if (index == 0) {
                        R.string.select_start
                    } else if (index == items.size - 1) {
                        R.string.select_destination
                    } else {
                        R.string.select_via_point
                    }
                ),
                color = colors.onSurfaceVariant,
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(4.dp))
            // Delete is offered only when via items exist and the list is editable.
            val deleteAction = if (hasViaItems(items) && listEditable.value) {
                MenuAction(
                    icon = ImageRes(R.drawable.ic_delete),
                    title = TextRes(R.string.delete),
                    onClick = { getViewModel().removeItem(index) }
                )
            } else {
                null
            }
            val actions = listOfNotNull(deleteAction)
            if (actions.isNotEmpty()) {
                ActionsMenu(actions = actions)
            } else {
                // With no actions, a 48dp spacer takes the menu's place.
                Spacer(Modifier.width(48.dp))
            }
            Spacer(Modifier.width(4.dp))
        }
    }

    /**
     * Row of an item defined by the current location.
     */
    @Composable
    fun LocationItemRow(itemScope: ReorderableCollectionItemScope, isDragging: Boolean, items: List<PlannerItem>, index: Int) {
        val listEditable = getViewModel().isListEditable.collectAsState()
        val elevation by animateDpAsState(if (isDragging) 12.dp else 0.dp)
        // Starts empty and is filled from gpsStatus by the effect at the end of this function for
        // as long as the row stays composed.
        val gpsState = remember { mutableStateOf("") }
        val colors = LocalAppColors.current
        val position = if (index == 0) {
            StartItemInfo(null)
        } else if (index == items.size - 1) {
            EndItemInfo(null, null, null)
        } else {
            ViaItemInfo(null, null, null, null)
        }
        val modifier = decorateItem(
            Modifier
                .shadow(elevation)
                .background(colors.surface, RectangleShape),
            position
        )
        Row(
            modifier = modifier.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (items.any { it is PointItem } && listEditable.value) {
                AppIcon(
                    ImageRes(R.drawable.ic_drag_vertical),
                    modifier = dragHandle(itemScope, onDragStopped = { getViewModel().onDragStopped() })
                )
            } else {
                Spacer(Modifier.width(24.dp))
            }
            AppIcon(ImageRes(R.drawable.ic_point_add), modifier = x4.b)
            // The label joins the waiting text with the current GPS status on separate lines.
            Label(
                text = TextRes(joinLines(getText(R.string.waiting_for_gnss), gpsState.value)),
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(4.dp))
            // Add-before appears only on the first row, add-after on any row while no empty item
            // exists, and delete whenever the list is editable.
            val addBefore = addViaBeforeAction(index, items, listEditable.value)
            val addAfter = addViaAfterAction(index, items, listEditable.value)
            val deleteAction = if (listEditable.value) {
                MenuAction(
                    icon = ImageRes(R.drawable.ic_delete),
                    title = TextRes(R.string.delete),
                    onClick = { getViewModel().removeItem(index) }
                )
            } else {
                null
            }
            val actions = listOfNotNull(addBefore, addAfter, deleteAction)
            if (actions.isNotEmpty()) {
                ActionsMenu(actions = actions)
            } else {
                Spacer(Modifier.width(48.dp))
            }
            Spacer(Modifier.width(4.dp))
        }
        // Keyed on Unit, so collection starts once when the row enters composition and stops when
        // it leaves.
        LaunchedEffect(Unit) {
            getViewModel().gpsStatus.collect { gpsState.value = it }
        }
    }

    /**
     * Reorderable list of planned items.
     */
    @Composable
    fun ItemsList(
        reorderState: ReorderableLazyListState,
        listState: LazyListState,
        contentPadding: PaddingValues,
        items: List<PlannerItem>,
        hidden: Boolean
    ) {
        val alpha by animateFloatAsState(if (hidden) 0f else 1f)
        val listEditable = getViewModel().isListEditable.collectAsState()

        // with three or more points, hide via points that are not important
        val visibleItems = ArrayList<PlannerItem>()
        // With three or more PointItems, an item stays visible only when it is the first item, the
        // last PointItem, the last item, or a PointItem whose point has Y set. Example: five
        // PointItems without Y keep indices 0 and 4 and hide three; with fewer than three
        // PointItems every item stays.
        items.forEachIndexed { index, item ->
            val points = items.filterIsInstance<PointItem>()
            if (points.size >= 3) {
                val lastPointIndex = items.indexOfLast { it is PointItem }
                if (!listOf(0, lastPointIndex, items.size - 1).contains(index)
                    && (item as? PointItem)?.point?.Y != true
                ) {
                    return@forEachIndexed
                }
            }
            visibleItems.add(item)
        }
        LazyColumn(
            modifier = Modifier.animateContentSize().alpha(alpha),
            state = listState,
            contentPadding = d2.s1_2(contentPadding, PaddingValues(top = 8.dp))
        ) {
            // Visible items are keyed by hashCode, while each row gets the item's index in the
            // full list, so row actions work on full-list positions.
            itemsIndexed(visibleItems, key = { _, item -> item.hashCode() }) { _, item ->
                val index = items.indexOf(item)
                ReorderableItem(reorderState, key = item.hashCode(), enabled = listEditable.value) { isDragging ->
                    when (item) {
                        is PointItem -> PointItemRow(this, isDragging, items, index)
                        is LocationItem -> LocationItemRow(this, isDragging, items, index)
                        else -> EmptyItemRow(this, isDragging, items, index)
                    }
                }
            }
        }
        // Tells the view model whether any row is being dragged; PointItemRow reads isDragging to
        // drop segment details during a drag.
        val anyDragging = reorderState.isAnyItemDragging
        LaunchedEffect(anyDragging) {
            getViewModel().setDragging(anyDragging)
        }
        val allVisible = items.size == visibleItems.size
        // The hidden count is reported again whenever it or the all-visible flag changes; in the
        // five-point example it is 3.
        LaunchedEffect(allVisible, items.size - visibleItems.size) {
            getViewModel().onHiddenItemsChanged(items.size - visibleItems.size)
        }
    }

    /**
     * Row of a defined point.
     */
    @Composable
    fun PointItemRow(itemScope: ReorderableCollectionItemScope, isDragging: Boolean, items: List<PlannerItem>, index: Int) {
        val draggingAny = getViewModel().isDragging.collectAsState()
        // The index must point to a PointItem, or the cast throws.
        val item = items[index] as PointItem
        val point = item.point
        val listEditable = getViewModel().isListEditable.collectAsState()
        // Segment details show only with no drag in progress, an editable list and a PointItem
        // directly before this one; they describe the segment stored for the preceding point.
        val showSegment = !draggingAny.value && listEditable.value && items.getOrNull(index - 1) is PointItem
        val segmentPainter = if (showSegment) {
            rememberVectorPainter(vectorIcon(item.segmentIcon))
        } else {
            null
        }
        val elevation by animateDpAsState(if (isDragging) 12.dp else 0.dp)
        val chart: ElevationChart? = if (showSegment) {
            // The chart uses the track of the segment stored for the preceding selection point and
            // is kept only when that track yields waypoints.
            val pointIndex = getViewModel().mapContent.getSelection().points.indexOf(point)
            val previous = getViewModel().mapContent.getSelection().getPointAt(pointIndex - 1)
            val track = previous?.let { getViewModel().mapContent.getSelection().points.getSegment(it) }?.track
            if (track != null) {
                ElevationChart(126, track, true).takeIf { it.waypoints.size > 0 }
            } else {
                null
            }
        } else {
            null
        }
        val colors = LocalAppColors.current
        val clickableModifier = Modifier
            .shadow(elevation)
            .background(colors.surface, RectangleShape)
            .clickable { getViewModel().centerOnPoint(item) }
        // Both neighbors come from the selection's points list around this point and are converted
        // with its converter; the next one is looked up only when the following item is a
        // PointItem.
        val previousPoint = if (showSegment) {
            val selection = getViewModel().mapContent.getSelection()
            val previous = selection.points.pointAt(selection.points.indexOfPoint(point) - 1)
            if (previous != null) selection.converter.toPoint(previous) else null
        } else {
            null
        }
        val stats = if (showSegment) item.stats else null
        val nextPoint = if (items.getOrNull(index + 1) is PointItem) {
            val selection = getViewModel().mapContent.getSelection()
            val next = selection.points.pointAt(selection.points.indexOfPoint(point) + 1)
            if (next != null) selection.converter.toPoint(next) else null
        } else {
            null
        }
        // Uses the same role rule as the other rows, now carrying the neighbors, the segment icon
        // and the stats for decoration and tap handling.
        val position = if (index == 0) {
            StartItemInfo(nextPoint)
        } else if (index == items.size - 1) {
            EndItemInfo(previousPoint, segmentPainter, stats)
        } else {
            ViaItemInfo(previousPoint, segmentPainter, stats, nextPoint)
        }
        Row(
            modifier = decorateItem(clickableModifier, position, chart).padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drag handle needs at least two items and an editable list.
            if (2 <= items.size && listEditable.value) {
                AppIcon(
                    ImageRes(R.drawable.ic_drag_vertical),
                    modifier = dragHandle(itemScope, onDragStopped = { getViewModel().onDragStopped() })
                )
            } else {
                HorizontalSpacer(24f)
            }
            HorizontalSpacer(12f)
            AppIcon(item.icon)
            HorizontalSpacer(12f)
            // When the point has Y set, the bitmap for its f is shown before the title, and only
            // if one is found.
            if (point.Y) {
                val bitmap = getIconBitmap(point.f, null, true)
                if (bitmap != null) {
                    AppIcon(BitmapRes(bitmap))
                    HorizontalSpacer(4f)
                }
            }
            Label(
                text = TextRes(item.title.text),
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )
            HorizontalSpacer(4f)
            val addBefore = addViaBeforeAction(index, items, listEditable.value)
            val addAfter = addViaAfterAction(index, items, listEditable.value)
            // Change location and delete are offered on every point row, without the editable
            // check that the add actions use.
            val changeLocation = MenuAction(
                icon = ImageRes(R.drawable.ic_get_location),
                title = TextRes(R.string.change_location),
                onClick = { getViewModel().changeLocation(item) }
            )
            val delete = MenuAction(
                icon = ImageRes(R.drawable.ic_delete),
                title = TextRes(R.string.delete),
                onClick = { getViewModel().removePoint(item) }
            )
            ActionsMenu(actions = listOfNotNull(addBefore, addAfter, changeLocation, delete))
            HorizontalSpacer(4f)
        }
    }

    /**
     * Header with basic statistics of the planned track.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun TrackStatsHeader(track: Track, sheetState: SheetState) {
        val colors = LocalAppColors.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(colors.surface, RectangleShape)
                .sheetHorizontalPadding(15),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The scope launches the suspending expand call from the click handler.
            val scope = rememberCoroutineScope()
            val sheetMode = getViewModel().sheetMode.collectAsState()
            // The distance item formats with the current showDistancePref value, and clicking it
            // calls toggleDistanceMode.
            val showDistance = rememberPrefState(getViewModel().mapContent.getSelection().style.showDistancePref)
            StatItem(
                { TrackStatsFormat.lengthLabel(it) },
                Modifier.weight(1f).clickable { getViewModel().toggleDistanceMode() },
                { TrackStatsFormat.length(it, track, showDistance.value) }
            )
            VerticalLine()
            StatItem(
                { TrackStatsFormat.timeLabel(it) },
                Modifier.weight(1f),
                { TrackStatsFormat.time(it, track) }
            )
            VerticalLine()
            StatItem(
                { TrackStatsFormat.ascentLabel(it) },
                Modifier.weight(1f),
                { TrackStatsFormat.ascent(it, track) }
            )
            VerticalLine()
            StatItem(
                { TrackStatsFormat.descentLabel(it) },
                Modifier.weight(1f),
                { TrackStatsFormat.descent(it, track) }
            )
            VerticalLine()
            Spacer(Modifier.width(4.dp))
            // The icon names the mode the button switches to: the chart while the list is shown,
            // the list while the detail is shown.
            AppIconButton(
                ImageRes(if (sheetMode.value == 0) R.drawable.ic_chart else R.drawable.ic_list),
                onClick = {
                    scope.launch {
                        // Switches the sheet mode first, then expands the sheet so the newly shown
                        // content is fully visible.
                        getViewModel().toggleSheetMode()
                        sheetState.expand()
                    }
                }
            )
            Spacer(Modifier.width(4.dp))
        }
    }
}
