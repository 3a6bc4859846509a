package app.requests

import app.locus.intents.ApiRequestHandler
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import search.RoutingSyncRepository

/**
 * Loads the tag list of the web-map-services library. The request goes through the library's
 * repository (RoutingSyncRepository.fetchRoutePoints, which keeps the server's tags as
 * search2.Tag); the result is BackupSuccess with the Array<Tag>, or the repository's BackupError.
 */
class GetTagsProcessor : ApiRequestHandler() {

    private val repository = RoutingSyncRepository()

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? =
        when (val result = repository.fetchRoutePoints()) {
            is BackupSuccess -> BackupSuccess(repository.routePoints!!)
            is BackupError -> result
        }
}
