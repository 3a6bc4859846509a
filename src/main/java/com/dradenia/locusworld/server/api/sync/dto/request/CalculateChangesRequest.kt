/*
 * Wraps the changed items reported by the client for a change-calculation request.
 */
package com.dradenia.locusworld.server.api.sync.dto.request

import com.dradenia.locusworld.server.api.sync.dto.ChangedItemsDto

data class CalculateChangesRequest(
    val clientChanges: ChangedItemsDto
)
