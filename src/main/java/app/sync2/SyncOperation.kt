package app.sync2

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType

/**
 * The operation a [Running] sync works on: which kind of entities, and what is done with them.
 */
data class SyncOperation(
    val entityType: EntityType,
    val type: SyncOperationType
)
