package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableMapPreviewParams
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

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

    override fun readObject(version: Int, dr: ObjectReader) {
        super.readObject(version, dr)
        params = read(WearableMapPreviewParams::class.java, dr)
    }

    /**
     * params is lateinit, so it must be assigned before writing, or
     * UninitializedPropertyAccessException is thrown after the command byte is already written.
     */
    override fun writeObject(dw: ObjectWriter) {
        super.writeObject(dw)
        params.write(dw)
    }
}
