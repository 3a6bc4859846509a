/*
 * Fetches one trackable by code with the fields GcTrackableDto.getVars lists and returns the raw
 * response in BackupSuccess, without any domain conversion.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto

class GetTrackable(
    private val repository: GeocacheFailureHandler,
    private val code: String
) {

    suspend operator fun invoke(): BackupSuccess {
        // perform API call
        return BackupSuccess(
            value = repository.geocachingApi.getTrackable(
                referenceCode = code,
                fields = GcTrackableDto.getVars
            )
        )
    }
}
