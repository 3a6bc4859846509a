package app.sync2

import weltatra.android.locus.R

/**
 * Steps of a database sync run, in the order the runner reports them (SyncRunner.reportState).
 * A step with a [message] (string resource) is shown as the title of the sync progress; the
 * others keep the progress as it is.
 */
enum class SyncPhase(val message: Int?) {
    PREPARATION(null),
    API_START(null),
    API_CALCULATE_PLAN(R.string.db_sync_compute_plan),
    HANDLE_SYNC_PLAN(R.string.db_sync_computed_plan),
    API_FINISH(null)
}
