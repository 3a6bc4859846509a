/*
 * Carries the settings of a map preview request and serializes them as a big-endian Storable. The
 * order on the wire differs from the order of declaration: style, size, center, scale, padding,
 * quality, coordinates, rotation, then the version 1 zoom range. writeObject always includes the
 * zoom range, so version 0 records read here leave minZoom and maxZoom at 0.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

/**
 * Parameters of a map preview request.
 */
class WearableMapPreviewParams : Storable() {

    var style = 0.toByte()
    var width = 0.toShort()
    var height = 0.toShort()
    var quality = 0.toByte()

    var rotation = 0.toShort()
    var padding = 0.toShort()

    var centerX = 0
    var centerY = 0
    var scale = 0.toShort()

    var latitude = 0.0
    var longitude = 0.0

    var minZoom = 0.toShort()
    var maxZoom = 0.toShort()

    override fun getVersion(): Int {
        return 1
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: DataReaderBigEndian) {
        // Single bytes are read as readBytes(1)[0] and written through writeByte with the value
        // widened to Int, so negative byte values round-trip as the same byte.
        this.style = r.readBytes(1)[0]
        this.width = r.readShort()
        this.height = r.readShort()
        this.centerX = r.readInt()
        this.centerY = r.readInt()
        this.scale = r.readShort()
        this.padding = r.readShort()
        this.quality = r.readBytes(1)[0]
        this.latitude = r.readDouble()
        this.longitude = r.readDouble()
        this.rotation = r.readShort()
        if (objectVersion >= 1) {
            this.minZoom = r.readShort()
            this.maxZoom = r.readShort()
        }
    }

    @Throws(Exception::class)
    override fun writeObject(w: DataWriterBigEndian) {
        w.writeByte(this.style.toInt())
        w.writeShort(this.width.toInt())
        w.writeShort(this.height.toInt())
        w.writeInt(this.centerX)
        w.writeInt(this.centerY)
        w.writeShort(this.scale.toInt())
        w.writeShort(this.padding.toInt())
        w.writeByte(this.quality.toInt())
        w.writeDouble(this.latitude)
        w.writeDouble(this.longitude)
        w.writeShort(this.rotation.toInt())
        w.writeShort(this.minZoom.toInt())
        w.writeShort(this.maxZoom.toInt())
    }
}
