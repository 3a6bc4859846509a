package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.work.WorkerAssistedFactory

/**
 * The worker factories of ProviderSwitch's entries 13 to 16, picked by [kind] in the order of the
 * application's worker map (AppBase.workManagerConfiguration): 0 the backup worker, 1 the
 * store-updates worker, 2 the segments-update worker, 3 the photo-upload worker. Each builds its
 * worker as the component's provider of that worker does.
 */
class SwitchingFactory(
    @JvmField val provider: ProviderSwitch,
    @JvmField val kind: Int,
) : WorkerAssistedFactory<ListenableWorker> {

    override fun create(appContext: Context, workerParameters: WorkerParameters): ListenableWorker {
        val component = provider.parent as AppComponentImpl
        val factory: WorkerAssistedFactory<out ListenableWorker> = when (kind) {
            0 -> component.backupWorkerProvider.get()
            1 -> component.storeUpdatesWorkerProvider.get()
            2 -> component.segmentsUpdateWorkerProvider.get()
            3 -> component.photoUploadWorkerProvider.get()
            else -> throw AssertionError(kind)
        }
        return factory.create(appContext, workerParameters)
    }
}
