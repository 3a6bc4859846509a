package app.routing

import app.context.ResourceUtils
import app.location2.RouteRequest
import app.location2.RouteResult
import app.mapcontrols.DispatchLambda
import app.mapcontrols.TripGeneratorViewModel
import app.resource.ResourceError
import app.resource.ResourceLoading
import locus.api.objects.geoData.Track
import places.PlaceSource
import routejob.RouteComputeJob
import routejob.RouteComputeListener
import weltatra.android.locus.R

/**
 * Generates a round trip for the trip generator tab of the route planner (TripGeneratorFragment):
 * a route that starts and ends at the view model's location, leaves in the chosen direction and is
 * about the chosen distance long.
 *
 * The request is the round-trip request that DispatchLambda kind 0 sets up (compute mode ROUND,
 * the view model's compute source, the angle as course and the distance as round-trip distance);
 * the routing source of that compute source computes it (RouteComputeJob). The progress and the
 * result go to the view model's navigationLoadState: loading while the job runs, then success
 * with the first computed track (the fragment hands it to the planner) or the routing error.
 */
object TripGenerator {

    /** Routing status of a computed route, as RouteComputeCallback counts it. */
    private const val SUCCESS = 12500

    /**
     * Starts the generation.
     *
     * @param angle direction of the trip in degrees
     * @param distance length of the trip in metres
     */
    fun generate(model: TripGeneratorViewModel, angle: Int, distance: Int) {
        val state = model.navigationLoadState
        state.setState(ResourceLoading(0, ResourceUtils.getStringRes(R.string.loading), null, null))

        val request = RouteRequest(model.computeType.id, DispatchLambda(angle, model, distance, 0))
        // a round trip starts (and ends) at the single place of the request
        if (!request.addPlace(PlaceSource.MAP.id, "", model.location, false)) {
            state.setState(ResourceError(12504, 0, ResourceUtils.getStringRes(R.string.invalid_value)))
            return
        }

        // kept until the job reports its status
        var computed: List<Track>? = null
        RouteComputeJob(request, object : RouteComputeListener {
            override fun onTracksComputed(tracks: List<Track>) {
                computed = tracks
            }

            override fun onFinished(status: RouteResult) {
                val track = computed?.firstOrNull()
                if (status.code == SUCCESS && track != null) {
                    state.setSuccess(track)
                } else {
                    state.setState(ResourceError(status.code, 0, status.msg.toString()))
                }
            }
        }).start()
    }
}
