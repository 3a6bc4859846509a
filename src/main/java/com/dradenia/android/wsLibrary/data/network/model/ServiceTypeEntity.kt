/*
 * Defines three service kinds (WFS, WMS and WMTS) as plain enum constants, with no fields or
 * methods.
 */
package com.dradenia.android.wsLibrary.data.network.model

enum class ServiceTypeEntity {
    WFS,
    WMS,
    WMTS,
}
