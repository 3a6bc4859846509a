/*
 * A ResultState variant that holds exactly one non-null Room.
 */
package app.livetracking.rooms

import com.dradenia.locus.api.livetracking.items.Room

data class RoomContent(val room: Room) : ResultState()
