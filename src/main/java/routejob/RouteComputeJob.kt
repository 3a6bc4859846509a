package routejob

import app.directions.ComputeTypeRegistry
import app.dispatch11.TaggedHolder
import app.location2.RoutePlace
import app.location2.RouteRequest
import app.location2.RouteResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track

/**
 * Computes the route of one [RouteRequest] in the background: the routing source of the request
 * (ComputeTypeRegistry, by the request's compute source) computes a route through the request's
 * places, and [listener] gets the result on the main thread. The route planner starts one job per
 * segment and gives it up by setting [cancelled] (and cancelling [job]); a cancelled job reports
 * nothing.
 */
class RouteComputeJob(
    private val request: RouteRequest,
    private val listener: RouteComputeListener,
) {

    /** The running computation, null before [start]. */
    @JvmField
    var job: Job? = null

    /** Set when the job was given up; its result is then dropped. */
    @Volatile
    @JvmField
    var cancelled: Boolean = false

    fun start() {
        job = scope.launch {
            val locations = request.places.filterIsInstance<RoutePlace>().map { it.location }
            val source = ComputeTypeRegistry.getComputer(request.computeSource)
            // A source reports exactly one of the two callbacks (TaggedHolder); the sources
            // compute on the calling thread, which is this job's background thread.
            source.computeRoute(request.type, locations.toTypedArray(), request, object : TaggedHolder {
                override fun onFailed(error: RouteResult) {
                    deliver(null, error)
                }

                override fun onRoutesComputed(requestId: Int, list: List<Track>) {
                    deliver(list, RouteResult(SUCCESS, ""))
                }
            })
        }
    }

    private fun deliver(tracks: List<Track>?, status: RouteResult) {
        scope.launch {
            withContext(Dispatchers.Main) {
                if (cancelled) {
                    return@withContext
                }
                if (tracks != null) {
                    listener.onTracksComputed(tracks)
                }
                listener.onFinished(status)
            }
        }
    }

    private companion object {

        /** Routing status of a computed route (RouteComputeCallback counts only this code as success). */
        const val SUCCESS = 12500

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
