/*
 * Carries the list of deleted items sent in a push-deleted request.
 */
package com.dradenia.locusworld.server.api.sync.dto.request

import com.dradenia.locusworld.server.api.sync.dto.DeletedItemDto

data class PushDeletedRequest(
    val items: List<DeletedItemDto>
)
