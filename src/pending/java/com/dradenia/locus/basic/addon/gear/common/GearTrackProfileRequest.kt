/*
 * Wraps a WearableTrackProfileRequest under TRACK_REC_PROFILE_INFO, the command byte
 * GearListTrackProfileInfo also writes, so a receiver cannot tell them apart by that byte. The
 * request starts as a default instance and is replaced on read, after the base class skips the
 * command byte.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableTrackProfileRequest
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

/**
 * Wearable object for requesting track recording profiles.
 */
class GearTrackProfileRequest : GearStorable() {

    /**
     * Data for Wearable API.
     */
    var profileRequest = WearableTrackProfileRequest()


    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.TRACK_REC_PROFILE_INFO
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        super.readObject(version, dr)
        profileRequest = read(WearableTrackProfileRequest::class.java, dr)
    }

    override fun writeObject(dw: ObjectWriter) {
        super.writeObject(dw)
        profileRequest.write(dw)
    }
}
