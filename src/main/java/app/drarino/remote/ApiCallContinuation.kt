@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.drarino.remote

import app.drarino.request.Category2
import app.drarino.request.LikePhotoRequest
import app.drarino.request.MediaType2
import app.drarino.request.ReportPhotoRequest
import app.drarino.request.ReportReviewRequest
import app.drarino.request.SearchCategoriesRequest
import app.drarino.request.UploadCheckRequest
import app.drarino.request.UploadMetadataRequest
import app.drarino.request.UpsertReviewRequest
import app.locus.background.AppLanguage
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.library.drariNoV2.data.network.model.toData
import com.dradenia.android.library.drariNoV2.data.network.model.toDomain

/**
 * One remote call of the POI API, run by RetrofitFactory.executeSuspend (which turns a thrown
 * exception into a BackupError). [kind] picks the call and the type [request] must have:
 * 1 like a photo, 2 report a photo, 3 report a review, 4 search the category presets online,
 * 5 check whether a photo may be uploaded, 6 get the photo upload target, 7 create or update a
 * review.
 */
class ApiCallContinuation(
    private val repository: PoiRepository,
    private val request: Any,
    private val kind: Int
) : suspend () -> BackupResult {

    override suspend fun invoke(): BackupResult {
        val api = repository.api
        return when (kind) {
            1 -> BackupSuccess(api.likeMedia((request as LikePhotoRequest).toData()).toDomain())
            2 -> {
                // The answer has no content: reaching here means the report was accepted.
                api.reportMedia((request as ReportPhotoRequest).toData()).close()
                BackupSuccess(Unit)
            }
            3 -> {
                api.reportReview((request as ReportReviewRequest).toData()).close()
                BackupSuccess(Unit)
            }
            4 -> {
                val req = request as SearchCategoriesRequest
                // No limit: the request asks for every matching preset (limit=2147483647).
                val response = api.searchPresets(req.term, Int.MAX_VALUE, AppLanguage.currentLanguageCode())
                val iconsBaseUrl = response.iconsBaseUrl
                // Same conversion as the offline search (PoiRepository.searchPresets2).
                val list = ArrayList<Category2>(response.presets.size)
                for (category in response.presets) {
                    list.add(Category2(category.id, category.name, iconsBaseUrl + category.vectorIcon))
                }
                BackupSuccess(list)
            }
            5 -> {
                val req = request as UploadCheckRequest
                // Only local images are uploaded.
                BackupSuccess(api.checkMediaUpload(req.id, MediaType2.IMAGE_LOCAL, req.language).toDomain())
            }
            6 -> BackupSuccess(api.uploadImageMetadata((request as UploadMetadataRequest).toData()).toDomain())
            // 7 and above: the review is saved; the value is the id of the saved review.
            else -> BackupSuccess(api.upsertReview((request as UpsertReviewRequest).toData()).id)
        }
    }
}
