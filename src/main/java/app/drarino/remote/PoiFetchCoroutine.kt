/*
 * Fetches one point's data from the repository's remote API in a suspend call, with mode choosing
 * between the point's detail and its list of reviews, each wrapped in a BackupSuccess. No call
 * here sits in a try, so anything the API calls throw leaves fetch as an exception.
 */
package app.drarino.remote

import com.dradenia.android.library.drariNoV2.data.network.model.toDomain
import app.locus.background.AppLanguage
import app.poi2.PoiConverter
import app.resource.BackupResult
import app.resource.BackupSuccess

class PoiFetchCoroutine(
    private val repository: PoiRepository,
    private val pointId: Long,
    private val mode: Int
) {
    // Mode 0 loads the point detail, any other mode loads the point's reviews.
    suspend fun fetch(): BackupResult {
        return when (mode) {
            0 -> {
                // The detail is asked for in the current app language and converted with the true
                // flag, while reviews are requested without a language.
                val detailDto = repository.api.getPoiById(pointId, AppLanguage.currentLanguageCode())
                BackupSuccess(PoiConverter.buildDetailPoint(detailDto, true))
            }
            else -> {
                val reviewsDto = repository.api.getComposedReviews(pointId)
                // Reviews keep their order, and an empty list gives a BackupSuccess of an empty
                // list.
                val reviews = reviewsDto.reviews.map { it.toDomain() }
                BackupSuccess(reviews)
            }
        }
    }
}
