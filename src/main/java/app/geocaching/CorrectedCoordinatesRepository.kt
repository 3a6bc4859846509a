package app.geocaching

import app.api.RetrofitFactory
import app.geocache2.FetchFile
import app.geocache2.GeocacheFailureHandler
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcCoordinatesDto
import com.dradenia.android.library.geocaching.domain.model.UpsertCorrectedCoordinates

/**
 * Corrected coordinates of a geocache on the geocaching server: each call runs the API request
 * and hands back [BackupSuccess], or a BackupError built from the failure (the server's own
 * "errorMessage" when the HTTP error body has one).
 */
class CorrectedCoordinatesRepository(
    private val handler: GeocacheFailureHandler = GeocacheFailureHandler()
) {

    /**
     * Removes the corrected coordinates of the cache [cacheCode] (its reference code).
     */
    suspend fun deleteCorrectedCoordinates(cacheCode: String): BackupResult =
        RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
            FetchFile(0, handler, cacheCode).invoke()
        }

    /**
     * Sets (adds or replaces) the corrected coordinates of the cache; the success value is the
     * server's answer, the cache's corrected-coordinates waypoint.
     */
    suspend fun upsertCorrectedCoordinates(correction: UpsertCorrectedCoordinates): BackupResult =
        RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
            BackupSuccess(
                handler.geocachingApi.updateCorrectedCoordinates(
                    correction.referenceCode,
                    GcCoordinatesDto(
                        latitude = correction.coordinates.latitude,
                        longitude = correction.coordinates.longitude
                    )
                )
            )
        }
}
