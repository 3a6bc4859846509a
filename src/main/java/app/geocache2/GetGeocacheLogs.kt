/*
 * Fetches one skip/take page of logs for a geocache with the images:10 expand. Each log is
 * converted to a GeocachingLog, and the list is returned in BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheLogDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.GeocacheLogsRequest
import locus.api.objects.geocaching.GeocachingLog

class GetGeocacheLogs(
    private val repository: GeocacheFailureHandler,
    private val request: GeocacheLogsRequest
) {

    suspend operator fun invoke(): BackupSuccess {
        // prepare result
        val out = ArrayList<GeocachingLog>()

        // perform API call
        val data = repository.geocachingApi.getGeocacheLogs(
            referenceCode = request.referenceCode,
            fields = GcGeocacheLogDto.getVarsWithImages,
            expand = "images:10",
            skip = request.skip,
            take = request.take
        )

        // join with total list
        for (log in data) {
            log.toDomain()?.let {
                out += it
            }
        }

        return BackupSuccess(
            value = out
        )
    }
}
