package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * WorkManager worker factory that builds the app's injected workers. [factories] maps the fully
 * qualified worker class name to the provider of that worker's factory. For a class name not in
 * the map it returns null, so WorkManager falls back to its default (reflective) construction.
 */
class InjectingWorkerFactory(
    private val factories: Map<String, Provider<out WorkerAssistedFactory<out ListenableWorker>>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val provider = factories[workerClassName] ?: return null
        return provider.get().create(appContext, workerParameters)
    }
}
