/*
 * Wraps a WearableTrackRecordingValue in a TRACK_REC message. The command byte is written first,
 * then the nested value, and readObject skips the byte before reading the value back.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableTrackRecordingValue
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

/**
 * Wearable data object with track recording values.
 */
class GearTrackRecValue : GearStorable() {

    /**
     * Data for Wearable API.
     */
    lateinit var trackRecValue: WearableTrackRecordingValue


    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.TRACK_REC
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        super.readObject(version, dr)
        trackRecValue = read(WearableTrackRecordingValue::class.java, dr)
    }

    override fun writeObject(dw: ObjectWriter) {
        super.writeObject(dw)
        // trackRecValue is lateinit, so writing before it is assigned throws
        // UninitializedPropertyAccessException.
        trackRecValue.write(dw)
    }
}
