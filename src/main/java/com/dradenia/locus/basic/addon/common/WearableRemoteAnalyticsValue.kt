/*
 * Holds one analytics event, made of a category, an action and a timestamp, and serializes it as a
 * version 0 Storable in that fixed order, so readObject and writeObject must change together.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

class WearableRemoteAnalyticsValue : Storable() {

    var category = ""
    var action = ""
    var timestamp = 0L

    override fun getVersion(): Int =  0

    override fun readObject(objectVersion: Int, r: DataReaderBigEndian) {
        category = r.readString()
        action = r.readString()
        timestamp = r.readLong()
    }

    override fun writeObject(w: DataWriterBigEndian) {
        w.writeString(category)
        w.writeString(action)
        w.writeLong(timestamp)
    }
}
