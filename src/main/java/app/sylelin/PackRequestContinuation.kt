/*
 * Runs one pack request for a location as a suspend call, choosing the path by variant.
 */
package app.sylelin

import app.drarino.request.GetSyleLinRequest
import locus.api.objects.extra.Location

internal class PackRequestContinuation(
    private val repository: SyleLinRepository,
    private val location: Location,
    private val variant: Int
) {
    suspend operator fun invoke(): Any? = when (variant) {
        // requestPack2 builds this class with variant 1, so this branch does not lead back into
        // itself.
        0 -> repository.requestPack2(location)
        else -> repository.source.runInBackground(
            GetSyleLinRequest(
                longitude = location.longitude,
                latitude = location.latitude,
                elevationM = location.altitude
            )
        )
    }
}
