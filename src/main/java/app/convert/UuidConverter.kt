package app.convert

import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import java.util.UUID

/**
 * Room type converter of the uuid columns (the stats database's `sync_tasks.uuid`): a uuid is
 * stored as its 16 bytes, most significant first, the form Room itself uses for UUID columns.
 * A null value stays null both ways.
 */
object UuidConverter {

    @JvmStatic
    fun toBytes(uuid: UUID?): ByteArray? = uuid?.let { convertUUIDToByte(it) }

    @JvmStatic
    fun fromBytes(bytes: ByteArray?): UUID? = bytes?.let { convertByteToUUID(it) }
}
