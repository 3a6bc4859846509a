package routejob

import app.location2.RouteResult
import locus.api.objects.geoData.Track

/**
 * Receives the outcome of one [RouteComputeJob], on the main thread: first the computed tracks
 * (only when the routing source computed some), then the end of the job with its routing status
 * (code 12500 on success, the source's error otherwise).
 */
interface RouteComputeListener {

    /** Tracks that the routing source computed for the request's places. */
    fun onTracksComputed(tracks: List<Track>)

    /** End of the job with its routing status. */
    fun onFinished(status: RouteResult)
}
