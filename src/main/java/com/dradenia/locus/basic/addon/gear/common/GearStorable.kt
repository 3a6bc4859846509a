package com.dradenia.locus.basic.addon.gear.common

import command.Command
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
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
    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        // skip the command byte
        dr.skip(1)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        dw.writeBytes(byteArrayOf(getCommand().code))
    }
}
