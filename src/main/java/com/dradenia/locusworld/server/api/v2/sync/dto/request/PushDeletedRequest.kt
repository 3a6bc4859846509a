/*
 * Holds a read-only List of DeletedItem entries; duplicates and an empty list are not rejected.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto.request

import com.dradenia.locusworld.server.api.v2.sync.dto.DeletedItem

data class PushDeletedRequest(val items: List<DeletedItem>)
