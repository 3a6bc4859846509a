/*
 * Four entity kinds: single points and tracks, plus a group form of each.
 */
package com.dradenia.locusworld.server.api

enum class EntityType {

    POINT,
    POINT_GROUP,
    TRACK,
    TRACK_GROUP

}
