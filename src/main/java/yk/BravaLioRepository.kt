package yk

import app.api.RetrofitFactory
import app.resource.BackupResult
import app.resource.BackupSuccess
import poi.api.PoiApi

/**
 * The photo upload's access to the DrariNo server's id mapping: an OSM element (its type and id)
 * is mapped to the id of the server's point, which the photo's metadata is uploaded under.
 */
class BravaLioRepository(private val api: PoiApi) {

    /**
     * The server's point id for the OSM element [id] of [type] ("node", "way", "relation"), as
     * BackupSuccess of a Long; a failed request ends in the BackupError that RetrofitFactory maps
     * its exception to.
     */
    suspend fun fetchCentrOID(type: String, id: Long): BackupResult =
        RetrofitFactory.executeSuspend {
            BackupSuccess(api.remapOsmId(type, id).id)
        }
}
