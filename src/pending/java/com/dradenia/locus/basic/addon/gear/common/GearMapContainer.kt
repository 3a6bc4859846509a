/*
 * Wraps a WearableMapContainer under the MAP_PREVIEW command, the same byte GearMapPreviewRequest
 * writes. mapContainer starts as an empty instance, so writing works before it is set, and reading
 * replaces it with a new instance built from the stream.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import com.dradenia.locus.basic.addon.common.WearableMapContainer
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

class GearMapContainer : GearStorable() {

    /**
     * Data for Wearable API.
     */
    var mapContainer = WearableMapContainer()

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.MAP_PREVIEW
    }

    override fun getVersion(): Int {
        return 0;
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        super.readObject(version, dr)
        mapContainer = read(WearableMapContainer::class.java, dr)
    }

    override fun writeObject(dw: ObjectWriter) {
        super.writeObject(dw)
        mapContainer.write(dw)
    }
}
