package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Single segment update model.
 * @property size            required size
 * @property resource        resource
 * @property signed_url      signed url for segment download
 * @property valid_UTC       time when url expires in UTC
 * @property md5             segment md5
 */
class SegmentUpdateMetaItemApi {

    var size: Long = 0L

    var resource: String = ""

    var signed_url: String = ""

    /**
     * Expiry stays raw text; nothing here parses or checks its format.
     */
    var valid_UTC: String = ""

    var md5: String = ""
}
