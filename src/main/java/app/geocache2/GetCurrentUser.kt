/*
 * Fetches the user referenced as "me", asks for every field GcUserDto.getAllVars lists, and
 * returns the response wrapped in BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto

class GetCurrentUser(
    private val repository: GeocacheFailureHandler
) {

    suspend operator fun invoke(): BackupSuccess {
        // perform API call
        return BackupSuccess(
            value = repository.geocachingApi.getUser(
                referenceCode = "me",
                fields = GcUserDto.getAllVars
            )
        )
    }
}
