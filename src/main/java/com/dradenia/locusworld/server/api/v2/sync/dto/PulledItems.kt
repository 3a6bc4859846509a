package com.dradenia.locusworld.server.api.v2.sync.dto

import java.util.UUID

/**
 * Pulled items with missing item info.
 */
data class PulledItems(
    val items: List<TransferItem>,
    val missingItemUids: List<UUID>
)
