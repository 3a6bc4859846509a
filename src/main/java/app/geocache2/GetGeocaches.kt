/*
 * Loads several full geocaches in a single request and returns their domain models in
 * BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.GeocachesRequest

class GetGeocaches(
    private val repository: GeocacheFailureHandler,
    private val request: GeocachesRequest
) {

    suspend operator fun invoke(): BackupSuccess {
        // perform API call
        val list = repository.geocachingApi.getGeocachesByCodes(
            referenceCodes = request.referenceCodes.joinToString(separator = ","),
            lite = false,
            fields = GcGeocacheDto.getVarsFullExpanded,
            expand = GeocacheFailureHandler.buildOptions(request.numOfLogs)
        ).map {
            it.toDomain()
        }

        return BackupSuccess(
            value = list
        )
   }
}
