/*
 * A ResultState variant pairing a possibly null Room with an access key, set after a successful
 * key request.
 */
package app.livetracking.rooms

import com.dradenia.locus.api.livetracking.items.Room

data class RoomAccessKey(val room: Room?, val accessKey: String) : ResultState()
