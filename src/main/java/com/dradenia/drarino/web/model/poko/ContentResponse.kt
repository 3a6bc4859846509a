/*
 * Bundles the required Metadata with two PoiSimple lists, one of regular points and one of
 * highlighted points.
 */
package com.dradenia.drarino.web.model.poko

data class ContentResponse(
    val metadata: Metadata,
    val points: List<PoiSimple>,
    val highlightedPoints: List<PoiSimple>
)
