package app.livetracking.rooms

import android.util.Base64
import rooms.RoomChatMode as ChatMode
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.api.livetracking.items.Room
import archive.CompressionType
import archive.Compressor
import java.io.IOException
import weltatra.android.locus.R
import app.context.Texts
import app.locus.background.PaidStorage
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import strings.StringUtils

/**
 * Class for managing live tracking rooms around the application.
 */
class RoomsHandler {

    companion object {

        /**
         * Handler instance.
         */
        @JvmField
        var instance: RoomsHandler? = null

        /**
         * Get-singleton for this class.
         */
        @JvmStatic
        fun getInstance(): RoomsHandler {
            // The second null check inside the lock stops two threads from each creating a
            // handler. The lock is an interned string literal, so it is shared with any other code
            // that synchronizes on the same text.
            return instance ?: synchronized("RoomsHandler") {
                return@synchronized instance ?: RoomsHandler().also {
                    instance = it
                }
            }
        }
    }

    // stored rooms
    @JvmField
    val rooms = ArrayList<Room>()

    init {
        // initialize items
        rooms.clear()

        // restore rooms
        try {
            // The stored value is Base64 of a DEFLATE-compressed serialized list. An empty value
            // means nothing is stored.
            val stored: String = PaidStorage.sec.getValue("", "PREF_S_ROOMS_HANDLER_ROOMS")
            stored.apply {
                if (!StringUtils.hasText(this)) {
                    return@apply
                }
                val compRooms = Compressor.decompress(Base64.decode(this, 0), CompressionType.DEFLATE)
                // `setRooms` saves immediately, so a successful restore rewrites the preference.
                DataReaderBigEndian(compRooms)
                    .readListStorable(Room::class.java).also { setRooms(it) }
            }
        } catch (e: IOException) {
            // Only `IOException` is caught, and the handler then starts empty. A malformed Base64
            // string throws `IllegalArgumentException`, which still propagates.
            Logger.logWarning(e, "restoreRooms()")
        }
    }

    /**
     * Get copy for public room data.
     */
    fun getOrCreatePublicRoom(): Room {
        // try to find stored room
        findRoom(1)?.apply {
            // A stored public room (id 1) takes precedence over building a fresh default.
            return this
        }

        // create local room
        return Room().apply {
            this.roomId = 1
            this.name = null
            this.ownerName = Texts.getString(R.string.lt_public_group)
            this.ownerEmail = null
            this.description = null
            this.visible = true
            this.locked = false
            this.messageInfo = Room.RoomMessageInfo()
            this.state = ChatMode.DISABLED

            // set special values
            priority = 10 // 10 minutes snail-trail
            // Both values are minutes, and 10 matches an item in each form spinner.
            maxUsers = 10 // 10 minute timeout for user
            archived = false
        }
    }

    /**
     * Method for finding already stored room.
     *
     * @param id Room identifier.
     * @return Stored room. Might be `null` if no such room exist.
     */
    fun findRoom(id: Long): Room? {
        return rooms.firstOrNull { it.roomId == id }
    }

    /**
     * Get copy of stored rooms.
     */
    fun getRoomsCopy(): ArrayList<Room> {
        return ArrayList(rooms)
    }

    /**
     * Delegate method for storing downloaded rooms.
     *
     * @param rooms List of downloaded rooms.
     */
    fun setRooms(rooms: List<Room>?) {
        // check list
        if (rooms == null || rooms.isEmpty()) {
            // A `null` or empty list keeps the current rooms and saves nothing, so an empty
            // download never clears the cache.
            return
        }

        // store list
        this.rooms.clear()
        this.rooms.addAll(rooms)
        saveRooms()
    }

    /**
     * Store current loaded rooms.
     */
    fun saveRooms() {
        // store rooms
        try {
            val compRooms = DataWriterBigEndian().apply {
                this.writeListStorable(rooms)
            }.toByteArray().let {
                Compressor.compressBytes(it, CompressionType.DEFLATE)
            }
            // Flag 0 is `Base64.DEFAULT`; the restore decodes with the same flag.
            val base64Rooms = Base64.encodeToString(compRooms, 0)
            PaidStorage.sec.putPref(base64Rooms, "PREF_S_ROOMS_HANDLER_ROOMS")
        } catch (e: IOException) {
            // On failure the previously stored value stays in place.
            Logger.logError(e, "storeRooms()")
        }
    }

    /**
     * Update data for specified room.
     */
    fun updateRoom(roomNew: Room?): Boolean {
        // check object
        roomNew ?: return false

        // find room for update
        val iterator = rooms.iterator()
        var roomOld: Room? = null
        while (iterator.hasNext()) {
            val room = iterator.next()
            if (room.roomId == roomNew.roomId) {
                roomOld = room
                break
            }
        }
        // A room with an unknown id is not added.
        roomOld ?: return false

        // update only if object was not replaced
        if (roomNew !== roomOld) {
            iterator.remove()
            rooms.add(roomNew)
        }
        saveRooms()
        return true
    }
}
