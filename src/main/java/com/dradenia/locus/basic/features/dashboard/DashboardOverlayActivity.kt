/*
 * Shows one dashboard full screen on a black background, chosen by the "dashboardId" argument the
 * view model reads through its SavedStateHandle. The Java base class composes the screen by
 * calling renderContent, which passes its composer on to ScreenBody. ScreenBody finishes the
 * activity when no info could be loaded. Otherwise it hosts the view returned by the dispatcher
 * with code 9 and, while the map overlay setting is on, a small finish button. That setting's flow
 * also feeds createDisabledFlow, and every system bar colour comes from the view model's fixed
 * background colour.
 */
package com.dradenia.locus.basic.features.dashboard

import android.graphics.Color
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.SavedStateHandle
import app.dashboard.DashboardHelper
import app.dashboard4.OverlayFinishAction
import app.dialog.EventViewModel
import kotlinx.coroutines.flow.flowOf
import app.graphics.ColorUtils
import app.library.ComponentActivityBase
import app.ui.actions.CallbackDispatcher as DashboardOverlayDispatcher
import app.ui4.AnalyticsParams
import app.ui4.SystemBarsColors
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.flow.Flow

class DashboardOverlayActivity : ComponentActivityBase(1) {

    /**
     * Because viewModels() creates it, the info is loaded once and kept across configuration
     * changes rather than reloaded on each recreation.
     */
    class DashboardOverlayViewModel(
        savedStateHandle: SavedStateHandle
    ) : EventViewModel() {

        /**
         * When the saved state has no "dashboardId", an empty string is passed to loadInfo; a null
         * result makes ScreenBody finish the activity.
         */
        val info: DashboardInfo? =
            DashboardHelper.loadInfo(savedStateHandle.get<String>("dashboardId") ?: "")
        /**
         * Fixed black, and the only source for all bar colours and light-icon flags in
         * createSystemBarStyle.
         */
        val backgroundColor: Int = Color.BLACK
    }

    // View model
    private val viewModel: DashboardOverlayViewModel by viewModels()

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Dashboard overlay", "DashboardOverlayActivity", null, null
        )
    }

    /**
     * Hands the base class the same map overlay visibility setting flow that ScreenBody collects
     * for the finish button.
     */
    override fun createDisabledFlow(): Flow<Boolean> {
        return Prefs.getSettings().mapShowOverlayVisible
    }

    /**
     * A single-emission flow: the status and navigation bar colours all equal backgroundColor, and
     * the three light flags all come from ColorUtils.isLightColor of that colour, so changing the
     * colour updates them together.
     */
    override fun createSystemBarStyle(): Flow<SystemBarsColors> {
        return flowOf(
            SystemBarsColors(
                viewModel.backgroundColor,
                ColorUtils.isLightColor(viewModel.backgroundColor),
                viewModel.backgroundColor,
                viewModel.backgroundColor,
                ColorUtils.isLightColor(viewModel.backgroundColor),
                viewModel.backgroundColor,
                ColorUtils.isLightColor(viewModel.backgroundColor)
            ),
        )
    }

    /** The screen as a composable lambda: the Java base composes it through [renderContent]. */
    private val screenBody: @Composable () -> Unit = { ScreenBody() }

    /** Called by the base's content with its composer: composes [ScreenBody] into it. */
    override fun renderContent(compose: androidx.compose.runtime.Composer, offset: Int) {
        // Invokes the stored composable lambda with the base's composer and offset, so ScreenBody
        // is composed into the base's composition.
        @Suppress("UNCHECKED_CAST")
        (screenBody as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(compose, offset)
    }

    @Composable
    fun ScreenBody() {
        // Starts as false, so the finish button stays hidden until the setting flow emits true,
        // and it recomposes on each change.
        val mapEnabled = Prefs.getSettings().mapShowOverlayVisible.collectAsState(false)
        // Checked on every composition, so a missing dashboard finishes the activity before any
        // content is emitted.
        if (viewModel.info == null) {
            finish()
            return
        }

        // main box
        Box(modifier = Modifier) {
            // dashboard content
            AndroidView(
                factory = { context -> DashboardOverlayDispatcher(this@DashboardOverlayActivity, 9).invoke(context) as View },
                modifier = Modifier.fillMaxSize()
            )

            // button visible only while map overlay is enabled
            if (mapEnabled.value) {
                // The corner percentages run topStart, topEnd, bottomEnd, bottomStart, so only the
                // end side is rounded: at 56dp that is a 28dp radius, a half-pill against the
                // start edge 64dp above the bottom. A click runs finish action 0, while back runs
                // action 1.
                Surface(
                    shape = RoundedCornerShape(0, 50, 50, 0),
                    onClick = OverlayFinishAction(this@DashboardOverlayActivity, 0),
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(bottom = 64.dp)
                        .size(56.dp),
                    content = {}
                )
            }
        }

        // handle back button
        BackHandler(onBack = OverlayFinishAction(this@DashboardOverlayActivity, 1))
    }
}
