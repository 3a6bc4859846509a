package app.drarino

import app.api.RetrofitFactory
import app.drarino.remote.PoiFetchCoroutine
import app.drarino.remote.PoiRepository
import app.drarino.request.BravaLioRequest
import app.drarino.request.BravaLioSource
import app.network.NetworkSnapshots
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Loads single points of the POI (BravaLio) service by their id, from the source that the request
 * names: ONLINE from the server, OFFLINE from the offline database, AUTOMATIC from the server while
 * the device is online and from the offline database otherwise or when the server fails.
 */
class BravaLioRepository(private val repository: PoiRepository) {

    /**
     * Emits ResourceLoading, then ResourceSuccess with the point (locus Point) or ResourceError.
     */
    fun loadPoint(request: BravaLioRequest): Flow<FileItem> = flow {
        emit(ResourceLoading())
        val id = request.bravaLioId
        val result: BackupResult = when (request.source) {
            BravaLioSource.ONLINE -> loadOnline(id)
            BravaLioSource.OFFLINE -> repository.getPointDetail2(id)
            else -> {
                val online = if (NetworkSnapshots.isOnline()) loadOnline(id) else null
                if (online is BackupSuccess) online else repository.getPointDetail2(id)
            }
        }
        emit(
            when (result) {
                is BackupSuccess -> ResourceSuccess(null, result.value)
                is BackupError -> ResourceError(result.error)
                else -> ResourceError(app.error.ErrorInfo(-1))
            }
        )
    }.flowOn(Dispatchers.IO)

    private suspend fun loadOnline(id: Long): BackupResult =
        RetrofitFactory.executeSuspend { PoiFetchCoroutine(repository, id, 0).fetch() }
}
