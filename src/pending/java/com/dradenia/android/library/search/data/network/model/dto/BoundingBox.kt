package com.dradenia.android.library.search.data.network.model.dto

import o.dvN

/**
 * Wire names differ: left/right are min/max longitude, top/bottom are max/min latitude.
 */
data class BoundingBox(
    @dvN(write = "minLon") val left: Double,
    @dvN(write = "maxLat") val top: Double,
    @dvN(write = "maxLon") val right: Double,
    @dvN(write = "minLat") val bottom: Double,
)
