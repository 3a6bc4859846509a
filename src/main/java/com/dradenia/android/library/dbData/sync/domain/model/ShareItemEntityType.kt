/*
 * Enum with a single constant, TRACK, so exhaustive matches need one branch.
 */
package com.dradenia.android.library.dbData.sync.domain.model

enum class ShareItemEntityType {
    TRACK
}
