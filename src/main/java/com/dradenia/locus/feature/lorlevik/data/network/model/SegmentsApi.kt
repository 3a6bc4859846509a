package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Model object sent from the server.
 * @property tiles             list of available segment tiles
 */
class SegmentsApi {

    /**
     * Starts as an empty array, so an absent list iterates as zero tiles.
     */
    var tiles: Array<SegmentApi> = arrayOf()
}
