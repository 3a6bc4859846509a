/*
 * Wraps a WearableHandshakeValue in a HAND_SHAKE message. After the base command byte, the nested
 * value is written by its own write and read back through read with its class, so both sides must
 * nest the same type.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableHandshakeValue
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class GearHandshakeValue : GearStorable() {

    /**
     * Common data Wearable API value.
     */
    lateinit var handshake: WearableHandshakeValue

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.HAND_SHAKE
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        handshake = read(WearableHandshakeValue::class.java, dr)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        // handshake is lateinit, so writing before it is assigned throws.
        handshake.write(dw)
    }
}
