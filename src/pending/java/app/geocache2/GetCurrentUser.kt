package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcUserDto

class GetCurrentUser(
    private val repository: GeocacheFailureHandler
) {

    /**
     * Queries by the fixed code "me" rather than a reference code, with full user fields.
     */
    suspend operator fun invoke(): BackupSuccess<GcUserDto> {
        // perform API call
        return BackupSuccess(
            data = repository.cache.getUser(
                code = "me",
                fields = GcUserDto.getVarsFull
            )
        )
    }
}
