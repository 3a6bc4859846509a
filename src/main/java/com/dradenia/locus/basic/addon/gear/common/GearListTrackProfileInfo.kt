/*
 * Sends a list of WearableTrackProfileInfo entries under the TRACK_REC_PROFILE_INFO command.
 * GearTrackProfileRequest writes the same command byte, so that byte alone does not tell the two
 * apart. The list follows the command byte and is read back in the same order.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableTrackProfileInfo
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * List of profiles for track recording.
 */
class GearListTrackProfileInfo : GearStorable() {

    /**
     * List of available profiles.
     */
    var profileInfos: List<WearableTrackProfileInfo> = emptyList()


    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.TRACK_REC_PROFILE_INFO
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        // Replaces the list with one built from the stream; the version argument is not consulted,
        // as only version 0 exists.
        profileInfos = dr.readListStorable(WearableTrackProfileInfo::class.java)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        dw.writeListStorable(profileInfos)
    }
}
