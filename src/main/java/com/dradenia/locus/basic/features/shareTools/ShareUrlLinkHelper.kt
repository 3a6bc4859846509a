/*
 * Items holds shared track and folder UUIDs plus entries for deleted shared items. It is
 * serialized as three UUID lists, followed from version 2 by typed deletion entries. When read,
 * the third list is treated as deleted tracks and stamped with the current network time. The
 * writer always leaves the third list empty and puts every deletion in the typed section, so data
 * saved in the old layout moves into the new one on its next save.
 */
package com.dradenia.locus.basic.features.shareTools

import app.convert.LooseValueParser
import app.locus.util2.LocusUtils
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.android.library.dbData.sync.domain.model.ShareItemEntityType
import com.dradenia.android.library.dbData.sync.domain.model.SharedItemDeletedParams
import java.util.UUID
import locus.api.objects.Storable

sealed class ShareUrlLinkHelper {

    /**
     * Serializable lists of shared track and folder IDs and of deleted shared items.
     */
    class Items : Storable() {

        var trackIds: ArrayList<UUID> = ArrayList()
        val folderIds: ArrayList<UUID> = ArrayList()
        val deletedItems: ArrayList<SharedItemDeletedParams> = ArrayList()

        companion object {

            // Each list is an int count followed by two longs per UUID, most significant half
            // first. The count is read once when the loop starts, and the UUIDs are appended to
            // whatever the list already holds.
            private fun readUuidList(dr: ObjectReader, items: MutableList<UUID>) {
                for (i in 0 until dr.readInt()) {
                    val mostSignificant = dr.readLong()
                    val leastSignificant = dr.readLong()
                    items.add(UUID(mostSignificant, leastSignificant))
                }
            }

            private fun writeUuidList(dw: ObjectWriter, items: List<UUID>) {
                dw.writeInt(items.size)
                for (i in items.indices) {
                    dw.writeLong(items[i].mostSignificantBits)
                    dw.writeLong(items[i].leastSignificantBits)
                }
            }
        }

        override fun getVersion() = 2

        override fun readObject(version: Int, dr: ObjectReader) {
            readUuidList(dr, trackIds)
            readUuidList(dr, folderIds)
            // Legacy list of deleted IDs. Since no time was stored for them, each one gets the
            // network time at the moment it is read.
            ArrayList<UUID>().apply {
                readUuidList(dr, this)
                // all items here are tracks
                forEach {
                    deletedItems.add(
                        SharedItemDeletedParams(ShareItemEntityType.TRACK, it, LocusUtils.getNetworkTime())
                    )
                }
            }
            // Each version 2 entry is the entity type's enum name, the two UUID halves and the
            // deletedAt long, in the same order writeObject uses.
            if (version >= 2) {
                for (i in 0 until dr.readInt()) {
                    val entityType = LooseValueParser.enumValueOf(ShareItemEntityType::class.java, dr.readString())
                    val mostSignificant = dr.readLong()
                    val leastSignificant = dr.readLong()
                    val deletedAt = dr.readLong()
                    // All four fields are consumed before this check. An unknown type name ends
                    // reading here, dropping this entry and any that follow.
                    if (entityType == null) {
                        return
                    }
                    deletedItems.add(
                        SharedItemDeletedParams(
                            entityType, UUID(mostSignificant, leastSignificant), deletedAt
                        )
                    )
                }
            }
        }

        override fun writeObject(dw: ObjectWriter) {
            writeUuidList(dw, trackIds)
            writeUuidList(dw, folderIds)
            // Writing the legacy list as empty keeps the three-list layout, so the typed section
            // starts where readObject expects it.
            writeUuidList(dw, emptyList())
            dw.writeInt(deletedItems.size)
            deletedItems.forEach {
                dw.writeString(it.entityType.name)
                dw.writeLong(it.itemUuid.mostSignificantBits)
                dw.writeLong(it.itemUuid.leastSignificantBits)
                dw.writeLong(it.deletedAt)
            }
        }
    }
}
