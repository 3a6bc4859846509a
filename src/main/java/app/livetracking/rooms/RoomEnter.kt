/*
 * A ResultState variant carrying an access key; the rooms fragment sets it before joining by code.
 */
package app.livetracking.rooms

data class RoomEnter(val accessKey: String) : ResultState()
