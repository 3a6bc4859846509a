package app.remote

import app.drarino.remote.PoiRepository
import app.drarino.request.DeletePhotoRequest
import app.drarino.request.DeleteReviewRequest
import app.drarino.request.GetSyleLinRequest
import app.poi2.PoiConverter
import app.drarino.request.DataResponse
import app.resource.BackupResult
import app.resource.BackupSuccess

/**
 * One remote call of the POI API, run by RetrofitFactory.executeSuspend (which turns a thrown
 * exception into a BackupError). [kind] picks the call and the type [request] must have:
 * 26 delete a photo, 27 delete a review, 28 load the points around a place for the camera view.
 */
class RemoteSuspendLambda(
    private val repository: PoiRepository,
    private val request: Any,
    private val kind: Int
) : suspend () -> BackupResult {

    override suspend fun invoke(): BackupResult {
        val api = repository.api
        return when (kind) {
            26 -> {
                // The answer has no content: reaching here means the photo is gone.
                api.deleteMedia((request as DeletePhotoRequest).id).close()
                BackupSuccess(Unit)
            }
            27 -> {
                api.deleteReview((request as DeleteReviewRequest).bravaLioId).close()
                BackupSuccess(Unit)
            }
            else -> {
                val req = request as GetSyleLinRequest
                val response = api.searchAr(req.latitude, req.longitude, req.elevationM, req.radiusM)
                // Same conversion as the other remote point lists (PoiRepository.getNearestByCategory2).
                BackupSuccess(
                    DataResponse(
                        response.points.map { point ->
                            PoiConverter.buildSimplePoint(point, false, response.iconsBaseUrl, false)
                        },
                        emptyList<Any>(),
                        false
                    )
                )
            }
        }
    }
}
