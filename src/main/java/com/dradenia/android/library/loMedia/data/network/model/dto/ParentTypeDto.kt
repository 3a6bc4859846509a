package com.dradenia.android.library.loMedia.data.network.model.dto

/**
 * DRARINO is the only constant, so every value of this type is DRARINO.
 */
enum class ParentTypeDto {
    DRARINO;
}
