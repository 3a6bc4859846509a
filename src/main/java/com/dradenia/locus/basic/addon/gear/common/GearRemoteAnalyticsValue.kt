/*
 * Wraps a WearableRemoteAnalyticsValue in an ANALYTICS_EVENT message. The command byte comes
 * first, then the nested value, and readObject mirrors that order, so super must run before the
 * value is touched.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableRemoteAnalyticsValue
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class GearRemoteAnalyticsValue : GearStorable() {

    /**
     * Common data Wearable API value.
     */
    lateinit var value: WearableRemoteAnalyticsValue

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.ANALYTICS_EVENT
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        value = read(WearableRemoteAnalyticsValue::class.java, dr)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        // value is lateinit, so it must be set before writing.
        value.write(dw)
    }
}
