/*
 * Lists the two ordering modes a sorted network request can name.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

enum class Sort {
    DISTANCE,
    COMBINED
}
