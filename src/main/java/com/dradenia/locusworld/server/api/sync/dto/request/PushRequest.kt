/*
 * Carries the list of transfer items sent together in one push request.
 */
package com.dradenia.locusworld.server.api.sync.dto.request

import com.dradenia.locusworld.server.api.sync.dto.TransferItem

data class PushRequest(
    val items: List<TransferItem>
)
