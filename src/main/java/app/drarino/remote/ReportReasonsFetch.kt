package app.drarino.remote

import app.drarino.request.ReportReasonsRequest
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.library.drariNoV2.data.network.model.toDomain

/**
 * Loads the reasons a user can pick when reporting content, in the request's language, run by
 * RetrofitFactory.executeSuspend. [variant] 0 loads the reasons for reporting a photo (media),
 * any other value the reasons for reporting a review. The value is the list of
 * [app.drarino.request.Reason].
 */
class ReportReasonsFetch(
    private val repository: PoiRepository,
    private val request: ReportReasonsRequest,
    private val variant: Int
) : suspend () -> BackupResult {

    override suspend fun invoke(): BackupResult {
        val response = when (variant) {
            0 -> repository.api.getMediaReportReasons(request.language)
            else -> repository.api.getReportReasons(request.language)
        }
        return BackupSuccess(response.toDomain())
    }
}
