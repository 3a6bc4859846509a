/*
 * Holds the line-style hash hex taken from a sharing.
 */
package com.dradenia.locusworld.server.api.preview.domain

data class TrackPreviewSharing(
        val lineStyleHashHex: String
)
