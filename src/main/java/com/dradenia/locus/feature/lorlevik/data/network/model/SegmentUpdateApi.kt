package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Single segment update model.
 * @property size            required size
 * @property segmentId       segment id
 * @property resource        resource
 * @property type            resource type
 */
class SegmentUpdateApi {

    /**
     * All fields start at zero or empty, so a missing value reads as that default.
     */
    var size: Long = 0L

    var segmentId: String = ""

    var resource: String = ""

    var type: String = ""
}
