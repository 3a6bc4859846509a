/*
 * Three entity kinds for this sync package: points, tracks and folders.
 */
package com.dradenia.locusworld.server.api.v2.sync.enums

enum class EntityType {

    POINT,
    TRACK,
    FOLDER

}
