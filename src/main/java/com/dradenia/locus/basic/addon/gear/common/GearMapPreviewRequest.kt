/*
 * Wraps WearableMapPreviewParams in a MAP_PREVIEW message. The base class puts the command byte
 * first, then the params write themselves, and reading skips that byte before rebuilding the
 * params from the stream.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableMapPreviewParams
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class GearMapPreviewRequest : GearStorable() {

    /**
     * Data for Wearable API.
     */
    lateinit var params: WearableMapPreviewParams

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.MAP_PREVIEW
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)
        params = read(WearableMapPreviewParams::class.java, dr)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)
        // Throws if params was never assigned, as it is lateinit.
        params.write(dw)
    }
}
