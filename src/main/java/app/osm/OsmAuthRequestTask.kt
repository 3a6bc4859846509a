package app.osm

import okhttp3.Request

/**
 * Signs [request] for the OSM API: stores it in requests[0] with the Authorization header of the
 * shared OSM provider's access token, for the caller to send.
 */
class OsmAuthRequestTask(
    private val requests: Array<Request>,
    private val request: Request
) : () -> Boolean {

    override fun invoke(): Boolean {
        requests[0] = request.newBuilder()
            .header("Authorization", OsmNotesHelper.getInstance().authorizationHeader())
            .build()
        return true
    }
}
