package app.requests

import app.api.RetrofitFactory
import app.locus.intents.ApiRequestHandler
import app.resource.BackupResult
import com.dradenia.android.wsLibrary.data.network.model.UpdateMetadataRequestEntity
import search.RoutingSyncRepository
import search2.UpdateMetadataParams

/**
 * Stores the signed-in user's rating and tags of a service in the library
 * (RemoteApi.updateMetadata). The tags go as their keys (Tag.name, the tag list's `resource`), the
 * form ServiceEntity.relevantTags carries them in. The result is BackupSuccess(Unit), or the
 * service's error (RoutingSyncRepository.mapStatus).
 */
class UpdateMetadataProcessor : ApiRequestHandler() {

    private val repository = RoutingSyncRepository()

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? {
        val params = data as UpdateMetadataParams
        return RetrofitFactory.executeSuspend {
            val set = params.optionsSort
            val response = repository.routingApi.updateMetadata(
                params.authorization,
                UpdateMetadataRequestEntity(
                    params.searchUrl,
                    set.rating,
                    set.tags.map { it.name }.toTypedArray()
                )
            )
            RoutingSyncRepository.mapStatus(response.status, Unit) { it }
        }
    }
}
