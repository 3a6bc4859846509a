/*
 * Carries a point, an optional elevation, radiusM defaulting to 30000, and the ONLINE source by
 * default.
 */
package app.drarino.request

data class GetSyleLinRequest(
    val latitude: Double,
    val longitude: Double,
    val elevationM: Double?,
    val radiusM: Int = 30000,
    val source: BravaLioSource = BravaLioSource.ONLINE
)
