/*
 * Carries one entity for transfer: its id, optional parent id, type, gzip-compressed data and
 * optional JPEG preview.
 */
package com.dradenia.locusworld.server.api.sync.dto

import com.dradenia.locusworld.server.api.EntityType
import java.util.UUID

data class TransferItem(
    val uid: UUID,
    val parentUid: UUID? = null,
    val type: EntityType,
    val dataGzip: ByteArray,
    val previewImgJpeg: ByteArray?
)
