/*
 * Polls the map every 500 ms while the coroutine is active, re-centring the map on the fresh
 * location after a period of inactivity. The label view lying on screen and the renderer not
 * running each reset lastSurfaceChangeTime. Once the time since then exceeds the timeout
 * preference, a move animation is queued and the loop ends. If location tracking becomes disabled,
 * the loop ends and pendingJob is cancelled. The second function wires a zoom tracker and a
 * bounding box to the map content and then suspends waiting on a callback.
 */
package app.map.action

import app.errors.NotificationTemplates
import app.map.style.ZoomChangeTracker
import app.map.zoom.ZoomCallbackLambda
import app.action4.ActionRunnable
import zc.AppHelpers
import app.waiter.ObserverOwner
import app.context.DisplayUtils
import animation.MoveToLocationAction
import animation.AnimationDuration
import altitude.LocationTracker
import com.dradenia.locus.settings.PrefsExpert
import geo.model.BoundingBox2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.DurationUnit

internal suspend fun CoroutineScope.trackMapLocation(mapContent: MapContent) {
    while (true) {
        if (!isActive) {
            break
        } else {
            // Taken before the refresh steps below, so a refresh in this pass makes the elapsed
            // time zero or negative, which keeps the timeout from firing.
            val now = System.currentTimeMillis()
            if (!mapContent.locationState.isEnabled()) {
                mapContent.locationState.setEnabled(false)
                mapContent.pendingJob?.cancel(null)
                mapContent.pendingJob = null
                break
            } else {
                val mapScreenView = mapContent.mapScreenView
                if (mapScreenView != null) {
                    val label = mapScreenView.labelsView.getLabel()
                    if (label != null) {
                        val view = label.view
                        if (view != null) {
                            val result = IntArray(2)
                            view.getLocationOnScreen(result)
                            // Counts the label as on screen if any part of its bounds overlaps the
                            // display, not only when it is fully inside.
                            if ((result[0] + view.width) >= 0 && result[0] <= DisplayUtils.screenWidth && (result[1] + view.height) >= 0 && result[1] <= DisplayUtils.screenHeight) {
                                mapContent.lastSurfaceChangeTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
                if (!mapContent.renderer.isRunning()) {
                    mapContent.lastSurfaceChangeTime = System.currentTimeMillis()
                }
                val coordinates = LocationTracker.getFreshLocation()
                // The preference is in seconds: a value of 10 needs more than 10000 ms without a
                // refresh, and a null location keeps the loop polling.
                if ((now - mapContent.lastSurfaceChangeTime) > (PrefsExpert.timeoutPref.value.getInt() * 1000L)) {
                    if (coordinates != null) {
                        // Any pending job is dropped before the move is queued.
                        mapContent.pendingJob?.cancel(null)
                        mapContent.pendingJob = null
                        // Animates to the fresh location checked above.
                        val action = MoveToLocationAction(coordinates)
                        action.duration = AnimationDuration.MEDIUM
                        mapContent.enqueueAction(action, QueueMode.QUEUE)
                        break
                    }
                }
                val timeout = AppHelpers.toDurationOfUnit(500, DurationUnit.MILLISECONDS)
                delay(timeout)
            }
        }
    }
}

internal suspend fun ObserverOwner.observeMapContent(mapContent: MapContent) {
    val tracker = ZoomChangeTracker(mapContent, ActionRunnable(11, this, mapContent)::invoke)
    val component = BoundingBox2(mapContent)
    // The bounding box is observed before the await call below, which suspends this function.
    observe(component)
    val observer = ZoomCallbackLambda(tracker, 1)
    NotificationTemplates.awaitCallback(this, observer)
}
