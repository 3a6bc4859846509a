/*
 * Shows a saved dashboard full screen on a black background, with its info loaded once in a view
 * model from the saved-state key dashboardId. When that info cannot be loaded the screen finishes
 * at once; otherwise it renders a vertical LinearLayout container that fills the screen. While the
 * map-visible setting is true, a close button sits at the bottom start edge, and the back button
 * also finishes. The overlay colors emitted for the base screen all come from the view model's
 * background color.
 */
package com.dradenia.locus.basic.features.dashboard

import android.graphics.Color
import android.widget.LinearLayout

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.SavedStateHandle

import app.dialog.EventViewModel as BaseViewModel

import com.dradenia.locus.settings.AppSettings

import graphics.IconSpans

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import screens.BaseComposeScreen

import storage.DashboardStorage

import ui.ScreenColors

/**
 * Dashboard overlay screen.
 */
internal class DashboardOverlayScreen : BaseComposeScreen() {

    /** View model for this Activity. */
    private val overlayState: OverlayState by viewModels()

    override fun createOverlayConfig(): Flow<ScreenColors> {
        // A single value is emitted, so the colors stay fixed for the life of the screen: the
        // background color fills every color slot and each dark flag is computed from that same
        // color.
        return flowOf(
            ScreenColors(
                overlayState.backgroundColor,
                IconSpans.isDark(overlayState.backgroundColor),
                overlayState.backgroundColor,
                overlayState.backgroundColor,
                IconSpans.isDark(overlayState.backgroundColor),
                overlayState.backgroundColor,
                IconSpans.isDark(overlayState.backgroundColor)
            )
        )
    }

    /**
     * The theme state follows the same map-visibility flow that renderContent collects.
     */
    override fun createThemeState(): Flow<Boolean> {
        return AppSettings.getInstance().isMapVisibleFlow()
    }

    @Composable
    override fun renderContent() {
        // The flow is collected with false as the starting value, so the close button appears only
        // after the flow reports a visible map.
        val isMapVisible by AppSettings.getInstance().isMapVisibleFlow().collectAsState(false)

        // close screen if dashboard is not available
        if (overlayState.dashboardInfo == null) {
            // Finishing and returning before drawing anything keeps the rest of the content from
            // using null dashboard info.
            finish()
            return
        }

        // content
        Box {
            // render dashboard
            AndroidView(
                factory = { context ->
                    // container for dashboard content
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // In RoundedCornerShape the corners run top-start, top-end, bottom-end, bottom-start,
            // and CornerSize with an int is a percentage. The zero start corners and fifty percent
            // end corners give a button that is flat against the start edge and fully rounded on
            // the other side.
            if (isMapVisible) {
                // button shown while map is visible
                FloatingActionButton(
                    onClick = {
                        finish()
                    },
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(bottom = 64.dp)
                        .size(56.dp),
                    shape = RoundedCornerShape(
                        CornerSize(0),
                        CornerSize(50),
                        CornerSize(50),
                        CornerSize(0)
                    )
                ) {
                    Icon(
                        painter = painterResource(weltatra.android.locus.R.drawable.ic_close),
                        contentDescription = null
                    )
                }
            }
        }

        // intercept back button click
        BackHandler {
            finish()
        }
    }

    /**
     * State of the Activity.
     */
    class OverlayState(state: SavedStateHandle) : BaseViewModel() {

        /** Dashboard info object. */
        val dashboardInfo: DashboardInfo?

        /** Primary background color. */
        val backgroundColor: Int

        init {
            // A missing dashboardId is replaced with an empty string before loadInfo is called,
            // and a null result makes renderContent close the screen.
            dashboardInfo = DashboardStorage.loadInfo(state.get<String>("dashboardId") ?: "")
            backgroundColor = Color.BLACK
        }
    }
}
