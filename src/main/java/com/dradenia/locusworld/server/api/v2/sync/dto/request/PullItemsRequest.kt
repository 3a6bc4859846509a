/*
 * Holds a read-only List of ItemId values; an empty list is allowed.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto.request

import com.dradenia.locusworld.server.api.v2.sync.dto.ItemId

data class PullItemsRequest(val items: List<ItemId>)
