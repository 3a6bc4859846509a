package app.jobs

// Type 0 of BackgroundTask's background step (visit) from another version of the code: no site in
// the program builds a BackgroundTask of type 0 (its sites use 1, 2, 3, 5 and 6), and the job
// types it dispatches (QueuedJob, JobDispatcher, app.actions.FallbackJob) exist nowhere in this
// code; kept out of the build with its lines unchanged.

import app.actions.FallbackJob

internal class BackgroundTaskUnresolved(val type: Int, var result: Any?) {
    fun visit() {
        when (type) {
            0 -> {
                // A null job dispatches FallbackJob(2) instead.
                val job = result as QueuedJob?
                if (job != null) {
                    JobDispatcher.dispatch(job)
                } else {
                    JobDispatcher.dispatch(FallbackJob(2))
                }
            }
        }
    }
}
