package com.dradenia.android.library.dbData.sync.data.network.model

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.util.UUID

/**
 * Shared item marked for deletion.
 *
 * @property uid Unique UUID of the item.
 * @property type Type of the item.
 * @property deletedAt Timestamp of the item deletion.
 */
data class SharedItemDeleted(
    val uid: UUID,
    val type: EntityType,
    val deletedAt: Long,
)
