/*
 * Builds the track detail UI. openTrack either selects a track on the map screen or opens a
 * fragment. The composables lay out a bottom sheet and the sections stacked inside it.
 * TrackDetailSheetWithViewModel gets a TrackViewModel keyed by track id and passes it to
 * TrackDetailSheet. TrackDetailSheet waits for a successful track result, then lays out the
 * sections, which read StateFlows from that view model and find the hosting activity through
 * LocalContext to open detail screens. Sheet state (expanded flag, peek height, measured content
 * height) is remembered per track id and reset when the id changes.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dashboard.items

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaAttachment
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

import app.dialog.BaseDrawerActivity
import actions.ActionsPanel
import app.attachments.ui.AttachmentsPanel
import chart.TrackCharts
import chartdata.ChartDataCache
import chartsettings.ChartTypes
import androidx.compose.foundation.layout.PaddingValues
import app.ui6.ComponentsKt as Components
import app.ui6.ResourceImage
import app.ui6.MessageSeverity
import components.SheetHeight
import app.ui6.AnnotatedText as UiText
import core.CoreInstances
import app.dratatra.TrackCoroutine
import elevation.ElevationHeader
import app.events3.TrackIdHolder as TrackSelectedEvent
import dialogs.DialogHelper
import app.description2.GeoDataUtils
import helpers.AppHelpers
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import panels.Panels
import app.camera8.requestPermissionsForResult
import app.data.CallbackDispatcher
import app.helpers.mediaPermissions
import app.helpers.hasAllPermissions
import app.map.util.LocusUtils
import prefs.MediaPrefs
import reports.WarningsList
import app.context.ResourceUtils
import app.resource.ResourceLoading as ResultLoading
import app.resource.ResourceSuccess as ResultSuccess
import screens.FragmentHost
import state.ToggleState
import trackchart.ElevationChart
import tracks.IntervalType
import tracks.IntervalsComputer
import tracks.TrackTools
import app.track4.TrackUtils
import app.track4.TrackUtils2
import ui.UiHelpers
import app.dialog.rememberIcon
import app.layout.compose.ComposeTheme
import uiutils.UiUtils
import app.track.WarningConverter

import java.util.Objects

import kotlinx.coroutines.flow.map

import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

/**
 * Holds no state of its own: each composable takes its data from parameters, the view model,
 * preferences or the activity found through LocalContext.
 */
object TrackDetailScreens {

    /**
     * Opens track on provided [activity]. On the map screen the track is selected on the map
     * (or the map is moved to an already selected track), otherwise the Track Detail Fragment
     * is shown.
     *
     * @param activity context which is called
     * @param track track which we want to open
     * @param layer initial layer
     */
    @JvmStatic
    fun openTrack(activity: BaseDrawerActivity, track: Track, layer: LayerType) {
        // check if we have map screen open
        if (activity is MainActivityMap &&
                TrackUtils.isValidTrackId(track.id)) {

            // Runs for every valid track on the map screen, whatever the layer, before the choice
            // between moving the map and selecting the track.
            TrackCoroutine.launchMain { activity.closeTrackPanels() }

            if (layer == LayerType.MAP) {
                // A track without a center point skips the already-selected check and is selected
                // anew below.
                val point = TrackTools.getCenterPoint(track)
                if (point != null) {
                    // track is already selected, just move the map to it
                    val mapActivity = activity as? MainActivityMap
                    // Both casts use as?, so a panel state that is not a Point, or a missing view
                    // model, gives null and makes the comparison below false.
                    val selected = mapActivity?.getViewModel()?.panelState?.value as? Point
                    // Only on a match does the method show the center point and return early,
                    // skipping the fragment hiding, the panel state change and the event.
                    if (selected?.e("default") == track) {
                        PointDetailsUi.showPoint(activity, point, PointDetailsAction.NOTHING)
                        return
                    }
                }
            }

            // select track on the map
            (activity as FragmentHost).hideCurrentFragmentWithCallback()
            // Assigning the track to the panel state is what selects it. The !! means a view model
            // without panelState throws here.
            activity.getViewModel().panelState!!.value = track
            if (layer == LayerType.MAP) {
                // The selection event is posted only for the MAP layer; other layers just change
                // the panel state.
                org.greenrobot.eventbus.EventBus.getDefault().post(TrackSelectedEvent(track.id))
            }
            // Returning here keeps the map screen from also opening the detail fragment.
            return
        }

        // normal flow - open Track Detail Fragment
        val frag = TrackScreenFragment()

        // pass track data
        val b = Bundle()
        // Reached when the activity is not MainActivityMap or the track id fails isValidTrackId.
        // The fragment gets the track only through this arguments Bundle.
        TrackUtils2.saveTrackToBundle(b, track)
        frag.arguments = b

        // show on last activity
        DialogHelper.showFragment(frag, activity)
    }

    /**
     * Merges three sources in a fixed order: the track's own attachments (flag false), then each
     * waypoint's attachments (flag true) in waypoint order, then the view model's geotagged media.
     * The list is rebuilt on every recomposition, and collectAsState recomposes when the media
     * flow emits.
     */
    @Composable
    fun MediaAttachmentsSection(
        trackViewModel: TrackViewModel,
        track: Track,
    ) {
        val attachments = ArrayList<com.dradenia.android.library.attachments.data.Attachment>(GeoDataUtils.getDataAttachments(track, false))
        for (point in track.waypoints) {
            attachments.addAll(GeoDataUtils.getDataAttachments(point, true))
        }
        val media by trackViewModel.geotaggedMedia.collectAsState()
        attachments.addAll(media.map { GeotaggedMediaAttachment(it) })

        // Only the merged attachment list is supplied; the remaining arguments are null or zero.
        AttachmentsPanel.INSTANCE.AttachmentsPanelLayout(attachments, null, null, null, null, 0f, 0f, null, currentComposer, 0, 0xF8)
    }

    /**
     * Section with map with selected track
     */
    @Composable
    fun TrackMapSection(
        openDetailMap: () -> Unit,
        track: Track,
    ) {
        // The cast requires a BaseDrawerActivity host; another activity type throws
        // ClassCastException.
        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity

        // The FrameLayout is created once. update passes it to showTrackPreview and binds a click
        // that calls openDetailMap, which TrackDetailSheet uses to expand the sheet.
        AndroidView(
            factory = { context -> FrameLayout(context) },
            modifier = Modifier.fillMaxWidth(),
            update = { view ->
                activity.showTrackPreview(view, track)
                view.setOnClickListener { openDetailMap() }
            },
        )
    }

    /**
     * Section with track charts
     */
    @Composable
    fun TrackChartSection(
        viewModel: TrackViewModel,
        track: Track,
        scrollState: androidx.compose.foundation.ScrollState,
        content: @Composable () -> Unit,
        modifier: Modifier,
    ) {
        val category = LogCategory.UI
        // The debug line is written only when the UI category's minimum level is at most 3.
        // LoggerDefault is used when no Logger instance is set.
        if (category.config.minLevel <= 3) {
            (Logger.instance ?: LoggerDefault)
                .debug(Logger.getTag(category, null), "Chart(), setContent()", null)
        }

        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity
        val chartTrackState by viewModel.chartTrackState.collectAsState()
        val chartDataState = viewModel.chartData.collectAsState()
        // Falls back to the cache from CoreInstances when ChartDataCache has no shared instance.
        val dataCache = ChartDataCache.instance ?: CoreInstances.getChartDataCache()

        // Shared by both effects and by the chart's reload callback, so every reload goes through
        // the same cache call for this track.
        val reloadChart: () -> Unit = { dataCache.reload(track) }

        // Re-runs whenever the chart data value changes and reloads only when the cache reports
        // that data as outdated for this track.
        LaunchedEffect(chartDataState.value) {
            if (dataCache.isOutdated(track, chartDataState.value)) {
                reloadChart()
            }
        }

        // Keyed on the track id, so a reload happens when the section enters composition and again
        // whenever another track is shown. Nothing needs releasing, so onDispose is empty.
        DisposableEffect(track.id) {
            reloadChart()
            onDispose { }
        }

        // The setter callback writes into viewModel.setChartData. That value returns through
        // chartData and triggers the outdated check above, which closes the loop between the chart
        // and the cache.
        TrackCharts.TrackChart(
            track,
            chartTrackState,
            chartDataState.value,
            { viewModel.setChartData(it) },
            { reloadChart() },
            Runnable { activity.onTrackChartChanged(track) },
            "TRACK_SCREEN",
            null,
            false,
            scrollState,
            content,
            modifier,
        )
    }

    @Composable
    fun TrackIntervalsSection(track: Track) {
        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity

        // Remembered per track, so intervals are computed once per track. A track failing
        // isTrackValid keeps an uncomputed computer, whose intervals lead to the message panel
        // below.
        val intervalsComputer = remember(track) {
            val distance = UiUtils.getIntervalDistance()
            val computer = IntervalsComputer(IntervalType.DISTANCE, distance)
            if (app.ads.AppHelpers.isTrackValid(track, true)) {
                computer.compute(track)
            }
            computer
        }
        // Copies the intervals into a local list before searching it.
        val intervals = ArrayList(intervalsComputer.intervals)

        // prefer the interval marked as the best one
        val bestInterval = intervals.firstOrNull { it.isBest } ?: intervals.lastOrNull()

        // Example: intervals [a, b marked best, c] give b; with none marked best, c is used. An
        // empty list gives null.
        Column {
            Components.SectionTitle(UiText(R.string.track_screen_interval_best))

            // bestInterval is null only when no intervals exist.
            if (bestInterval == null) {
                val icon = rememberIcon(R.drawable.ic_info_outline)
                Panels.MessagePanel(
                    message = UiText(R.string.track_cannot_show_intervals),
                    description = UiText(R.string.track_cannot_show_intervals_desc),
                    icon = icon,
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // update re-runs on recomposition, so the TextView text follows
                    // bestInterval.toString() when the track changes.
                    AndroidView(
                        factory = { context -> TextView(context) },
                        modifier = Modifier.weight(1f),
                        update = { view -> view.text = bestInterval.toString() },
                    )

                    // open intervals detail
                    Components.IconButton(ResourceImage(R.drawable.ic_arrow_simple_right)) {
                        // The arrow opens the full intervals screen for the same track.
                        activity.openTrackIntervals(track)
                    }
                }
            }
        }
    }

    @Composable
    fun TrackActionsSection(
        track: Track,
        trackViewModel: TrackViewModel,
    ) {
        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity
        // Collected as State so the actions panel is filled again with the latest value whenever
        // the actions flow emits.
        val actionsState = trackViewModel.actions.collectAsState()

        ActionsPanel.Content(true) { scope ->
            trackViewModel.fillActions(scope, track, activity, actionsState.value)
        }
    }

    @Composable
    fun TrackElevationSection(
        track: Track,
    ) {
        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity

        // Remembered without a key, so the toggle keeps its value when a different track is shown
        // in the same place. It starts as true.
        val chartState = remember {
            ToggleState(true)
        }

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The header takes the remaining width, so the arrow button stays at the end of
                // the row.
                ElevationHeader.Header(ChartTypes.ELEVATION, chartState, track, Modifier.weight(1f))

                // open chart detail
                Components.IconButton(ResourceImage(R.drawable.ic_arrow_simple_right)) {
                    activity.openTrackChart(track)
                }
            }

            // The chart sits under the header row, with horizontal padding only.
            ElevationChart.Chart(track, null, false, Modifier.padding(horizontal = 8.dp))
        }
    }

    @Composable
    fun MediaPermissionBanner() {
        val activity = UiUtils.findActivity(LocalContext.current, false)

        // Remembered so one PrefBoolean instance, defaulting to true, backs the hint across
        // recompositions.
        val hintPref = remember {
            PrefBoolean("HV_TSF_GTM_PERM2", true)
        }
        val hintState = UiUtils.collectPrefAsState(hintPref)
        val mediaEnabledState = UiUtils.collectPrefAsState(MediaPrefs.showGeotaggedMedia)
        // Checked anew on each recomposition. A null activity counts as missing permissions.
        val hasPermissions = activity != null && mediaPermissions().hasAllPermissions(activity)
        val scanState = GeotaggedMediaService.logger.collectAsState()

        // Four outcomes. With media off and the hint on, an offer is shown; with media off and the
        // hint off, nothing is shown. With media on but permissions missing, a warning is shown;
        // with both in place, no panel appears. The scan progress card is decided separately
        // below.
        if (!mediaEnabledState.state.value) {
            // offer geotagged media until the hint is hidden
            if (hintState.state.value) {
                Components.InfoPanel(
                    MessageSeverity.INFO,
                    title = { Text(stringResource(R.string.geotagged_media)) },
                    content = {
                        Row {
                            // Cancel writes false to the hint preference, so the offer stays
                            // hidden until that preference changes. OK turns geotagged media on
                            // instead.
                            TextButton(onClick = { hintState.state.value = false }) {
                                Text(stringResource(android.R.string.cancel))
                            }
                            TextButton(onClick = { mediaEnabledState.state.value = true }) {
                                Text(stringResource(android.R.string.ok))
                            }
                        }
                    },
                    modifier = ComposeTheme.paddingSymmetric(Modifier, 4f, 4f),
                )
            }
        } else if (!hasPermissions) {
            Components.InfoPanel(
                MessageSeverity.WARNING,
                title = { Text(stringResource(R.string.geotagged_media)) },
                content = {
                    Row {
                        // Cancel turns media off again, which brings back the offer panel if the
                        // hint is still on.
                        TextButton(onClick = { mediaEnabledState.state.value = false }) {
                            Text(stringResource(android.R.string.cancel))
                        }
                        // OK asks for the media permissions; a grant starts the media service.
                        TextButton(onClick = { requestPermissionsForResult(activity as BaseDrawerActivity, mediaPermissions(), CallbackDispatcher(18, null, activity)) }) {
                            Text(stringResource(android.R.string.ok))
                        }
                    }
                },
                modifier = ComposeTheme.paddingSymmetric(Modifier, 4f, 4f),
            )
        }

        // progress of the media scan
        if (mediaEnabledState.state.value) {
            val value = scanState.value
            // The card appears only while the scan state is ResultLoading, and it shows that
            // state's toString() as its text.
            if (value is ResultLoading) {
                Panels.CardPanel(
                    title = { Text(stringResource(R.string.geotagged_media)) },
                    content = { Components.BodyText(UiText(value.toString())) },
                    icon = { CircularProgressIndicator() },
                )
            }
        }
    }

    @Composable
    fun TrackDetailSheet(
        onDismiss: () -> Unit,
        trackViewModel: TrackViewModel,
        content: @Composable (Track, PaddingValues) -> Unit,
    ) {
        // Any result other than ResultSuccess leaves track null, and the sheet then renders
        // nothing.
        val result by trackViewModel.trackResult.collectAsState()
        val track = (result as? ResultSuccess)?.data as Track?

        if (track != null) {
            val media by trackViewModel.geotaggedMedia.collectAsState()

            // the sheet needs more space when there is some media to show
            val hasAttachments = GeoDataUtils.getDataAttachments(track, false).isNotEmpty() ||
                    track.waypoints.any { GeoDataUtils.getDataAttachments(it, true).isNotEmpty() } ||
                    media.isNotEmpty()

            // The peek height depends on whether the track, any waypoint or the geotagged media
            // has attachments: 490.dp with them, 394.dp without. It is reset when the track id
            // changes.
            val peekHeight = remember(track.id) {
                mutableStateOf(if (hasAttachments) 490.dp else 394.dp)
            }
            // The display-mode preference is mapped to a SheetLayout, starting from DEFAULT before
            // the flow emits.
            val sheetLayout = TrackScreenPrefs.displayMode.valueFlow
                .map { SheetLayout.from(it) }
                .collectAsState(SheetLayout.DEFAULT)
            val headerTitle = trackViewModel.titleFlow.collectAsState()
            val headerSubtitle = trackViewModel.headerSubtitle.collectAsState()
            val density = LocalDensity.current
            // Screen size in dp from the configuration. For example, 800 x 400 counts as landscape
            // and 400 x 800 does not.
            val windowSize = androidx.compose.ui.platform.LocalConfiguration.current.let { androidx.compose.ui.unit.IntSize(it.screenWidthDp, it.screenHeightDp) }
            val isLandscape = windowSize.width > windowSize.height
            // Both values are reset to collapsed and 0 when another track id is shown.
            val isExpanded = remember(track.id) { mutableStateOf(false) }
            val sheetHeight = remember(track.id) { mutableIntStateOf(0) }

            // The top and bottom bars exist only while collapsed. Passing null removes them once
            // the sheet is expanded.
            val topBar: (@Composable () -> Unit)? = if (!isExpanded.value) {
                {
                    Column {
                        Components.SectionTitle(UiText(headerTitle.value.toString()))
                        Components.BodyText(UiText(headerSubtitle.value.toString()))
                    }
                }
            } else {
                null
            }
            val bottomBar: (@Composable () -> Unit)? = if (!isExpanded.value) {
                {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Components.BodyText(UiText(track.name), modifier = Modifier.weight(1f))
                        Components.IconButton(ResourceImage(R.drawable.ic_arrow_simple_right)) {
                            // The arrow in the bottom bar dismisses the sheet instead of opening a
                            // detail screen.
                            onDismiss()
                        }
                    }
                }
            } else {
                null
            }
            // Dragging is disabled while expanded, so collapsing goes through the sheet value
            // callback or the back handler.
            val dragEnabled = !isExpanded.value
            // When expanded, the measured content height in pixels is converted to dp; for
            // example, 1200 px at density 3 gives 400.dp. When collapsed, the peek height is used.
            val height = if (isExpanded.value) {
                with(density) { sheetHeight.intValue.toDp() }
            } else {
                peekHeight.value
            }
            // Expanded only when the sheet reports Expanded. Any other value collapses the state
            // and restores the peek height for the current attachment status.
            val onSheetValueChange: suspend (SheetValue) -> Unit = { value ->
                isExpanded.value = value == SheetValue.Expanded
                if (!isExpanded.value) {
                    peekHeight.value = if (hasAttachments) 490.dp else 394.dp
                }
            }
            val scrollState = androidx.compose.foundation.rememberScrollState()

            // The sheet starts partially expanded, and its body and the content callback share
            // this scroll state.
            Components.BottomSheet(
                onDismiss,
                topBar,
                bottomBar,
                SheetValue.PartiallyExpanded,
                dragEnabled,
                SheetHeight(height),
                onSheetValueChange,
                scrollState,
                {
                    // onSizeChanged stores the measured height in pixels, which becomes the
                    // expanded sheet height.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { sheetHeight.intValue = it.height },
                    ) {
                        MediaPermissionBanner()
                        TrackActionsSection(track, trackViewModel)
                        // The map preview appears only in portrait with the DEFAULT layout, and
                        // tapping it expands the sheet.
                        if (!isLandscape && sheetLayout.value == SheetLayout.DEFAULT) {
                            TrackMapSection({ isExpanded.value = true }, track)
                        }
                        TrackElevationSection(track)
                        TrackIntervalsSection(track)
                        BrideMexSection(track)
                        WaypointsSection(track)
                        MediaAttachmentsSection(trackViewModel, track)
                    }
                },
                { padding -> content(track, padding) },
            )

            // Rotating to landscape forces the sheet back to collapsed. Returning to portrait does
            // not expand it again.
            LaunchedEffect(isLandscape) {
                if (isLandscape) {
                    isExpanded.value = false
                }
            }

            // Media may arrive after the first composition, so the peek height is recomputed
            // whenever hasAttachments flips.
            LaunchedEffect(hasAttachments) {
                peekHeight.value = if (hasAttachments) 490.dp else 394.dp
            }

            // handle back button
            BackHandler(isExpanded.value) {
                // Back is consumed only while expanded and collapses the sheet. Otherwise it
                // passes to other handlers.
                isExpanded.value = false
            }
        }
    }

    @Composable
    fun BrideMexSection(
        track: Track,
    ) {
        // The converter is remembered per track, so warnings are gathered once per track.
        val warnings = remember(track) {
            WarningConverter(126, track, true)
        }
        // Without warnings the whole section, including its title, is left out.
        if (warnings.items.size == 0) return

        val activity = UiUtils.findActivity(LocalContext.current, false)

        Column {
            // title line
            Components.SectionTitle(UiText(R.string.track_warnings))

            Row(
                modifier = Modifier
                    .height(48.dp)
                    .padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The warning list takes the weighted space, and the detail button stays at the
                // row's end.
                WarningsList.Content(Modifier.weight(1f)) { scope ->
                    warnings.addItems(scope)
                }

                // open warnings detail
                Components.IconButton(ResourceImage(R.drawable.ic_arrow_simple_right)) {
                    activity.openBrideMex(track)
                }
            }
        }
    }

    @Composable
    fun WaypointsSection(
        selectedTrack: Track,
    ) {
        val activity = UiUtils.findActivity(LocalContext.current, false) as BaseDrawerActivity
        val density = LocalDensity.current

        // Splits the waypoints into two groups: those with a navigation maneuver and all the rest.
        val waypoints = selectedTrack.waypoints

        // waypoints with a navigation instruction
        val navWaypoints = waypoints.filter { point ->
            val action = if (point != null) {
                // A null point is treated as UNDEFINED, so it ends up among the other waypoints.
                LocusUtils.getNavManeuver(point)
            } else {
                PointRteAction.UNDEFINED
            }
            // Five maneuver values count as no navigation; for example, a waypoint whose maneuver
            // is PASS_PLACE goes to the other group.
            action != PointRteAction.UNDEFINED &&
                    action != PointRteAction.NO_MANEUVER &&
                    action != PointRteAction.NO_MANEUVER_NAME_CHANGE &&
                    action != PointRteAction.ENTER_STATE &&
                    action != PointRteAction.PASS_PLACE
        }
        // Membership is tested with contains, that is, with equals, so a waypoint equal to a
        // navigation waypoint is also left out of this list.
        val otherWaypoints = waypoints.filter { !navWaypoints.contains(it) }

        Column {
            // title line
            Components.SectionTitle(UiText(R.string.waypoints))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(start = 16.dp, end = 4.dp),
            ) {
                // The row gets both groups, the activity and the track, and draws them in a fixed
                // 48.dp height.
                TrackWaypointsRow(density, otherWaypoints, navWaypoints, activity, selectedTrack)
            }

            // The hint appears only when both groups are non-empty and is formatted with the
            // navigation count; for example, 3 navigation waypoints fill the count argument with
            // 3.
            if (otherWaypoints.isNotEmpty() && navWaypoints.isNotEmpty()) {
                Components.BodyText(
                    UiText(
                        Objects.requireNonNull(
                            ResourceUtils.getStringFormat(
                                arrayOf<Any>(navWaypoints.size),
                                R.string.track_screen_wpts_nav_info,
                            )
                        )
                    ),
                    modifier = Modifier.padding(
                        start = 16.dp,
                        bottom = 4.dp,
                    ),
                )
            }
        }
    }

    @Composable
    fun TrackDetailSheetWithViewModel(
        onDismiss: () -> Unit,
        track: Track,
        content: @Composable (Track, PaddingValues) -> Unit,
    ) {
        // The key is derived from the track id, so the same track reuses its view model and each
        // other track gets its own.
        val viewModelKey = UiHelpers.buildKey(track.id, "TRACK_")

        // view model needs the track, so its factory is taken from the activity component
        val activity = UiUtils.findActivity(LocalContext.current, false)
        // The assisted factory comes from a Hilt entry point on the activity and is wrapped
        // together with the track, so the view model is built for this track.
        val assistedFactory = dagger.hilt.EntryPoints.get(activity, TrackViewModelEntryPoint::class.java)
            .trackViewModelFactory()
        val providerFactory = TrackViewModelFactory(track, assistedFactory)
        // viewModel uses the factory only when no view model exists yet for this key. Later calls
        // return the stored instance.
        val trackViewModel: TrackViewModel = viewModel(
            key = viewModelKey,
            factory = providerFactory,
        )

        TrackDetailSheet(
            onDismiss = onDismiss,
            trackViewModel = trackViewModel,
            content = content,
        )
    }

    @Composable
    fun TrackDetailSheetEntry(
        onDismiss: () -> Unit,
        trackViewModel: TrackViewModel,
        content: @Composable (Track, PaddingValues) -> Unit,
    ) {
        // For callers that already hold a TrackViewModel: no key or factory is involved, and it
        // renders the same sheet.
        TrackDetailSheet(
            onDismiss = onDismiss,
            trackViewModel = trackViewModel,
            content = content,
        )
    }
}
