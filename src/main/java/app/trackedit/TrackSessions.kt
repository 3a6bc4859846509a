package app.trackedit

import app.dispatch.DispatchAction
import app.track2.ElmeVio
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * Opens edit sessions over tracks. A session appends, inserts and removes points and keeps the
 * track's statistics up to date.
 */
object TrackSessions {

    /**
     * Create an edit session over the track. The optional batch runs on the new session at once,
     * followed by the pending altitude fold (ElmeVio's constructor does both).
     *
     * The session's profile provider is the cached per-activity sorter of DispatchAction kind 26:
     * it is rebuilt whenever the track's activity type (K0) changes and reused otherwise.
     */
    @JvmStatic
    fun createTrackSession(track: Track, editBatch: ((ElmeVio) -> Any?)?): ElmeVio {
        val lastActivity = Ref.IntRef()
        // No activity type seen yet, so the first request always builds the sorter.
        lastActivity.element = Int.MIN_VALUE
        val sorter = Ref.ObjectRef<Any?>()
        val prefs = Ref.ObjectRef<Any?>()
        @Suppress("UNCHECKED_CAST")
        return ElmeVio(
            track,
            DispatchAction(track, lastActivity, sorter, prefs, 26),
            editBatch as Function1<Any?, Any?>?
        )
    }

    /**
     * Remove the session's points from start to end, both inclusive.
     */
    @JvmStatic
    fun deletePoints2(session: ElmeVio, start: Int, end: Int) {
        session.deletePointRange(start, end)
    }

    /**
     * Replace the waypoints of the session's track with the given ones (for example the waypoints
     * just read from the database). Each one is attached through the session, so it gets the track
     * as its parent and an id when it has none. The track's locations are left as they are.
     */
    @JvmStatic
    fun replaceTrackPoints(session: ElmeVio, points: List<Point>) {
        session.track.I0.clear()
        for (point in points) {
            session.appendPoint(point)
        }
    }
}
