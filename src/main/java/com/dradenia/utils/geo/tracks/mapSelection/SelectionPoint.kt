/*
 * Map selection point that saves and loads itself through Storable. writeObject always writes the
 * full field set, matching version 4. readObject reads fields in the same order and reads the
 * later fields only when the stored version is high enough, so older data still loads and the
 * missing fields keep their defaults. Each boolean is written as one byte.
 */
package com.dradenia.utils.geo.tracks.mapSelection

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import geometry.LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.Storable

/**
 * Point marker of a map selection.
 */
class SelectionPoint : Storable {

    @JvmField var visible: Boolean    = false
    @JvmField var enabled: Boolean    = false
    @JvmField var timestamp: Long     = System.nanoTime()
    @JvmField var location: Location  = Location()
    @JvmField var label: String       = ""
    @JvmField var icon: String        = "z-ico02.png"
    @JvmField var note: String        = ""
    @JvmField var showLabel: Boolean  = true
    @JvmField var size: Int           = 100
    @JvmField var selected: Boolean   = false

    // default constructor
    constructor()

    constructor(location: Location, selected: Boolean): this() {
        this.selected = selected
        this.location = location
    }
    override fun getVersion(): Int {
        // Must match the newest guard in readObject; raising it needs a new guarded read there and
        // a matching write.
        return 4
    }

    override fun readObject(version: Int, input: DataReaderBigEndian) {
        // read basic params
        timestamp = input.readLong()
        selected = input.readBoolean()

        // read location
        if (input.readBoolean()) {
            // A new Location replaces the current one only when the flag is set; otherwise the
            // default from construction stays.
            location = Location()
            location.read(input)
        }

        // read the rest of params
        label = input.readString()
        visible = input.readBoolean()
        // For version 0 data, the discarded flag, icon and note are absent, so icon and note keep
        // their defaults.
        if (version >= 1) {
            // unused flag
            input.readBoolean()
            icon = input.readString()
            note = input.readString()
        }
        if (version >= 2) {
            size = input.readInt()
        }
        if (version >= 3) {
            showLabel = input.readBoolean()
        }
        if (version >= 4) {
            enabled = input.readBoolean()
        }
    }

    override fun writeObject(output: DataWriterBigEndian) {
        // write basic params
        output.writeLong(timestamp)
        output.writeByte(if (selected) 1 else 0)

        // write location
        if (LocationUtils.isValid(location)) {
            output.writeByte(1)
            location.write(output)
        } else {
            output.writeByte(0)
        }

        // write the rest of params
        output.writeString(label)
        output.writeByte(if (visible) 1 else 0)
        // unused flag
        output.writeByte(0)
        output.writeString(icon)
        output.writeString(note)
        // size, showLabel and enabled follow in the order that readObject's version 2, 3 and 4
        // guards expect.
        output.writeInt(size)
        output.writeByte(if (showLabel) 1 else 0)
        output.writeByte(if (enabled) 1 else 0)
    }
}
