/*
 * Lists the item ids that a pull request asks to receive.
 */
package com.dradenia.locusworld.server.api.sync.dto.request

import com.dradenia.locusworld.server.api.sync.dto.ItemId

data class PullItemsRequest(
    val items: List<ItemId>
)
