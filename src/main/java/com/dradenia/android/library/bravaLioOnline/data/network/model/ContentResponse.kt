/*
 * Holds one content reply: its metadata, the sorted points, and the highlighted points, each
 * defaulting to empty.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class ContentResponse(

    /**
     * metadata
     */
    val metadata: Metadata = Metadata(),

    /**
     * sorted points
     */
    val points: Array<PoiSimple> = emptyArray(),

    /**
     * highlighted points
     */
    val highlightedPoints: Array<PoiSimple> = emptyArray(),
)
