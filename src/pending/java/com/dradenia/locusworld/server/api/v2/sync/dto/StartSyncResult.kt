package com.dradenia.locusworld.server.api.v2.sync.dto

import meta.AddMapsBackAction
import java.util.UUID

/**
 * Result of starting a sync, containing the time to process changes since and the started sync uid.
 */
@AddMapsBackAction
data class StartSyncResult(
    val processChangesSince: Long,
    val startedSyncUid: UUID,
    val topLevelFolders: TopLevelFolders
)
