/*
 * Hosts a full-screen map built from the shared map state with its zoom held to a fixed band, and
 * a Compose overlay driven by the view model. onCreate inflates the layout and prepares the map
 * content. It hands that content to a new MapViewFragment and to the bottom panel, attaches the
 * tap handler, and starts collecting the view model's segments and event flows on the lifecycle's
 * coroutine scope. The overlay reads isVisible and loadState as Compose state, so it redraws
 * whenever they emit. onDestroy releases the map content created in onCreate.
 */
package com.dradenia.locus.feature.lorlevik.view

import app.ui4.AnalyticsParams
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.coroutineScope
import app.lorlevik.segments.ActionIcons
import app.lorlevik.segments.ActionItem
import app.lorlevik.segments.SegmentsViewModel
import app.lorlevik.segments.SegmentsLoadLambda
import app.context.ResourceUtils
import app.activity2.BaseActivity
import app.graphics.ThemeColors as AppColors
import com.dradenia.locus.maps.MapViewFragment
import app.ui6.AnnotatedText
import components.AppIcon
import app.ui6.ResourceImage
import components.StyledText
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import svg.render.ContainerViews
import app.map.action.MapContent
import app.map.controls.MapFabPanel
import mapstate.MapStateProvider
import app.dispatch2.MapUtils
import weltatra.android.locus.R
import app.locus.intents.IntentApiHelper
import routeplanner.MapSelectionHandler
import app.storeitems.ContainerBuilder
import theme.LocalAppTheme

class SelectSegmentsMapActivity: BaseActivity() {

    /**
     * Obtained through viewModels, so the flow collectors in onCreate and the composables below
     * share one activity-scoped instance that outlives configuration changes.
     */
    val viewModel by viewModels<SegmentsViewModel>()

    lateinit var contentUi: ContainerViews
    /**
     * Assigned in onCreate only after the camera is configured; onDestroy checks isInitialized
     * before releasing it.
     */
    lateinit var mapContent: MapContent


    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Select segments map", "SelectSegmentsMapActivity", null, null)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // build content of activity
        val builder = ContainerBuilder(this) { }
        contentUi = builder.build(R.layout.select_segments_screen)
        contentUi.topAppBar?.apply {
            setIconBack { finish() }
            setTitle(R.string.brh_segments_map)
        }
        setContentView(contentUi.root)

        val contentContainer = contentUi.findViewById(R.id.map_view_fragment_container) as ViewGroup
        // The camera changes below are made on this MapContent object, which is then passed to
        // both the fragment and the panel.
        val mapContentState = MapContent.copyOf(MapStateProvider.getMapState(), 0f, 7)

        // setup map camera
        mapContentState.cameraState.apply {
            // first lock map to segments scale
            maxScaleLimit = 11.37778066588453
            minScaleLimit = 91.02224532707623

            // keep current values inside of the new limits
            minScale = minScale.coerceAtLeast(11.37778066588453)
            // The limits are set first, and then the current min and max are clamped into them;
            // for example, a minScale of 5 becomes 11.37778066588453, while a maxScale of 40 stays
            // 40.
            maxScale = maxScale.coerceAtMost(91.02224532707623)
            setScale(scale)

            // The starting zoom lies inside the band set above.
            mapContentState.cameraController.setScale(22.75556133176906)
        }

        MapUtils.setMapWhenReady(this, 25, true) { }
        mapContent = mapContentState

        // Build map fragment
        val containerId = contentContainer.id
        val fragment = MapViewFragment()
        fragment.setMapContentCustom2(mapContent)
        val container = findViewById<View>(containerId)
        // The arguments carry the width and height that the container view has at this moment in
        // onCreate.
        fragment.arguments = Bundle().apply {
            putInt("width", container.width)
            putInt("height", container.height)
        }

        // attach fragment to current activity
        supportFragmentManager
            .beginTransaction()
            .replace(containerId, fragment, null)
            .commitAllowingStateLoss()

        // init panel
        val panel = MapFabPanel(contentUi.findViewById(R.id.map_bottom_panel_control)).apply {
            // The panel receives the same mapContent object as the fragment, so both act on one
            // map.
            attachMapContent(this@SelectSegmentsMapActivity.mapContent)
            setCenterProgress(true)
            // The zoom-out button is given the ic_ok icon, and a click dispatches a back press,
            // which finishes the activity unless a registered callback handles it; no long-click
            // action is set.
            configureZoomOutButton(
                iconRes = R.drawable.ic_ok,
                lClick = { onBackPressedDispatcher.onBackPressed() },
                lLongClick = null)
        }
        IntentApiHelper.applyInsetsPadding(panel.panelView, false)

        // attach map tap listener
        fragment.setTouchListener(
            MapSelectionHandler(this, 2))

        (contentUi.findViewById(R.id.compose_view_overlay) as ComposeView).setContent {
            LoadingOverlay()
        }

        // observe map loading
        viewModel.segments
            .onEach(SegmentsLoadLambda(0, this))
            .launchIn(lifecycle.coroutineScope)

        // observe events of the view model
        viewModel.eventFlow
            .onEach(SegmentsLoadLambda(1, this))
            .launchIn(lifecycle.coroutineScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard avoids an UninitializedPropertyAccessException if onCreate stopped before
        // mapContent was assigned.
        if (::mapContent.isInitialized) {
            mapContent.destroyMapContent2()
        }
    }

    /**
     * Shows a spinner at the top centre while isVisible is true, and always composes UpdateActions
     * in the same full-size Box.
     */
    @Composable
    fun LoadingOverlay() {
        Box(modifier = Modifier.fillMaxSize()) {
            // The state value is cast to Boolean, so a value of any other type throws a
            // ClassCastException here.
            if (viewModel.isVisible.collectAsState().value as Boolean) {
                val color = Color(AppColors.primary())
                // Modifier order matters: the size is 48dp, the clip uses a 24dp radius, which
                // gives a circle at that size, the fill is panelBackground, and 12dp of inner
                // padding leaves the spinner drawn inside that disc.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 16.dp)
                        .size(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(LocalAppTheme.current.panelBackground)
                        .padding(12.dp),
                    color = color)
            }
            UpdateActions()
        }
    }

    /**
     * Summarises pending actions from loadState: each map value is a pair whose second element is
     * an ActionItem, and a row shows how many are downloads or updates and how many are deletions.
     */
    @Composable
    fun UpdateActions() {
        val actions = (viewModel.loadState.collectAsState().value as Map<*, Pair<*, ActionItem>>)
            .map { it.value.second }
        // For example, values of DOWNLOAD, UPDATE and DELETE_DOWNLOADED give a downloadCount of 2
        // and a deleteCount of 1, so both groups are shown.
        val downloadCount = actions.count { it == ActionItem.DOWNLOAD || it == ActionItem.UPDATE }
        val deleteCount = actions.count { it == ActionItem.DELETE_DOWNLOADED || it == ActionItem.DELETE_UPDATABLE }

        // Nothing is drawn when both counts are zero, which includes an empty map.
        if (downloadCount > 0 || deleteCount > 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppTheme.current.panelBackground)
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // segments to download or update
                if (downloadCount > 0) {
                    AppIcon(ResourceImage(R.drawable.ic_download, 4, ActionIcons.download))
                    Spacer(Modifier.width(8.dp))
                    StyledText(
                        AnnotatedText("${ResourceUtils.getStringRes(R.string.download)}: $downloadCount"),
                        LocalAppTheme.current.panelTextStyle)
                }

                // segments to delete
                if (deleteCount > 0) {
                    // The 16dp gap only separates the delete group from a download group shown
                    // before it.
                    if (downloadCount > 0) {
                        Spacer(Modifier.width(16.dp))
                    }
                    AppIcon(ResourceImage(R.drawable.ic_delete, 4, ActionIcons.delete))
                    Spacer(Modifier.width(8.dp))
                    StyledText(
                        AnnotatedText("${ResourceUtils.getStringRes(R.string.delete)}: $deleteCount"),
                        LocalAppTheme.current.panelTextStyle)
                }
            }
        }
    }
}
