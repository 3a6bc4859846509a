/*
 * Carries one entity's UID, optional parent UID, type, data format, payload bytes and nullable
 * preview bytes; the generated equals and hashCode compare both byte arrays by reference, not
 * content.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto

import com.dradenia.locusworld.server.api.v2.sync.enums.DataFormat
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.util.UUID

data class TransferItem(
    val uid: UUID,
    val parentUid: UUID? = null,
    val type: EntityType,
    val dataGzip: ByteArray,
    val dataFormat: DataFormat,
    val previewImgJpeg: ByteArray?
)
