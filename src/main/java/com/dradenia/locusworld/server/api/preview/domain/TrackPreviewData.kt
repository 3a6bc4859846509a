/*
 * Describes a track preview by its owner, identity, visual hash and timestamps, and can inherit
 * its line style from a folder or a sharing.
 */
package com.dradenia.locusworld.server.api.preview.domain

import util.ThrowHelpers
import java.time.Instant
import java.util.UUID

data class TrackPreviewData(
          val userUid: UUID
        , val uid: UUID
        , val visualHashHex: String
        , val dataCreatedAt: Instant
        , val dataUpdatedAt: Instant
        , val inheritedLineStyle: TrackPreviewInheritedLineStyle?
) {

    fun usesInheritedLineStyle(): Boolean {
        return this.inheritedLineStyle != null
    }

    fun resolveInheritedLineStyleHashHex(): String? {
        if (!this.usesInheritedLineStyle()) {
            return null
        }

        // The folder takes precedence: its hash is returned when present, otherwise the sharing's
        // hash is; if neither is set, illegalState is invoked before null is returned.
        val folder = this.inheritedLineStyle?.folder
        if (folder != null) {
            return folder.lineStyleHashHex
        } else {
            val sharing = this.inheritedLineStyle?.sharing
            if (sharing != null) {
                return sharing.lineStyleHashHex
            } else {
                ThrowHelpers.illegalState("No inherited line-style provided!")
                return null
            }
        }
    }
}
