/*
 * Declares two sort orders, DISTANCE and COMBINED, with no extra data.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

enum class Sort() {
    DISTANCE,
    COMBINED
}
