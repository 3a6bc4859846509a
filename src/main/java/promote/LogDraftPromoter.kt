package promote

import app.error.ErrorInfo
import app.geocache2.GeocacheFailureHandler
import app.geocache2.PostGeocacheLog
import app.resource.BackupError
import app.resource.BackupResult
import com.dradenia.kmp.logger.LogTagGenerator
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import logs.LogPublisher

/**
 * The "promote" form of publishing a field note (kind 0, the only one built): the note is posted
 * as a geocache log right away (PostGeocacheLog), not kept as a log draft. A failed request is
 * answered with the server's error (GeocacheFailureHandler.createFailedResult).
 */
class LogDraftPromoter(private val kind: Int) : LogPublisher {

    override suspend fun publish(note: FieldNote): BackupResult {
        val handler = GeocacheFailureHandler()
        return try {
            PostGeocacheLog(handler, note).invoke()
        } catch (e: Exception) {
            BackupError(
                GeocacheFailureHandler.createFailedResult(handler, e)
                    ?: ErrorInfo(-1, LogTagGenerator.getTag(e)).also { it.exception = e }
            )
        }
    }
}
