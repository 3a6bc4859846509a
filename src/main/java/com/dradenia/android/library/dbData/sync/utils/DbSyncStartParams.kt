package com.dradenia.android.library.dbData.sync.utils

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

/**
 * Parameters for synchronization start.
 *
 * @property sinceTimestamp optional timestamp to synchronize from
 * @property fullSync if this is full database synchronization
 * @property forceOverwrite if overwrite remote server with local database data
 */
class DbSyncStartParams(
    var fullSync: Boolean = true,
    var sinceTimestamp: Long? = null,
) : Storable() {
    /**
     * Force overwrite of remote server with local database data.
     */
    var forceOverwrite: Boolean = false

    override fun getVersion() = 0

    /**
     * Reads fields in the same order writeObject stores them. If the presence flag is false,
     * sinceTimestamp keeps its current value instead of being reset.
     */
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        fullSync = reader.readBoolean()
        if (reader.readBoolean()) {
            sinceTimestamp = reader.readLong()
        }
        forceOverwrite = reader.readBoolean()
    }

    override fun writeObject(writer: DataWriterBigEndian) {

        // write basic items
        writer.write(if (fullSync) 1 else 0)
        // A presence flag comes before the timestamp, so null is written as a single 0 with no
        // long after it.
        sinceTimestamp?.let {
            writer.write(1)
            writer.writeLong(it)
        } ?: writer.write(0)
        writer.write(if (forceOverwrite) 1 else 0)
    }
}
