package com.dradenia.locusworld.server.api.v2.sync.dto

/**
 * Numbers of points, tracks and folders.
 */
data class ObjectCounts(
    val points: Int,
    val tracks: Int,
    val folders: Int
)
