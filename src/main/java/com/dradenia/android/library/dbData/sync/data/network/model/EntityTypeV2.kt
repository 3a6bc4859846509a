/*
 * Closed set of three entity kinds: point, track and folder.
 */
package com.dradenia.android.library.dbData.sync.data.network.model

enum class EntityTypeV2 {
    POINT,
    TRACK,
    FOLDER
}
