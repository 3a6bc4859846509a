package app.elmevio

import app.track2.ElmeVio
import app.trackedit.TrackSessions
import locus.api.objects.geoData.Track

/** Track editors ([ElmeVio] edit sessions) over tracks, as [TrackSessions] opens them. */
object TrackEditors {

    /** An edit session over [track]; the optional [editBatch] runs on it at once. */
    @JvmStatic
    fun create(track: Track, editBatch: ((ElmeVio) -> Any?)?): ElmeVio =
        TrackSessions.createTrackSession(track, editBatch)
}
