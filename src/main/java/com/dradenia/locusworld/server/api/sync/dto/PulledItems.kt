package com.dradenia.locusworld.server.api.sync.dto

import java.util.UUID

/**
 * Items that were requested from server.
 * @property items items that were found on server
 * @property missingItemUids items that was requested, but were not found on server
 */
data class PulledItems(
    val items: List<TransferItem>,
    val missingItemUids: List<UUID>
)
