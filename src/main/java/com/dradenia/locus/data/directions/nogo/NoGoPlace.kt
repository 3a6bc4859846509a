/*
 * Holds one no-go place, with a name, an optional location, a radius, three flags and two
 * timestamps, and stores it as a Storable through big-endian readers and writers. readObject must
 * read fields in exactly the order writeObject writes them, since the stream carries no field
 * tags; the version is 0 and readObject ignores it.
 */
package com.dradenia.locus.data.directions.nogo

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.extra.Location
import locus.api.objects.Storable

/**
 * Class that represents single no-go place.
 */
class NoGoPlace() : Storable() {

    // place attributes
    var name: String
    var location: Location?
    var radius: Float
    var enabled: Boolean
    var visible: Boolean
    var active: Boolean
    var created: Long
    /**
     * Stays 0 unless readObject sets it from stored data.
     */
    var updated: Long = 0

    /**
     * Defaults are radius 100, all three flags true and no location; created is the construction
     * time, replaced when read.
     */
    init {
        created = System.currentTimeMillis()
        name = ""
        location = null
        radius = 100f
        enabled = true
        visible = true
        active = true
    }

    constructor(loc: Location, radius: Float) : this() {
        name = "NO-GO"
        location = loc
        this.radius = radius
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, input: DataReaderBigEndian) {
        created = input.readLong()
        name = input.readString()
        // A boolean byte precedes the location, so a null location round-trips; writeObject writes
        // it as 1 or 0.
        if (input.readBoolean()) {
            val loc = Location()
            location = loc
            loc.read(input)
        }
        radius = input.readFloat()
        updated = input.readLong()
        enabled = input.readBoolean()
        visible = input.readBoolean()
        active = input.readBoolean()
    }

    override fun writeObject(output: DataWriterBigEndian) {
        output.writeLong(created)
        output.writeString(name)
        if (location != null) {
            output.writeByte(1.toByte().toInt())
            location!!.write(output)
        } else {
            output.writeByte(0.toByte().toInt())
        }
        output.writeFloat(radius)
        output.writeLong(updated)
        output.writeByte((if (enabled) 1 else 0).toByte().toInt())
        output.writeByte((if (visible) 1 else 0).toByte().toInt())
        output.writeByte((if (active) 1 else 0).toByte().toInt())
    }
}
