/*
 * Bundles a Long, a UUID and a UnifiedFolderUids into one immutable value.
 */
package com.dradenia.locusworld.server.api.v3.sync.dto

import java.util.UUID

data class StartSyncResult(
    val processChangesSince: Long,
    val startedSyncUid: UUID,
    val unifiedFolderUids: UnifiedFolderUids
)
