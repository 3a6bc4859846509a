/*
 * Turns a FieldNote into a GcGeocacheLogDto, posts it through createLog, and returns the API
 * response wrapped in BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import app.context.ResourceUtils
import app.fieldnotes.toLogType
import app.utils.DateStampUtils
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcTypeDto
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import weltatra.android.locus.R

class PostGeocacheLog(
    private val repository: GeocacheFailureHandler,
    private val note: FieldNote
) {

    suspend operator fun invoke(): BackupSuccess {
        // The date is formatted from the note time together with the cache code. Blank text such
        // as "  " is replaced by the _empty string resource. imageCount is the size of
        // note.images, and the log type maps through toLogType to its gcApiId.
        return BackupSuccess(
            value = repository.geocachingApi.createLog(
                GcGeocacheLogDto(
                    geocacheCode = note.cacheCode,
                    geocacheName = note.cacheName,
                    loggedDate = DateStampUtils.formatDateForApi(note.time, note.cacheCode),
                    text = note.note
                        .takeIf { !it.isBlank() }
                        ?: ResourceUtils.getStringRes(R.string._empty),
                    imageCount = note.images.size,
                    geocacheLogType = GcTypeDto(note.toLogType().gcApiId),
                    usedFavoritePoint = note.favorite
                ),
                GcGeocacheLogDto.getVars
            )
        )
   }
}
