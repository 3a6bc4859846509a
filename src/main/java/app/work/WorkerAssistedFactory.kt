package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one kind of worker with its injected dependencies; the dependency component holds one
 * provider of such a factory per worker class.
 */
fun interface WorkerAssistedFactory<T : ListenableWorker> {

    fun create(appContext: Context, workerParameters: WorkerParameters): T
}
