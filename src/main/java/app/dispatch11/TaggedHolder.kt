package app.dispatch11

import app.location2.RouteResult
import locus.api.objects.geoData.Track

/**
 * Receives the outcome of one DirectionsSource.computeRoute call. A source reports exactly one of
 * the two: the computed tracks with the request id it was given, or a RouteResult that carries the
 * error code and message (and an optional action) of the failure.
 *
 * The names and parameter types are those of the receiving side in this package: the route
 * computation's step callbacks of OptionsSectionLambda (onFailed(error) and
 * onRoutesComputed(requestId, list), kept in OptionsSectionLambdaUnresolved.kt), which advance to the
 * next leg on success.
 */
interface TaggedHolder {

    fun onFailed(error: RouteResult)

    fun onRoutesComputed(requestId: Int, list: List<Track>)
}
