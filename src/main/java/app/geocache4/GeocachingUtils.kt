package app.geocache4

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.toast.Toaster
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import locus.api.utils.DataWriterBigEndian
import o.FieldNotesManager

/**
 * Publishing of stored geocaching logs (field notes and trackable logs) from the GC tools dialog.
 */
object GeocachingUtils {

    /**
     * Stores [trackableLogs] (when given) as logs waiting for upload and opens the publishing
     * dialog ([GcServiceTasksFragment]) that uploads them right away: with [offlineLogs] (field
     * notes) it uploads those too (mode 1), otherwise only the stored trackable logs (mode 3, as
     * ActionCoroutine kind 3 reads it).
     * [loadTemplates]: the field notes are published with the text they have, as the dialog does
     * not fill log templates; callers pass false. When the trackable logs can't be stored,
     * nothing is published and the user is told.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun queryPublishOfflineLogs(
        activity: FragmentActivity,
        loadTemplates: Boolean,
        trackableLogs: List<TrackableLog>?,
        offlineLogs: List<FieldNote>?,
    ) {
        // store logs, the publisher reads them from the database
        if (trackableLogs != null && !FieldNotesManager.storeTrackableLogs(trackableLogs)) {
            Toaster.showUnsuccessful()
            return
        }

        // prepare and start the upload
        val params = Bundle()
        if (offlineLogs.isNullOrEmpty()) {
            params.putInt("mode", 3)
        } else {
            params.putInt("mode", 1)
            params.putByteArray(
                "fieldNotes",
                DataWriterBigEndian().apply { writeListStorable(offlineLogs) }.toByteArray()
            )
        }
        params.putBoolean("execute", true)
        val fragment = GcServiceTasksFragment().apply { arguments = params }
        app.geocaching2.GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_PUBLISH_LOGS")
    }

    /**
     * Takes the trackable log [tl] out of the logs waiting for upload: with [removeFromDb] its row
     * is deleted, otherwise it is kept but marked as done (E0), so it is not published again.
     */
    @JvmStatic
    fun deleteDraftFromCache(tl: TrackableLog, removeFromDb: Boolean) {
        if (removeFromDb) {
            FieldNotesManager.deleteTrackableLog(tl)
        } else {
            tl.E0 = true
            FieldNotesManager.updateTrackableLog(tl)
        }
    }
}
