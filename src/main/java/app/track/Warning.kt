/*
 * Holds one track warning, as read from and written to JSON by WarningConverter.
 */
package app.track

import java.util.UUID

data class Warning(
    val id: UUID,
    val geometry: TrackGeometryType,
    val type: String,
    val icon: String,
    val severity: WarningSeverity,
    val zoomLevelFrom: Int,
    val zoomLevelTo: Int,
    val localization: String
)
