package storage

import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import o.FieldNotesManager

/**
 * Storage of the geocaching logs made on the log screen.
 */
object GeocachingStorage {

    /**
     * Stores the trackable logs of a field note as logs waiting for upload (see
     * FieldNotesManager.storeTrackableLogs). Entries that are no trackable logs are ignored.
     *
     * @return true when all were stored
     */
    @JvmStatic
    fun storeTrackables(logs: List<*>): Boolean {
        return FieldNotesManager.storeTrackableLogs(logs.filterIsInstance<TrackableLog>())
    }
}
