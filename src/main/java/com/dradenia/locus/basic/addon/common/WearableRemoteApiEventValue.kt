/*
 * Carries an API event as three strings, endpoint, method and payload, and serializes them as a
 * version 0 Storable in that order; readObject replaces all three empty defaults.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

class WearableRemoteApiEventValue : Storable() {

    var endpoint = ""
    var method = ""
    var payload = ""

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: DataReaderBigEndian) {
        endpoint = r.readString()
        method = r.readString()
        payload = r.readString()
    }

    @Throws(Exception::class)
    override fun writeObject(w: DataWriterBigEndian) {
        w.writeString(endpoint)
        w.writeString(method)
        w.writeString(payload)
    }
}
