/*
 * Bundles an item's UUID, entity type and new privacy setting.
 */
package com.dradenia.android.library.dbData.sync.domain.model

import java.util.UUID

data class SetShareItemPrivacyParams(
	val entityType: ShareItemEntityType,
	val item: UUID,
	val privacy: SharePrivacy
)
