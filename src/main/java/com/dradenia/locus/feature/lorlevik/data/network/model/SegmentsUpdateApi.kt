package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Container including data for LorleVik update.
 * @property downloadSize      total download size
 * @property resources         resources for download
 */
class SegmentsUpdateApi {

    /**
     * Total is stored as given; it is not summed from the resources here.
     */
    var downloadSize: Long = 0L

    var resources: Array<SegmentUpdateApi> = arrayOf()
}
