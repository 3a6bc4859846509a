/*
 * Stores a folder's circle-drawing settings (visibility, colour, radius and distance units) and
 * serializes them big-endian in a fixed field order.
 */
package com.dradenia.locusworld.api.entity

import app.options.DistanceUnit
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class DrawCircleParams : Storable() {

    var visible = false
    var color = 0x4B966464
    var radius = 161f
    var units = DistanceUnit.METRES

    override fun getVersion(): Int = 1

    override fun readObject(version: Int, oi: DataReaderBigEndian) {
        visible = oi.readBoolean()
        color = oi.readInt()
        radius = oi.readFloat()
        units = DistanceUnit.valueOf(oi.readString())
    }

    override fun writeObject(oo: DataWriterBigEndian) {
        // The flag is written as one byte and read back through readBoolean, so the write order
        // and the read order must stay identical.
        oo.writeByte(if (visible) 1 else 0)
        oo.writeInt(color)
        oo.writeFloat(radius)
        oo.writeString(units.name)
    }
}
