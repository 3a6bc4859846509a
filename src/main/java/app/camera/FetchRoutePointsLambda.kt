package app.camera

import app.resource.BackupResult
import com.dradenia.android.wsLibrary.data.network.model.ResponseTags
import kotlin.coroutines.Continuation
import search.RoutingSyncRepository
import search2.Tag

/**
 * Server requests of the web-map-services repository, run through RetrofitFactory.executeSuspend;
 * [kind] picks the request.
 * - 2: RoutingSyncRepository.fetchRoutePoints - loads the server's tag list; the result carries
 *   the tags as Array<[Tag]>, or the service's error (RoutingSyncRepository.mapStatus).
 */
class FetchRoutePointsLambda(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int
) : suspend () -> BackupResult {

    override suspend fun invoke(): BackupResult =
        when (kind) {
            2 -> fetchTags(target as RoutingSyncRepository)
            else -> throw IllegalStateException("case $kind not written")
        }

    /**
     * Kind 2. Each tag's icon is a path relative to the list's icon base URL; the tag gets the
     * full address.
     */
    private suspend fun fetchTags(repository: RoutingSyncRepository): BackupResult {
        val response: ResponseTags = repository.routingApi.fetchTags()
        val tags = response.tags.map {
            Tag(it.id, it.resource, response.iconBaseUrl + it.icon, it.category)
        }.toTypedArray()
        return RoutingSyncRepository.mapStatus(response.status, tags) { it }
    }
}
