/*
 * Holds a two-valued check result, either ALIVE or DEAD, with no other state or behavior.
 */
package com.dradenia.android.wsLibrary.data.network.model

enum class WMServiceCheck {
    ALIVE,
    DEAD
}
