/*
 * Immutable value linking an item's id, numeric type and UUID to a changedEvent number.
 */
package com.dradenia.android.library.dbData.domain.model

import java.util.UUID

data class ItemChangedEvent(

    val id: Long,

    val itemType: Int,

    val itemUuid: UUID,

    val changedEvent: Long
)
