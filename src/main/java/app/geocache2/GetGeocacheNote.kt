/*
 * Reads the note from userData for one geocache, using a lite request with minimal fields and no
 * expand options.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto

class GetGeocacheNote(
    private val repository: GeocacheFailureHandler,
    private val referenceCode: String
) {

    suspend operator fun invoke(): BackupSuccess {
        // perform API call
        val resp = repository.geocachingApi.getGeocache(
            referenceCode = referenceCode,
            lite = true,
            fields = GcGeocacheDto.getVarsMinimal,
            expand = ""
        )

        // Everything else in the response is discarded.
        return BackupSuccess(
            value = resp.userData.note
        )
    }
}
