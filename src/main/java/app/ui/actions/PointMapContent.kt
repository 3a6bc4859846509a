package app.ui.actions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.BaseDrawerActivity
import app.ui.components.Screen
import dagger.hilt.EntryPoints
import locus.api.objects.geoData.Point
import ui.UiHelpers
import uiutils.UiUtils
import weltatra.android.locus.R

/**
 * The point screen's Compose content: the full-screen sheet that shows the point held by a
 * [PointDetailViewModel]. Java callers reach it through [instance]; its column of sections is
 * [PointScreenContent].
 */
object PointMapContent {

    @JvmField
    val instance: PointMapContent = this

    /**
     * The point sheet: a top bar with [navigationIcon] and the point's name, and below it the
     * point's sections ([PointScreenContent]) in a scrolling column. Nothing is shown below the bar
     * until the view model holds a point. [onClose] is the screen's close action.
     */
    @Composable
    fun showPointSheet(
        onClose: () -> Unit,
        viewModel: PointDetailViewModel,
        expanded: Boolean,
        navigationIcon: @Composable () -> Unit,
    ) {
        val point by viewModel.pointDetailFlow.collectAsState(initial = viewModel.getCurrentPoint())
        val activity = UiUtils.findActivity(LocalContext.current, true) as BaseDrawerActivity
        Screen(
            topBar = {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.statusBars)
                        .height(56.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    navigationIcon()
                    Text(
                        point?.name.orEmpty(),
                        style = MaterialTheme.typography.titleLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            },
            scrollState = rememberScrollState(),
        ) { scrollState, padding ->
            val shown = point
            if (shown != null) {
                PointScreenContent(activity, shown, viewModel, expanded)
                    .invoke(scrollState, padding, currentComposer, 0)
            }
        }
    }

    /** The point screen's sheet with all its sections open (see [showPointSheet]). */
    @Composable
    fun showPointSheetSimple(
        onClose: () -> Unit,
        viewModel: PointDetailViewModel,
        navigationIcon: @Composable () -> Unit,
    ) {
        showPointSheet(onClose, viewModel, true, navigationIcon)
    }

    /** The name Java callers use for [showPointSheetSimple]. */
    @Composable
    fun renderContent(
        onClose: () -> Unit,
        viewModel: PointDetailViewModel,
        navigationIcon: @Composable () -> Unit,
    ) {
        showPointSheetSimple(onClose, viewModel, navigationIcon)
    }

    /**
     * The main map's point panel (ComposeBlock case 12, shown while the map's panel state holds
     * [point]): the point's sheet ([showPointSheet], collapsed sections) over the map [content],
     * which gets the sheet's padding. From its callers, as the track panel
     * (TrackDetailScreens.TrackDetailSheetWithViewModel): one view model per point id, built by
     * PointViewModelFactory from the activity component's holder ([PointViewModelEntryPoint]) with
     * [afterStartAction] as the action run once the point is shown; the close button and back call
     * [onClose].
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun render(
        onClose: () -> Unit,
        point: Point,
        afterStartAction: PointDetailsAction,
        content: @Composable (Point, PaddingValues) -> Unit,
    ) {
        val activity = UiUtils.findActivity(LocalContext.current, true)!!
        val holder = EntryPoints.get(activity, PointViewModelEntryPoint::class.java).pointViewModelFactory()
        // The factory is used only when no view model exists yet for this key, so a new point
        // object of the same id keeps its view model.
        val viewModel: PointDetailViewModel = viewModel(
            key = UiHelpers.buildKey(point.id, "POINT_"),
            factory = PointViewModelFactory(point, afterStartAction, holder),
        )
        BottomSheetScaffold(
            sheetContent = {
                showPointSheet(onClose, viewModel, false) {
                    IconButton(onClick = onClose) {
                        Icon(painterResource(R.drawable.ic_cross_2), contentDescription = null)
                    }
                }
            },
        ) { padding ->
            content(point, padding)
        }
        BackHandler(onBack = onClose)
    }
}
