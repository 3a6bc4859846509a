/*
 * Holds a folder's id, its line-style hash and its last data update time.
 */
package com.dradenia.locusworld.server.api.preview.domain

import java.time.Instant
import java.util.UUID

data class TrackPreviewFolder(
          val uid: UUID
        , val lineStyleHashHex: String
        , val dataUpdatedAt: Instant
)
