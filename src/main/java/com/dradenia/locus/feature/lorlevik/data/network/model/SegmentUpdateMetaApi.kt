package com.dradenia.locus.feature.lorlevik.data.network.model

/**
 * Container including data for LorleVik update.
 * @property fallback          fallback update info
 * @property primary           primary update info
 */
class SegmentUpdateMetaApi {

    /**
     * Only the fallback may be absent; primary always holds an item, empty by default.
     */
    var fallback: SegmentUpdateMetaItemApi? = null

    var primary: SegmentUpdateMetaItemApi = SegmentUpdateMetaItemApi()
}
