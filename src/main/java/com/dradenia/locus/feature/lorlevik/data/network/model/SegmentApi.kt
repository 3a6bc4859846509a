package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Model for segment object sent from the server.
 * @property name              segment name
 * @property md5               segment md5
 */
class SegmentApi {

    /**
     * Starts empty, never null, so comparisons need no null checks.
     */
    var name: String = ""

    var md5: String = ""
}
