package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import locus.api.objects.Storable

class WearableRemoteApiEventValue : Storable() {

    var endpoint = ""
    var method = ""
    var payload = ""

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: ObjectReader) {
        // Three strings in fixed order, endpoint, method, payload; readObject and writeObject must
        // stay in step.
        endpoint = r.readString()
        method = r.readString()
        payload = r.readString()
    }

    @Throws(Exception::class)
    override fun writeObject(w: ObjectWriter) {
        w.writeString(endpoint)
        w.writeString(method)
        w.writeString(payload)
    }
}
