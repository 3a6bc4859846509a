package com.dradenia.locus.features.store.utils

import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable
import storeitems.StoreItemAction

/**
 * A class called to each item that is changed - its "state" or "version".
 *
 * @property state state of action
 * @property itemId ID of item that was changed
 * @property activeVersionId active version of itemID
 * @property tag unique tag of this event
 * @property mode mode of the event
 */
internal class ItemStateChangedContainer() : Storable() {

    var state: StoreItemAction = StoreItemAction.PURCHASE
    @JvmField
    var itemId: Long = -1L
    @JvmField
    var activeVersionId: Long = -1L
    var tag: String = ""
    @JvmField
    var mode: Int = 0

    /**
     * Default constructor for data from API.
     */
    constructor(
        state: StoreItemAction,
        detail: StoreDataItemDetail,
        mode: Int,
        tag: String
    ) : this() {
        this.state = state
        this.itemId = detail.itemId
        this.activeVersionId = detail.activeVersionId
        // The current time is appended so that repeated events with the same tag stay distinct,
        // for example "tag|<currentTimeMillis>". An empty tag stays empty.
        this.tag = if (tag.isNotEmpty()) {
            "$tag|${System.currentTimeMillis()}"
        } else ""
        this.mode = mode
    }

    override fun getVersion() = 2

    override fun readObject(version: Int, input: DataReaderBigEndian) {
        // read old API3 object
        if (input.readBoolean()) {
            // writeObject always writes false here, so this branch only reads stored data whose
            // flag is true.
            val detail = com.dradenia.locus.api.v1.server.data.StoreDataItemDetail()
            detail.read(input)
            itemId = detail.dataId.itemId
            activeVersionId = detail.activeVersionId
        }
        tag = input.readString()
        mode = input.readInt()
        if (version >= 1) {
            // State is stored by ordinal. Reordering StoreItemAction changes what stored data
            // means, and an out-of-range value throws.
            state = StoreItemAction.values()[input.readInt()]
        }
        if (version >= 2) {
            // From version 2 on, these overwrite any IDs read from the legacy detail.
            itemId = input.readLong()
            activeVersionId = input.readLong()
        }
    }

    /**
     * The field order must match readObject for version 2.
     */
    override fun writeObject(output: DataWriterBigEndian) {
        // prepare flag for old API3 storage
        output.writeBoolean(false)

        // prepare standard data
        output.writeString(tag)
        output.writeInt(mode)
        output.writeInt(state.ordinal)
        output.writeLong(itemId)
        output.writeLong(activeVersionId)
    }
}
