/*
 * Identifies a deleted shared item by type and UUID, with its deletion time.
 */
package com.dradenia.android.library.dbData.sync.domain.model

import java.util.UUID

data class SharedItemDeletedParams(
	val entityType: ShareItemEntityType,
	val itemUuid: UUID,
	val deletedAt: Long,
)
