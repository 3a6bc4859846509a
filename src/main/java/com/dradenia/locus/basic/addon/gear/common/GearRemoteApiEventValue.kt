package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableRemoteApiEventValue
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * Object that wraps a remote API event value into a storable object.
 */
class GearRemoteApiEventValue : GearStorable() {

    /**
     * Common data Wearable API value.
     */
    lateinit var value: WearableRemoteApiEventValue

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.API_EVENT
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        value = read(WearableRemoteApiEventValue::class.java, dr)
    }

    /**
     * value is lateinit, so it must be assigned before writing, or
     * UninitializedPropertyAccessException is thrown once the command byte has already gone out.
     */
    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        value.write(dw)
    }
}
