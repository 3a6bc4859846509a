package app.requests

import app.api.RetrofitFactory
import app.locus.intents.ApiRequestHandler
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.wsLibrary.data.network.model.GetMetadataRequestEntity
import com.dradenia.android.wsLibrary.data.network.model.ServiceEntity
import search.RoutingSyncRepository
import search2.MetadataQuery
import search2.SearchOptions
import search2.Tag
import search2.TagSet

/**
 * Loads the library's metadata of one service (RemoteApi.getMetadata) for the share dialog. The
 * result is BackupSuccess with [SearchOptions]:
 * - `filter` is the library's entry of the service; a service not in the library yet gets an
 *   entry with id -1 (ShareTaskCoroutine reads a non-negative id as "already in the library");
 * - `sort` is the signed-in user's own rating and tags of it. The server sends the user's tags as
 *   tag ids; they are resolved against the library's tag list (ids the list doesn't know are
 *   skipped).
 */
class SearchMetadataProcessor : ApiRequestHandler() {

    private val repository = RoutingSyncRepository()

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? {
        val query = data as MetadataQuery
        return RetrofitFactory.executeSuspend {
            val response = repository.routingApi.getMetadata(
                query.authorization, GetMetadataRequestEntity(query.serviceUrl)
            )
            val service = response.service ?: ServiceEntity().apply { id = -1L }
            val user = response.user
            val tagIds = user?.tags ?: emptyArray()
            var tags = emptyArray<Tag>()
            if (tagIds.isNotEmpty()) {
                // the user's tags are ids; their names and icons come from the tag list
                when (val loaded = repository.fetchRoutePoints()) {
                    is BackupSuccess -> {
                        val all = repository.routePoints ?: emptyArray()
                        tags = tagIds.mapNotNull { id -> all.firstOrNull { it.id == id } }
                            .toTypedArray()
                    }
                    is BackupError -> return@executeSuspend loaded
                }
            }
            RoutingSyncRepository.mapStatus(
                response.status,
                SearchOptions(service, TagSet(user?.rating ?: 0, tags))
            ) { it }
        }
    }
}
