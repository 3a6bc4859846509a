/*
 * Builds and updates the navigation panel at the top of the main map screen. It stacks three
 * Compose views, the street row, the turn, speed-limit and alert content, and a row of three
 * user-chosen values, in one vertical layout. onResume starts a flow that rebuilds the panel on
 * each guidance state, each refreshFlow tick and each screen-state change: createUiState turns the
 * current navigator into a NavPanelState, and applyState publishes it to infoStateFlow, which all
 * three views collect, and shows or hides each view. The views exist only after initialize, so
 * every method that touches them checks that vgInfo is initialized first.
 */
package app.bottombar

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.coroutineScope
import app.icons.IconLoader
import theme.LocalAppColors
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.settings.Prefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import customvars.CustomVariables
import app.dashboard3.DashboardItems
import app.dashboard3.VariableDef
import display.ValueStyle
import display.ValueStyles
import app.event.PrefChangeEvent as PrefChangedEvent
import features.Features
import app.location.guidance.LocationTracker
import app.location.guidance.TrackNavigator
import app.location.guidance.NavigationTracker
import app.location.guidance.GuidanceTracker
import guidancestate.GuidanceManager
import app.graphics.IconBuilder
import iconbuilder.IconOverlay
import iconbuilder.IconSize
import iconbuilder.IconTints
import iconbuilder.OverlayShape
import iconspecs.IconSpec
import org.locationtech.jts.geom.Geometry
import app.geometry.mergeAreas as mergeInsets
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.settings.AppSettings as AppLicense
import altitude.LocationTracker as SpeedState
import locus.api.objects.geoData.Point
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import weltatra.android.locus.R
import modifiers.defaultPadding
import navsettings.NavigationPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panels.BasePanel
import pointchecks.PointIconChecks
import app.description2.GeoDataUtils
import app.map.util.LocusUtils
import app.locus.background.PaidStorage
import app.context.ResourceUtils as Res
import app.connectivity.StringUtils
import androidx.compose.ui.res.colorResource as colorRes
import ticker.UpdateTicker
import valueviews.SelectableValueItem
import valueviews.ValueItem
import variables.VariableDefs
import app.views.setVisibleOrHidden as setVisible
import app.ui6.AnnotatedText
import app.ui6.ExtraItem
import widgets.ItemsDialog
import ui.AppText as LabelText
import app.ui6.OptionalItem
import androidx.compose.material3.HorizontalDivider as PanelDivider
import widgets.RowSpacer

/**
 * Guidance states other than GuidanceTracker and NavigationTracker give an empty default state,
 * which hides the street row and the turn content.
 */
class NavigationPanel(manager: MainActivityMap) : BasePanel(manager) {

    /**
     * vgValues, vgInfo and vgMain are all assigned together in initialize, so checking
     * vgInfo.isInitialized stands for all three.
     */
    lateinit var vgValues: ComposeView
    lateinit var vgInfo: ComposeView
    lateinit var vgMain: ComposeView
    /**
     * When this is null, applyState leaves the FAB alone.
     */
    var fab: FloatingActionButton? = null

    /**
     * Written by the onResume flow from each guidance state before the rebuild runs. createUiState
     * reads it, and so does the values row, which uses it to pick its label set.
     */
    var navigator: TrackNavigator? = null
    var locationTracker: LocationTracker? = null

    /**
     * Holds one PrefInteger per value slot, keyed 0 to 2 to match valueIndexes. Each stores the id
     * of the VariableDef shown in that slot. These are used when the bar is not compact.
     */
    val guiValueLabels = HashMap<Int, PrefInteger>().apply {
        this[0] = DeviceHelper.createIntPref("KEY_I_GUI_VALUE01_PANEL_LABEL", DashboardItems.timeToTarget)
        this[1] = DeviceHelper.createIntPref("KEY_I_GUI_VALUE02_PANEL_LABEL", DashboardItems.distanceToTarget)
        this[2] = DeviceHelper.createIntPref("KEY_I_GUI_VALUE03_PANEL_LABEL", DashboardItems.timeOfArrival)
    }

    /**
     * Holds the same three slots for the compact (navigation) bar, under separate keys, so the two
     * modes keep independent choices.
     */
    val navValueLabels = HashMap<Int, PrefInteger>().apply {
        this[0] = DeviceHelper.createIntPref("KEY_I_NAV_VALUE01_PANEL_LABEL", DashboardItems.timeToTarget)
        this[1] = DeviceHelper.createIntPref("KEY_I_NAV_VALUE02_PANEL_LABEL", DashboardItems.distanceToTarget)
        this[2] = DeviceHelper.createIntPref("KEY_I_NAV_VALUE03_PANEL_LABEL", DashboardItems.timeOfArrival)
    }

    /**
     * A value of 0 makes the street row show the previous point's text; any other value shows the
     * selected point's text.
     */
    val topPanelType = PrefInteger("KEY_I_NAVIGATION_TOP_PANEL_TYPE", 0)

    /**
     * Holds the running rebuild collector, which is cancelled before a new one starts so that
     * repeated onResume calls do not stack collectors.
     */
    private var rebuildJob: Job? = null

    /**
     * This is the single source of panel content for all three Compose views. It starts as the
     * default NavPanelState until the first rebuild.
     */
    val infoStateFlow = MutableStateFlow(NavPanelState())
    /**
     * Horizontal pixel insets turned into padding by paddingFor. valuesStateFlow pads the street
     * row, mainStateFlow pads the values bar, and routeStateFlow pads the turn content.
     */
    val valuesStateFlow = MutableStateFlow(SideInsets(0, 0))
    val mainStateFlow = MutableStateFlow(SideInsets(0, 0))
    val routeStateFlow = MutableStateFlow(SideInsets(0, 0))

    // emits on every forced refresh of the panel content
    val refreshFlow = MutableSharedFlow<Long>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Draws one value slot. It shows the variable whose id is stored in the pref, and a tap opens
     * a dialog of every entry in the list. Picking an entry writes its id back to the pref, and
     * the pref's dataFlow then recomposes the slot.
     */
    @Composable
    fun RowScope.ValueTypeSelector(
        integer: PrefInteger,
        list: List<Pair<Int, List<VariableDef>>>
    ) {
        // Keying on the pref scopes the remembered dialog flag and items to that pref. When the
        // bar switches between its label maps, a slot's state is not carried over to a different
        // pref.
        key(integer) {
            val value by integer.dataFlow.collectAsState(integer.get())
            // A stored id that no VariableDef matches falls back to distance to target.
            val currentSelected = VariableDefs.findById(value) ?: DashboardItems.distanceToTarget
            var showDialog by remember { mutableStateOf(false) }
            val initialStyle = remember { ValueStyle() }
            // The remembered default style gives the first frame a style before ValueStyles emits.
            val style by ValueStyles.current.collectAsStateWithLifecycle(initialValue = initialStyle)

            // The items are rebuilt only when the list or the selection changes. Each group
            // becomes a header item followed by one option per definition, checked where its id
            // equals the current one; for panelGroups that gives 3 headers plus 6 + 3 + 3 options,
            // 15 items in all.
            val items = remember(list, currentSelected) {
                list.flatMap { (text, flags) ->
                    listOf(ExtraItem(null, null, AnnotatedText(text), false, 3)) +
                        flags.map { varDef ->
                            OptionalItem(
                                varDef.handler, null,
                                varDef.source,
                                varDef.id == currentSelected.id, true,
                                { integer.setValueWithDefaults(varDef.id) }, 2
                            )
                        }
                }
            }

            // A weight of 1 makes the three slots split the row equally.
            Box(modifier = Modifier.weight(1.0F).fillMaxHeight()) {
                // The icon is the definition handler's resource, else the custom variable's icon
                // for that id, else var_empty.
                val iconId = VariableDefs.findById(currentSelected.id)?.handler?.resId
                    ?: CustomVariables.find(currentSelected.id)?.iconRes
                    ?: R.drawable.var_empty

                SelectableValueItem(
                    currentSelected,
                    IconSpec(iconRes = iconId),
                    style,
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp)
                        .clickable {
                            // The dialog's dismiss callback sets this flag back to false.
                            showDialog = true
                        }
                )

                ItemsDialog(
                    items,
                    showDialog,
                    { showDialog = false }
                )
            }
        }
    }

    /**
     * Draws the values bar: three selectors in a row of fixed slim-toolbar height under a divider.
     * isCompact picks navValueLabels over guiValueLabels. isDark adds vertical dividers between
     * slots; initialize passes false, so that view draws none.
     */
    @Composable
    fun TopPanelBar(
        isCompact: Boolean,
        isDark: Boolean,
    ) {
        val labels = if (isCompact) navValueLabels else guiValueLabels
        val dividerColor = colorRes(R.color.color_divider_on_media)
        val state by mainStateFlow.collectAsState()
        val mainModifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.panelBackground, RectangleShape)
            .padding(paddingFor(state))

        Column(modifier = mainModifier) {
            PanelDivider(color = dividerColor)
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.toolbar_default_height_slim))
            ) {
                Row(modifier = Modifier.fillMaxSize()) {
                    // The index > 0 test puts a divider only between slots, never before the
                    // first. Any index with no pref in the chosen map is skipped.
                    valueIndexes.forEach { index ->
                        if (isDark && index > 0) {
                            VerticalDivider(color = dividerColor)
                        }
                        labels[index]?.let { ValueTypeSelector(it, panelGroups) }
                    }
                }
            }
        }
    }

    /**
     * Picks the bitmap for a turn icon. Big icons are rendered large with a small overlay. Small
     * icons show only the point's own icon, and when neither yields a bitmap the drawable resource
     * is painted directly.
     */
    @Composable
    fun DirectionIcon(
        icon: TurnIconInfo,
        isBig: Boolean,
        modifier: Modifier
    ) {
        val iconRes = icon.iconRes
        // This is non-null only when the turn has a point that PointIconChecks reports as having
        // an icon.
        val customIcon = remember(icon.point) {
            icon.point?.takeIf { PointIconChecks.hasIcon(it) }?.let {
                GeoDataUtils.getIconBitmap(it, 0)
            }
        }
        // When big, the mute overlay takes precedence over the point's own icon, so a muted turn
        // never shows the point icon.
        val imageBitmap: ImageBitmap? = remember(icon) {
            if (isBig) {
                val request = IconBuilder.of(iconRes)
                request.size = IconSize.LARGE
                var drawable = request.build()

                if (icon.isMuted) {
                    val muteRequest = IconBuilder.of(R.drawable.ic_volume_off)
                    muteRequest.tint = IconTints.WARNING
                    val overlay = IconOverlay(muteRequest.build(), null)
                    overlay.background = IconTints.overlayDark()
                    overlay.shape = OverlayShape.CIRCLE
                    drawable = overlay.applyTo(drawable, IconSize.SMALL)
                } else if (customIcon != null) {
                    val overlay = IconOverlay(customIcon, null)
                    overlay.background = IconTints.overlayLight()
                    drawable = overlay.applyTo(drawable, IconSize.SMALL)
                }

                drawable.asImageBitmap()
            } else {
                customIcon?.asImageBitmap()
            }
        }

        // A null bitmap happens for small icons without a point icon; the resource is then painted
        // instead.
        if (imageBitmap != null) {
            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Fit
            )
        }
    }

    /**
     * Compact turn row: a 40 dp icon, with the distance taking the remaining width.
     */
    @Composable
    fun DirectionItem(
        direction: TurnInfo,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DirectionIcon(
                icon = direction.icon,
                isBig = false,
                modifier = Modifier.size(40.dp).padding(4.dp)
            )

            DirectionArrow(
                distance = direction.distance,
                width = 18.0F,
                modifier = Modifier
                    .weight(1.0F)
                    .height(40.dp)
            )
        }
    }

    /**
     * Maps the navigator to panel content. A GuidanceTracker only decides whether the values row
     * shows. A NavigationTracker fills in street, turns, speed limit and alert. Anything else,
     * including null before the first guidance state, gives the default state.
     */
    fun createUiState(state: TrackNavigator?): NavPanelState {
        if (state is GuidanceTracker) {
            // Reads a boolean stored under a string-resource key in PaidStorage, defaulting to the
            // matching boolean resource.
            val key = Res.getStringRes(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL_TRACK)
            val showValues: Boolean = PaidStorage.prim.getValue(
                Res.getBooleanRes(R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL_TRACK, true),
                key
            )
            return NavPanelState(showValues = showValues, isVisible = true)
        }
        if (state is NavigationTracker) {
            // displayMode 0 selects the large layout, and displayMode 2 suppresses the primary
            // turn. The secondary turn needs the large layout, so it appears only in mode 0.
            val displayMode = NavigationPrefs.displayMode.B()
            val largeLayout = displayMode == 0
            val hasDirection = state.selectedPoint != null

            // The street row exists only when the tracker has street names and the
            // show-street-name pref is on.
            val streetInfo = if (state.hasStreetNames && NavigationPrefs.showStreetName.get() as Boolean) {
                var text: CharSequence?
                var iconRes: Int
                if (topPanelType.get() == 0) {
                    text = state.previousPointText
                    iconRes = R.drawable.ic_address_type_5
                } else {
                    text = state.selectedPointText
                    iconRes = R.drawable.ic_address_type_3
                }
                val point = state.nearestPoint()
                // If the chosen text is empty, the nearest point's geo name is used with the edit
                // icon. If that is also empty, the unknown-street string is used.
                if (text.isNullOrEmpty() && point != null && StringUtils.hasText(LocusUtils.getGeoName(point))) {
                    text = LocusUtils.getGeoName(point)
                    iconRes = R.drawable.ic_edit
                }
                if (text.isNullOrEmpty()) {
                    text = Res.getStringRes(R.string.unknown_street)
                }
                StreetInfo(iconRes, text?.toString() ?: "")
            } else {
                null
            }

            // Built from the selected point and the distance to it.
            val primaryDirection = if (hasDirection && displayMode != 2) {
                createDirection(state, state.selectedPoint, state.distanceToSelected, largeLayout)
            } else {
                null
            }

            val secondPoint = state.pointNext
            // Shown only in the large layout and with a location. Its distance is the segment
            // length, and because hasLocation is required, createDirection always gives it a metre
            // distance.
            val secondaryDirection = if (hasDirection && largeLayout && state.hasLocation && secondPoint != null) {
                createDirection(state, secondPoint, state.segmentLength, true)
            } else {
                null
            }

            // The speed-limit row needs premium and the feature flag. It stays non-null whenever
            // both hold, even when no limit applies (a null limit), so vgMain stays visible.
            val speedLimit = if (AppLicense.instance.isPremium() && Features.speedLimits.isEnabled()) {
                val segmentIndex = state.currentSegment.index
                var limit: Float? = null
                // Takes the first range containing the current segment index, inclusive at both
                // ends. With ranges 0..10 → 50 and 11..20 → 80 and segment 12, the limit is 80.
                for ((range, value) in state.speedLimits.limits) {
                    if (segmentIndex <= range.end && range.start <= segmentIndex) {
                        limit = value
                        break
                    }
                }
                // A missing or non-positive limit becomes -1, and -1 or a missing location leaves
                // no active limit.
                val limitValue = if (limit != null && limit > 0.0F) limit else -1.0F
                val activeLimit: Float? = if (!state.hasLocation || !(limitValue > 0.0)) null else limitValue
                val limitDistance = activeLimit?.toDouble()
                var exceeded = false
                // The limit counts as exceeded only when the average speed is strictly above it.
                if (limitDistance != null && SpeedState.getAverageSpeed() > limitDistance) {
                    exceeded = true
                }
                MaxSpeedInfo(limitDistance, exceeded)
            } else {
                null
            }

            // Alerts are used only when there are some, route warnings are enabled in Prefs, and
            // there is a location.
            val alerts = if (state.alerts.isNotEmpty() && Prefs.getRouteWarnings().navWarningsEnabled && state.hasLocation) {
                state.alerts
            } else {
                null
            }

            val upcomingAlert = if (alerts != null) {
                // The distance passed is L0.d minus the remaining distance. The first alert in
                // list order whose range distance lies beyond it is shown, with its distance
                // measured from the current position. With L0.d 10000 and 7500 remaining, passed
                // is 2500; alerts at 2000 and 3200 pick the second one, shown at 700.
                val passed = state.track.L0.d - state.getRemainingDistance()
                val next = alerts.firstOrNull { it.first.distance() > passed }
                if (next != null) {
                    val alert = next.second
                    val bitmap = IconLoader.getIcon2(alert.icon, null, true)
                    val range = next.first
                    WarningInfo(bitmap, range.distance() - passed, alert, range.startIndex)
                } else {
                    null
                }
            } else {
                null
            }

            // The last two arguments are true and the negation of largeLayout.
            val showValues = NavigationPrefs.showValues.get() as Boolean
            return NavPanelState(
                streetInfo,
                primaryDirection,
                largeLayout,
                secondaryDirection,
                speedLimit,
                upcomingAlert,
                showValues,
                true,
                !largeLayout
            )
        }
        return NavPanelState()
    }

    /**
     * Publishes the state first so the Compose views recompose even before initialize. View
     * visibility is only touched after the views exist.
     */
    fun applyState(state: NavPanelState) {
        infoStateFlow.value = state
        if (this::vgInfo.isInitialized) {
            vgInfo.setVisible(state.streetInfo != null, null)
            // The turn view shows if any of its four parts (primary turn, secondary turn, speed
            // limit, alert) is present.
            vgMain.setVisible(
                state.primaryDirection != null || state.secondaryDirection != null ||
                    state.speedLimit != null || state.warningInfo != null,
                null
            )
            vgValues.setVisible(state.showValues, null)
            fab?.setVisible(state.showFab, null)
        }
    }

    /**
     * The panel's views, at the top of the main screen: the street row, the next turn (MainContent)
     * and the values row (TopPanelBar); applyState shows each as the guidance state has it.
     */
    override fun initialize() {
        // The vertical order is street row, then turn content, then values bar.
        val column = android.widget.LinearLayout(activity).apply { orientation = android.widget.LinearLayout.VERTICAL }
        vgInfo = ComposeView(activity).apply {
            // The street row composes nothing while streetInfo is null. A tap calls refresh, which
            // triggers a rebuild.
            setContent { infoStateFlow.collectAsState().value.streetInfo?.let { ValuesContent(it) { refresh() } } }
        }
        // Both click handlers passed here do nothing.
        vgMain = ComposeView(activity).apply { setContent { MainContent(infoStateFlow.collectAsState().value, {}, {}) } }
        vgValues = ComposeView(activity).apply {
            // The bar recomposes on each new state and reads navigator at that moment to choose
            // compact labels for a NavigationTracker.
            setContent { infoStateFlow.collectAsState().value.let { TopPanelBar(navigator is NavigationTracker, false) } }
        }
        arrayOf<View>(vgInfo, vgMain, vgValues).forEach { column.addView(it) }
        // under the top panel, across the screen; its bottom is the values row's, under which
        // a locked dashboard is placed (DbQueryTask)
        column.id = R.id.ma_navigation_values
        // WRAP_CONTENT lets the column shrink as applyState hides views.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = R.id.ma_top_main
        }
        activity.findViewById<ConstraintLayout>(R.id.constraint_layout_main).addView(column, params)
        // Applies the current state at once, so visibility is right before the first rebuild.
        applyState(infoStateFlow.value)
    }

    /**
     * Returns an empty array before initialize, because the views do not exist yet.
     */
    override fun getViews(): Array<View> {
        if (this::vgInfo.isInitialized) {
            return arrayOf(vgInfo, vgMain, vgValues)
        }
        return emptyArray()
    }

    override fun onResume() {
        // The rebuild runs on a guidance state change (compared by identity), on any refreshFlow
        // emission, or on a screenState change. onStart(null) gives combine a first value, so the
        // panel is built once on resume without waiting for guidance. The emitted value is
        // ignored: createUiState reads the navigator field, which is set from each guidance
        // state before it reaches the rebuild.
        val guidanceFlow = GuidanceManager.state
        // Each guidance state is copied into navigator before the identity check, so navigator
        // tracks the latest state even when no rebuild follows.
        val stateChanges = guidanceFlow
            .map { it.state }
            .onEach { navigator = it }
            .onStart { emit(null) }
            .distinctUntilChanged { old, new -> old === new }

        rebuildJob?.cancel()
        // combine emits only once screenState has produced a value, and after that on every change
        // of either side. The collector lives in the activity lifecycle's scope.
        rebuildJob = merge<Any?>(stateChanges, refreshFlow)
            .combine(activity.screenState.flow) { value, _ -> value }
            .onEach { applyState(createUiState(navigator)) }
            .launchIn(activity.lifecycle.coroutineScope)
    }

    /**
     * Merges each panel view's inset geometry into the given insets, so the map avoids the panel.
     * A view for which insetsOf gives null adds nothing, and before initialize the input is
     * returned unchanged.
     */
    override fun modifyInsets(insets: Geometry): Geometry {
        var result = insets
        if (this::vgInfo.isInitialized) {
            insetsOf(vgInfo)?.let {
                result = mergeInsets(result, it)
            }
            insetsOf(vgMain)?.let {
                result = mergeInsets(result, it)
            }
            insetsOf(vgValues)?.let {
                result = mergeInsets(result, it)
            }
        }
        return result
    }

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit does not fail. A shared flow does not
     * drop equal values, so even a repeated ticker time causes a rebuild.
     */
    override fun refresh() {
        refreshFlow.tryEmit(UpdateTicker.current().time)
    }

    /** Each guidance update (a fix on the route) rebuilds the panel with the new distances. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: app.events3.OnGuidanceStateChanged) {
        refresh()
    }

    /**
     * Only the voice-command pref (it drives the mute overlay), showValues and panelOption trigger
     * a rebuild; every other pref change is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefChangedEvent) {
        val pref = event.pref
        if (pref != Prefs.navigationPlayVoiceCommands && pref != NavigationPrefs.showValues &&
            pref != NavigationPrefs.panelOption
        ) {
            return
        }
        refreshFlow.tryEmit(UpdateTicker.current().time)
    }

    /**
     * A hidden distance draws nothing, so a large turn without a location shows only its icon.
     */
    @Composable
    fun DirectionArrow(
        distance: Distance2,
        width: Float,
        modifier: Modifier
    ) {
        if (distance is DistanceHidden) return

        ValueItem(
            DashboardItems.DIRECTION_DISTANCE,
            IconSpec(size = width),
            modifier
        ) { distance }
    }

    /**
     * Stacks up to four rows, each under a divider, in this order: primary turn, secondary turn,
     * speed limit, alert. In the large layout the primary turn gets a 100 dp icon and a 32-wide
     * distance; otherwise it uses the compact row.
     */
    @Composable
    fun MainContent(
        state: NavPanelState,
        onDirectionClick: () -> Unit,
        onAlertClick: () -> Unit
    ) {
        val dividerColor = colorRes(R.color.color_divider_on_media)
        val insets by routeStateFlow.collectAsState()
        val outerModifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.panelBackground, RectangleShape)
            .padding(paddingFor(insets))

        Column(modifier = outerModifier) {
            val primary = state.primaryDirection
            if (primary != null) {
                PanelDivider(color = dividerColor)
                if (state.largeLayout) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onDirectionClick() }
                    ) {
                        DirectionIcon(
                            icon = primary.icon,
                            isBig = true,
                            modifier = Modifier.fillMaxWidth().height(100.dp).padding(8.dp)
                        )
                        DirectionArrow(
                            distance = primary.distance,
                            width = 32.0F,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                } else {
                    DirectionItem(
                        direction = primary,
                        modifier = Modifier.clickable { onDirectionClick() }
                    )
                }
            }

            val secondary = state.secondaryDirection
            if (secondary != null) {
                PanelDivider(color = dividerColor)
                DirectionItem(direction = secondary)
            }

            val speedLimit = state.speedLimit
            if (speedLimit != null) {
                PanelDivider(color = dividerColor)
                ValueItem(
                    DashboardItems.speed,
                    IconSpec(iconRes = R.drawable.ic_symbol_speed_max),
                    Modifier.fillMaxWidth().height(40.dp)
                ) { speedLimit }
            }

            val alert = state.warningInfo
            if (alert != null) {
                PanelDivider(color = dividerColor)
                ValueItem(
                    DashboardItems.UPCOMING_ALERT,
                    IconSpec(),
                    Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clickable { onAlertClick() }
                ) { alert }
            }
        }
    }

    /**
     * Draws the street row: an icon tinted with onPanel and single-line text, centred between two
     * spacers, at slim toolbar height.
     */
    @Composable
    fun ValuesContent(
        info: StreetInfo,
        onClick: () -> Unit
    ) {
        val insets by valuesStateFlow.collectAsState()
        val colors = LocalAppColors.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.panelBackground, RectangleShape)
                .padding(paddingFor(insets))
        ) {
            PanelDivider(color = colorRes(R.color.color_divider_on_media))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.toolbar_default_height_slim))
                    .clickable { onClick() }
                    .defaultPadding(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(info.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).padding(end = 8.dp),
                    colorFilter = ColorFilter.tint(colors.onPanel)
                )
                RowSpacer()
                LabelText(
                    text = AnnotatedText(info.text),
                    color = colors.onPanel,
                    softWrap = false,
                    maxLines = 1
                )
                RowSpacer()
            }
        }
    }

    companion object {
        @JvmField
        val valueIndexes = listOf(0, 1, 2)

        const val MAX_DIRECTION_DISTANCE = 400.0F

        /**
         * The dialog groups offered by every value slot: a header string resource followed by its
         * selectable definitions.
         */
        @JvmField
        val panelGroups = listOf(
            Pair(
                R.string.guidance,
                listOf(
                    DashboardItems.distanceToTarget,
                    DashboardItems.timeToTarget,
                    DashboardItems.timeOfArrival,
                    DashboardItems.elevationDownToTarget,
                    DashboardItems.elevationUpToTarget,
                    DashboardItems.GUIDANCE_SIXTH
                )
            ),
            Pair(
                R.string.via_point,
                listOf(
                    DashboardItems.guidanceNextViaName,
                    DashboardItems.guidanceNextViaDistance,
                    DashboardItems.guidanceNextViaTime
                )
            ),
            Pair(
                R.string.various,
                listOf(
                    DashboardItems.altitude,
                    DashboardItems.speed,
                    DashboardItems.currentTime
                )
            )
        )

        @JvmField
        val panelTypeByIndex = mapOf(
            0 to DashboardItems.distanceToTarget,
            2 to DashboardItems.timeToTarget,
            3 to DashboardItems.timeOfArrival,
            4 to DashboardItems.currentTime,
            5 to DashboardItems.altitude,
            6 to DashboardItems.speed,
            1 to DashboardItems.guidanceNextViaTime,
            7 to DashboardItems.guidanceNextViaDistance,
            8 to DashboardItems.guidanceNextViaTime,
            9 to DashboardItems.guidanceNextViaName
        )

        // converts horizontal pixel insets into start/end padding
        @JvmStatic
        @Composable
        fun paddingFor(state: SideInsets): PaddingValues {
            // For example, 42 px at a density of 2.0 becomes 21 dp.
            val density = LocalDensity.current
            return with(density) {
                PaddingValues(start = state.left.toDp(), end = state.right.toDp())
            }
        }

        /**
         * Builds turn info for one point. Without a location the point is dropped, so the icon is
         * ic_direction_unknown and the distance depends on the layout.
         */
        @JvmStatic
        fun createDirection(
            state: NavigationTracker,
            point: Point?,
            distance: Double,
            largeLayout: Boolean
        ): TurnInfo {
            var target = point
            if (!state.hasLocation) {
                target = null
            }
            var iconRes = R.drawable.ic_direction_unknown
            if (target != null) {
                // Chooses a direction drawable by the maneuver's enum ordinal; any ordinal not
                // listed keeps the unknown icon.
                when (LocusUtils.getNavManeuver(target).ordinal) {
                    2, 12, 20, 23 -> iconRes = R.drawable.ic_direction_straight
                    4, 18 -> iconRes = R.drawable.ic_direction_left_1
                    5 -> iconRes = R.drawable.ic_direction_left_2
                    6 -> iconRes = R.drawable.ic_direction_left_3
                    7, 19 -> iconRes = R.drawable.ic_direction_right_1
                    8 -> iconRes = R.drawable.ic_direction_right_2
                    9 -> iconRes = R.drawable.ic_direction_right_3
                    10 -> iconRes = R.drawable.ic_direction_stay_left
                    11 -> iconRes = R.drawable.ic_direction_stay_right
                    13 -> iconRes = R.drawable.ic_direction_turnaround
                    14 -> iconRes = R.drawable.ic_direction_turnaround_left
                    15 -> iconRes = R.drawable.ic_direction_turnaround_right
                    16 -> iconRes = R.drawable.ic_direction_exit_left
                    17 -> iconRes = R.drawable.ic_direction_exit_right
                    21 -> iconRes = R.drawable.ic_direction_merge_left
                    22 -> iconRes = R.drawable.ic_direction_merge_right
                    25, 26, 27 -> iconRes = R.drawable.ic_direction_finish
                    28 -> iconRes = R.drawable.ic_direction_roundabout_1
                    29 -> iconRes = R.drawable.ic_direction_roundabout_2
                    30 -> iconRes = R.drawable.ic_direction_roundabout_3
                    31 -> iconRes = R.drawable.ic_direction_roundabout_4
                    32 -> iconRes = R.drawable.ic_direction_roundabout_5
                    33 -> iconRes = R.drawable.ic_direction_roundabout_6
                    34 -> iconRes = R.drawable.ic_direction_roundabout_7
                    35 -> iconRes = R.drawable.ic_direction_roundabout_8
                    36 -> iconRes = R.drawable.ic_direction_waypoint
                }
            }
            // When voice commands are off, the turn is marked muted, and DirectionIcon then draws
            // the mute overlay on big icons.
            val muted = !Prefs.navigationPlayVoiceCommands.get()
            val icon = TurnIconInfo(iconRes, target, muted)
            // With a location the distance is in metres. Without one, the large layout hides the
            // distance and the compact layout shows it as unknown.
            val distanceInfo: Distance2 = if (state.hasLocation) {
                DistanceMeters(distance)
            } else if (largeLayout) {
                DistanceHidden
            } else {
                DistanceUnknown
            }
            return TurnInfo(icon, distanceInfo)
        }
    }
}
