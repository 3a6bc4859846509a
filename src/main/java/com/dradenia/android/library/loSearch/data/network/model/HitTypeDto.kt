/*
 * Four fixed hit kinds: HISTORY, CATEGORY, PLACE and POI.
 */
package com.dradenia.android.library.loSearch.data.network.model

enum class HitTypeDto {
    HISTORY,
    CATEGORY,
    PLACE,
    POI
}
