package app.live

import kotlinx.coroutines.Job

/**
 * The running jobs that keep live content of the map up to date, by name. BaseActivity stops
 * them all when the app closes.
 *
 * BaseActivity's teardown is the only caller in the first commit; no file of it shows an app-wide
 * live-update job that is kept for the run (the live-tracking and live-map jobs live in their view
 * models' scopes), so nothing is held here yet.
 */
object LiveUpdates {

    private val jobs = HashMap<String, Job>()

    /** Cancels every live update. */
    @JvmStatic
    fun stop() {
        val running = synchronized(jobs) {
            ArrayList(jobs.values).also { jobs.clear() }
        }
        for (job in running) {
            job.cancel()
        }
    }
}
