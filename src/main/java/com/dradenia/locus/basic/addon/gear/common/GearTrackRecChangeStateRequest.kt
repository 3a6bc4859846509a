package com.dradenia.locus.basic.addon.gear.common

import command.Command
import recording.RecordingState
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * Wearable object for action command of track recording.
 */
class GearTrackRecChangeStateRequest : GearStorable() {

    /**
     * Requested state of recording.
     */
    var recordingState: RecordingState = RecordingState.NOT_RECORDING

    /**
     * Timestamp of the request.
     */
    var timestamp: Long = 0


    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.TRACK_REC_CHANGE_STATE
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)

        // read recording state
        val code = dr.readByte()
        // An unknown state code falls back to NOT_RECORDING instead of failing, and the timestamp
        // is still read so later fields stay aligned.
        recordingState = RecordingState.values().firstOrNull {
            it.code == code
        } ?: RecordingState.NOT_RECORDING
        // read timestamp
        timestamp = dr.readLong()
    }

    /**
     * Order must match readObject: one state byte, then the long timestamp.
     */
    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)

        // write recording state
        dw.writeByte(recordingState.code)
        // write timestamp
        dw.writeLong(timestamp)
    }
}
