package app.requests

import app.api.RetrofitFactory
import app.locus.intents.ApiRequestHandler
import app.resource.BackupResult
import com.dradenia.android.wsLibrary.data.network.model.ServiceTypeEntity
import com.dradenia.android.wsLibrary.data.network.model.ShareServiceRequestEntity
import search.RoutingSyncRepository
import search2.ShareParams

/**
 * Adds a service to the web-map-services library (RemoteApi.addDevice, sent without
 * authorization). The result is BackupSuccess(Unit), or the service's error
 * (RoutingSyncRepository.mapStatus; a service the server refuses to share gives code 2170).
 */
class ShareProcessor : ApiRequestHandler() {

    private val repository = RoutingSyncRepository()

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? {
        val params = data as ShareParams
        return RetrofitFactory.executeSuspend {
            // EnumValue and ServiceTypeEntity carry the same OGC names
            val type = ServiceTypeEntity.valueOf(params.type.name)
            val response = repository.routingApi.addDevice(
                ShareServiceRequestEntity(params.url, type)
            )
            RoutingSyncRepository.mapStatus(response.status, Unit) { it }
        }
    }
}
