package app.review

import app.drarino.remote.PoiRepository
import app.error.ErrorInfo
import app.net2.HttpUtils
import com.dradenia.android.library.drariNoV2.data.network.model.toDomain
import com.dradenia.android.library.drariNoV2.domain.model.Review
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the reviews of the point [poiId] from the server, with the same request as the review fetch
 * of the POI repository. A failed request comes back as a failure; a cancel is passed on.
 */
internal suspend fun PoiRepository.loadReviews(poiId: Long): Result<List<Review>> =
    try {
        Result.success(api.getComposedReviews(poiId).reviews.map { it.toDomain() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

/**
 * The error to show for this failure, mapped as the failures of HTTP requests are.
 */
internal fun Throwable.getErrorInfo(): ErrorInfo =
    HttpUtils.httpResultFromException(this as? Exception ?: Exception(this))
