/*
 * Record with a fixed UUID and start time, whose endTime, changesSince, state and plan can change
 * after creation.
 */
package app.stats

import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan
import java.util.UUID

data class StatsEntity(
    val uuid: UUID,
    val startTime: Long,
    var endTime: Long?,
    var changesSince: Long?,
    var state: Int,
    var plan: SyncPlan?
)
