/*
 * Carries a single waypoint string as an ADD_WP message. The base class writes the command byte
 * first, then writeObject appends the string, and readObject skips that byte before reading the
 * string back in the same order.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * Request for adding a waypoint.
 */
class GearAddWpRequest : GearStorable() {

    var waypoint: String = ""

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.ADD_WP
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        waypoint = dr.readString()
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        dw.writeString(waypoint)
    }
}
