package com.dradenia.locusworld.server.api.sync.dto

/**
 * Basic information about count of all objects
 * @property pointGroups count of point groups
 * @property trackGroups count of track groups
 * @property points count of points
 * @property tracks count of tracks
 */
data class ObjectCounts(
    val pointGroups: Int,
    val trackGroups: Int,
    val points: Int,
    val tracks: Int
)
