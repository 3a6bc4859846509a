/*
 * Gives three status levels whose ordinals follow their declaration order, so GREEN is 0, ORANGE
 * is 1 and RED is 2.
 */
package com.dradenia.android.wsLibrary.data.network.model

enum class WMServiceStatus {
    GREEN,
    ORANGE,
    RED,
}
