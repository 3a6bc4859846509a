/*
 * Stands for an empty payload that writes and reads no fields; one lazily created instance serves
 * as the default content of the other wrapper storables.
 */
package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class LtEmtpyStorable : Storable() {

    companion object {

        @JvmField
        val emptyLazy = lazy { LtEmtpyStorable() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        // Equality is by exact class, so any two instances compare equal.
        return LtEmtpyStorable::class.java == other.javaClass
    }

    override fun getVersion() = 0
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
    }

    override fun writeObject(writer: DataWriterBigEndian) {
    }
}
