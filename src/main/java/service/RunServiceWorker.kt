package service

import app.context.ResourceUtils
import globalservice.worker.Worker
import weltatra.android.locus.R

/**
 * Worker of the "run as service" preference ([com.dradenia.locus.settings.PrefRunAsService]).
 * While it is registered in the WorkerRegistry the app's global service stays in the foreground
 * with its notification, so the app keeps running in the background; it has no task of its own,
 * so starting and finishing need no work.
 */
object RunServiceWorker : Worker() {

    /** Id of this worker among the service workers (R.integer.service_worker_* use 1001..). */
    private const val WORK_ID = 1000

    override fun getTitle(): CharSequence =
        ResourceUtils.getStringRes(R.string._app_name)

    override fun onStart() {
        // registration alone keeps the service in the foreground
    }

    override fun onFinish() {
        // removal alone lets the service stop when no other worker is left
    }

    override fun getWorkId(): Int = WORK_ID
}
