/*
 * Holds the optional folder and sharing that a line style is inherited from.
 */
package com.dradenia.locusworld.server.api.preview.domain

data class TrackPreviewInheritedLineStyle(
          val folder: TrackPreviewFolder?
        , val sharing: TrackPreviewSharing?
) {

    override fun hashCode(): Int {
        var result = 0

        // The result is 31 × the folder hash + the sharing hash, with each null counting as 0.
        result *= 31
        result += this.folder?.hashCode() ?: 0

        result *= 31
        result += this.sharing?.hashCode() ?: 0

        return result
    }
}
