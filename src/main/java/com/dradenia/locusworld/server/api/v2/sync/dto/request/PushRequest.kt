/*
 * Holds a read-only List of TransferItem entries, compared by content through data-class equality.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto.request

import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem

data class PushRequest(val items: List<TransferItem>)
