package mapping

import com.dradenia.android.library.geocaching.data.network.model.GcTrackableLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcTypeDto
import com.dradenia.android.library.geocaching.view.model.GcaLogType
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

/**
 * Maps the field-note system's stored records to the Geocaching API's types.
 */
object StringUtils {

    /**
     * The log type of a field note. The note stores the app-side [GcaLogType.id] in
     * [FieldNote.d]; a stored id that no log type has is sent as a note, the one type that
     * changes nothing on the cache.
     */
    @JvmStatic
    fun getLogType(fieldNote: FieldNote): GcaLogType {
        return GcaLogType.entries.find { it.id == fieldNote.d }
            ?: GcaLogType.WRITE_NOTE
    }

    /**
     * A stored trackable log as the API's new trackable log: its trackable code and its log type
     * (stored as the server's id of the type), logged now.
     */
    @JvmStatic
    fun toTrackableLogDto(log: TrackableLog): GcTrackableLogDto {
        return GcTrackableLogDto(
            trackableCode = log.a,
            trackableLogType = GcTypeDto(log.f),
        )
    }
}
