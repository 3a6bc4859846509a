package com.dradenia.locus.basic.addon.gear.common

import command.Command
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import locus.api.objects.Storable

/**
 * Base class for all Gear data objects. Every object starts with the byte of its command.
 */
abstract class GearStorable : Storable() {

    abstract fun getCommand(): Command

    /**
     * Skips the command byte written by writeObject without checking it; subclasses read their own
     * fields after this.
     */
    override fun readObject(version: Int, dr: ObjectReader) {
        // skip the command byte
        dr.skip(1)
    }

    override fun writeObject(dw: ObjectWriter) {
        dw.writeBytes(byteArrayOf(getCommand().code))
    }
}
