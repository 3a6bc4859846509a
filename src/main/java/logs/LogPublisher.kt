package logs

import app.resource.BackupResult
import locus.api.android.features.geocaching.fieldNotes.FieldNote

/**
 * Publishes a field note on the Geocaching server (FieldNotePublisher.publishCacheLog): the
 * result is a BackupSuccess with what the server created, or a BackupError with the failure.
 */
interface LogPublisher {

    suspend fun publish(note: FieldNote): BackupResult
}
