package app.di

import app.catalog.DeviceRequestHandler
import app.catalog.ListRequestHandler
import app.drarino.remote.PoiRepository
import app.work.WorkerAssistedFactory
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import javax.inject.Provider
import yk.BravaLioRepository

/**
 * Provider of the factory of the photo-upload worker (UploadBravaLioPhotoWorker): each worker gets
 * the component's DrariNo repository (provider switch entry 4), which maps the point's id, uploads
 * the metadata and then the photo.
 */
internal val AppComponentImpl.photoUploadWorkerProvider: Provider<WorkerAssistedFactory<UploadBravaLioPhotoWorker>>
    get() = Provider {
        WorkerAssistedFactory { appContext, workerParameters ->
            val repository = ProviderSwitch(this, 4, 0).get() as PoiRepository
            UploadBravaLioPhotoWorker(appContext, workerParameters, BravaLioRepository(repository.api),
                DeviceRequestHandler(repository), ListRequestHandler(repository))
        }
    }
