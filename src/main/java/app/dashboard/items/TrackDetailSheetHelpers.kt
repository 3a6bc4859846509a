package app.dashboard.items

import androidx.compose.foundation.layout.PaddingValues
import android.os.Bundle
import coil3.toBitmap
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.overview.OverviewRenderer
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import app.ui6.ComponentsKt
import components.SheetHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.chart.track.TrackWaypointsFragment
import app.description2.GeoDataUtils
import app.track.Warning
import app.track.WarningConverter
import locus.api.objects.geoData.Point
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.chart.track.TrackChartFragment
import app.chart.track.TrackIntervalsFragment
import app.dialog.BaseDrawerActivity
import app.map.util.PresentationHelper
import app.track4.RecordedSegment
import app.track4.TrackSplitter
import app.track4.TrackUtils2
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import dialogs.DialogHelper
import locus.api.objects.geoData.Track
import uiutils.UiUtils
import zc.AppHelpers as TrackScreenSettings

/*
 * The members that the track screen's sections (TrackDetailScreens) call on the activity, on the
 * UI helpers and on the interval computer, written on what this version has for them: the track
 * chart, intervals and warnings screens, the laps-interval setting and the track splitter.
 */

/** Tag under which the track's content screens (intervals, statistics, waypoints) are shown. */
private const val TRACK_CONTENT_TAG = "DIALOG_TAG_TRACK_CONTENT"

/**
 * Length of one interval of the track screen's intervals: the laps interval that the track
 * intervals screen stores (in metres).
 */
fun UiUtils.getIntervalDistance(): Double = TrackScreenSettings.getTrackLapsInterval().toDouble()

/** Cuts [track] into the intervals (segments) of this splitter's mode and length. */
fun TrackSplitter.compute(track: Track) {
    setTrack2(track)
}

/** The intervals computed by [compute], in track order. */
val TrackSplitter.intervals: List<RecordedSegment>
    get() = segments.filterIsInstance<RecordedSegment>()

/**
 * Whether this interval is the best one of its track: the splitter flags the interval with the
 * highest value (as recording) once a track has two intervals or more.
 */
val RecordedSegment.isBest: Boolean
    get() = recording

/**
 * A boolean preference as Compose state that can be written: [state] follows the stored value
 * (changes made elsewhere redraw too), and setting [state] stores the new value in [pref].
 */
class BooleanPrefState(private val pref: PrefBoolean, private val current: androidx.compose.runtime.State<Any?>) {

    val state: MutableState<Boolean> = object : MutableState<Boolean> {
        override var value: Boolean
            get() = current.value as Boolean
            set(newValue) {
                pref.setValueWithDefaults(newValue)
            }

        override fun component1(): Boolean = value

        override fun component2(): (Boolean) -> Unit = { value = it }
    }
}

/** Remembers the writable state of [pref] for this composition. */
@Composable
fun UiUtils.collectPrefAsState(pref: PrefBoolean): BooleanPrefState {
    val current = pref.dataFlow.collectAsState()
    return remember(pref, current) { BooleanPrefState(pref, current) }
}

/** Opens the intervals of [track] (TrackIntervalsFragment), as the track's content menu does. */
fun BaseDrawerActivity.openTrackIntervals(track: Track) {
    val fragment = TrackIntervalsFragment()
    val bundle = Bundle()
    TrackUtils2.saveTrackToBundle(bundle, track)
    fragment.arguments = bundle
    DialogHelper.show(fragment, this, TRACK_CONTENT_TAG)
}

/** Opens the charts of [track] (TrackChartFragment) with no point selected. */
fun BaseDrawerActivity.openTrackChart(track: Track) {
    val fragment = TrackChartFragment()
    val bundle = Bundle()
    TrackUtils2.saveTrackToBundle(bundle, track)
    fragment.arguments = bundle
    DialogHelper.showFragment(fragment, this)
}

/**
 * Opens the warnings of [track] (BrideMexFragment) with none preselected, over this activity;
 * nothing opens without an activity that can show fragments.
 */
fun android.app.Activity?.openBrideMex(track: Track) {
    val host = this as? androidx.fragment.app.FragmentActivity ?: return
    PresentationHelper.showTrackDialog(host, track, null)
}

/**
 * What the track screen's chart hands on when a point is selected on it: the track's charts open
 * (TrackChartFragment), where the selection can be looked at in full.
 */
fun BaseDrawerActivity.onTrackChartChanged(track: Track) {
    openTrackChart(track)
}

/**
 * Hides the map's item panels (the bottom sheets of the selected items), leaving the selection
 * itself as it is: the track that is selected next gets its own panel.
 */
fun MainActivityMap.closeTrackPanels() {
    for (container in getAllItemsContainers2()) {
        val behavior = container.behaviorWrapper.b as BottomSheetBehavior<*>
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}

/**
 * Hides the screen shown over this activity's content (the topmost dialog fragment on screen),
 * so that the map under it shows again. Nothing happens when no such screen is shown.
 */
fun BaseDrawerActivity.hideCurrentFragmentWithCallback() {
    val current = supportFragmentManager.fragments
        .lastOrNull { it is DialogFragment && it.isVisible } as DialogFragment?
    current?.dismissAllowingStateLoss()
}

/**
 * Shows a preview of [track] on the map in [view]: an image of the track's area with the track
 * drawn over it, rendered off the main thread at the width of the view (or of the screen while
 * the view has no width yet) and half as high. A view that already shows this track keeps its
 * image.
 */
fun BaseDrawerActivity.showTrackPreview(view: FrameLayout, track: Track) {
    val image = view.getChildAt(0) as? ImageView ?: ImageView(view.context).also {
        it.adjustViewBounds = true
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        view.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    if (image.tag === track) {
        return
    }
    image.tag = track
    val width = view.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
    val height = width / 2
    lifecycleScope.launch {
        val preview = withContext(Dispatchers.Default) {
            OverviewRenderer.buildTrackPreview(track, width, height)
        }
        // a newer track may have been set meanwhile
        if (image.tag === track) {
            image.setImageBitmap(preview?.bitmap)
        }
    }
}

/** Size of the icons in the track screen's one-line lists (warnings, waypoints). */
private val ROW_ICON_SIZE = 32.dp

/**
 * Adds the warnings of the track to a one-line list ([reports.WarningsList]): the icon of each
 * warning (its image URI), described by its text, in track order.
 */
fun WarningConverter.addItems(scope: LazyListScope) {
    val warnings = items.map { it.second }
    scope.items(warnings) { warning -> WarningIcon(warning) }
}

/** The icon of [warning], loaded from its image URI by the app's image loader (coil). */
@Composable
private fun WarningIcon(warning: Warning) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val bitmap = androidx.compose.runtime.produceState<android.graphics.Bitmap?>(null, warning.icon) {
        val request = coil3.request.ImageRequest.Builder(context).data(warning.icon).build()
        value = coil3.SingletonImageLoader.get(context).execute(request).image?.toBitmap()
    }.value
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = warning.localization,
            modifier = Modifier.size(ROW_ICON_SIZE),
        )
    }
}

/** Opens the waypoints of [track] (TrackWaypointsFragment), as the track's content menu does. */
fun BaseDrawerActivity.openTrackWaypoints(track: Track) {
    val fragment = TrackWaypointsFragment()
    val bundle = Bundle()
    TrackUtils2.saveTrackToBundle(bundle, track)
    fragment.arguments = bundle
    DialogHelper.show(fragment, this, TRACK_CONTENT_TAG)
}

/**
 * The waypoints line of the track screen: the icons of the track's plain waypoints
 * ([otherWaypoints]) in one scrolling line, then the number of its navigation waypoints
 * ([navWaypoints]) beside the navigation icon when it has some. A tap opens the track's
 * waypoints (TrackWaypointsFragment). The icons are drawn at the size the point previews are
 * made for on this screen's [density].
 */
@Composable
fun TrackWaypointsRow(
    density: Density,
    otherWaypoints: List<Point?>,
    navWaypoints: List<Point?>,
    activity: BaseDrawerActivity,
    track: Track,
) {
    val iconSize = with(density) { ROW_ICON_SIZE.roundToPx().toDp() }
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clickable { activity.openTrackWaypoints(track) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        LazyRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items(otherWaypoints.filterNotNull()) { point ->
                val bitmap = remember(point) { GeoDataUtils.getPreviewBitmap(point, 0) }
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = point.name,
                        modifier = Modifier.size(iconSize),
                    )
                }
            }
        }
        if (navWaypoints.isNotEmpty()) {
            Image(
                painter = androidx.compose.ui.res.painterResource(weltatra.android.locus.R.drawable.ic_directions_fork),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
            Text(
                text = navWaypoints.size.toString(),
                modifier = Modifier.padding(end = 8.dp),
            )
        }
    }
}

/**
 * A screen with a bottom sheet over [content] (Material 3's bottom sheet scaffold):
 * - the sheet starts at [initialValue] and shows [height] of itself while partly expanded; it
 *   holds [topBar] (when given), [sheetContent] scrolled by [scrollState], and [bottomBar] (when
 *   given);
 * - [dragEnabled] lets the user drag it; each value it settles at goes to [onValueChange];
 * - dragged down until hidden, it is closed through [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComponentsKt.Companion.BottomSheet(
    onDismiss: () -> Unit,
    topBar: (@Composable () -> Unit)?,
    bottomBar: (@Composable () -> Unit)?,
    initialValue: SheetValue,
    dragEnabled: Boolean,
    height: SheetHeight,
    onValueChange: suspend (SheetValue) -> Unit,
    scrollState: ScrollState,
    sheetContent: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    val sheetState = rememberStandardBottomSheetState(initialValue = initialValue, skipHiddenState = false)
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val onDismissState = rememberUpdatedState(onDismiss)

    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.currentValue }.collect { value ->
            onValueChangeState.value(value)
            if (value == SheetValue.Hidden) {
                onDismissState.value()
            }
        }
    }

    BottomSheetScaffold(
        sheetContent = {
            Column {
                topBar?.invoke()
                Column(modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState)) {
                    sheetContent()
                }
                bottomBar?.invoke()
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = height.height,
        sheetSwipeEnabled = dragEnabled,
    ) { padding ->
        content(padding)
    }
}
