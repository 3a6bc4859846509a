/*
 * Loads one page of geocaches from the list named by request.referenceCode as full, non-lite
 * records and returns their domain models in BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.GetListsGeocachesRequest

class GetListGeocaches(
    private val repository: GeocacheFailureHandler,
    private val request: GetListsGeocachesRequest
) {

    /**
     * Only one request is made: skip and take pass through from the request unchanged, and
     * numOfLogs feeds the expand options through buildOptions.
     */
    suspend operator fun invoke(): BackupSuccess {
        // perform API call
        val list = repository.geocachingApi.getListGeocaches(
            referenceCode = request.referenceCode,
            fields = GcGeocacheDto.getVarsFullExpanded,
            skip = request.skip,
            take = request.take,
            lite = false,
            expand = GeocacheFailureHandler.buildOptions(request.numOfLogs)
        ).map {
            it.toDomain()
        }

        return BackupSuccess(
            value = list
        )
    }
}
