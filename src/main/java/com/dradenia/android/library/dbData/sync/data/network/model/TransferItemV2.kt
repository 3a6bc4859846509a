package com.dradenia.android.library.dbData.sync.data.network.model

import java.util.UUID

/**
 * V2 protocol item used to transfer data items. Data are GZIP-compressed binary blobs.
 */
data class TransferItemV2(
        val uid: UUID,
        val parentUid: UUID? = null,
        val type: EntityTypeV2,
        val dataGzip: ByteArray,
        val dataFormat: String = "STORABLE",
        val previewImgJpeg: ByteArray?
)
