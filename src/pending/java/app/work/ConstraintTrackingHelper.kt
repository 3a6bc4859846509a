/*
 * Suspends until a count is ready for a content spec. It queries the tracker's states for the
 * spec, combines them with a background task, and wraps the result in a retrying flow. It returns
 * the count from the flow's first emission.
 */
package app.work

import app.dispatch10.CountResult
import app.folder.BackgroundTask
import app.flow3.RetryingFlow
import app.sync.work.ContentFactory
import flow.StateCombiner
import kotlinx.coroutines.flow.first
import geometry.model.ObserverList
import logging.PowerMonitor

/**
 * Helper class for work manager constraints
 */
object ConstraintTrackingHelper {

    val TAG = PowerMonitor.tagOf("ConstraintTrkngWrkr")

    @JvmStatic
    suspend fun awaitCount(tracker: ObserverList, spec: ContentFactory): Int {
        val states = tracker.queryAll(spec)
        val task = BackgroundTask(spec, null, 22)
        val combined = StateCombiner(states, task, 3)
        val retrying = RetryingFlow(combined, 1)
        val result = retrying.first()

        // The cast throws ClassCastException if the first emission is not a CountResult.
        return (result as CountResult).count
    }
}
