/*
 * Holds optional accuracy and timing metadata for one GIS location and stores it as a Storable.
 * writeObject writes each of the eleven nullable properties as a presence byte: 1 followed by the
 * value, or 0 alone. readObject reads the same flags and values in the same order, so both methods
 * must list the fields in the same order. equals, hashCode and toString cover the same eleven
 * fields.
 */
package com.dradenia.locus.hardware.location

import locus.api.utils.DataWriterBigEndian
import locus.api.utils.DataReaderBigEndian
import locus.api.objects.Storable

/**
 * Class hold all additional information about particular GIS location.
 */
class GisMetadata : Storable() {

    /**
     * Null marks the value as absent. It costs a single 0 byte when written and leaves the field
     * untouched when read back.
     */
    var rmsNorthing: Float? = null
        set(value) {
            field = value
        }

    var rmsEasting: Float? = null
        set(value) {
            field = value
        }

    var rmsElevation: Float? = null
        set(value) {
            field = value
        }

    var sdN: Float? = null
        set(value) {
            field = value
        }

    var sdE: Float? = null
        set(value) {
            field = value
        }

    var tiltCompensated: Boolean? = null
        set(value) {
            field = value
        }

    var tilt: Float? = null
        set(value) {
            field = value
        }

    var startGpsTimeWeek: Int? = null
        set(value) {
            field = value
        }

    var stopGpsTimeWeek: Int? = null
        set(value) {
            field = value
        }

    var startGpsTimeSeconds: Int? = null
        set(value) {
            field = value
        }

    var stopGpsTimeSeconds: Int? = null
        set(value) {
            field = value
        }

    /**
     * Two instances are equal only when every one of the eleven fields matches, and null matches
     * only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GisMetadata) return false

        if (rmsNorthing != other.rmsNorthing) return false
        if (rmsEasting != other.rmsEasting) return false
        if (rmsElevation != other.rmsElevation) return false
        if (sdN != other.sdN) return false
        if (sdE != other.sdE) return false
        if (tiltCompensated != other.tiltCompensated) return false
        if (tilt != other.tilt) return false
        if (startGpsTimeWeek != other.startGpsTimeWeek) return false
        if (stopGpsTimeWeek != other.stopGpsTimeWeek) return false
        if (startGpsTimeSeconds != other.startGpsTimeSeconds) return false
        if (stopGpsTimeSeconds != other.stopGpsTimeSeconds) return false

        return true
    }

    /**
     * readObject never checks this version, so adding a field without a version check would
     * misread data written before the change.
     */
    override fun getVersion(): Int {
        return 0
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, counting null as 0. For
     * example, if only stopGpsTimeSeconds = 5 is set, every step gives 0 until the last one, which
     * gives 31 * 0 + 5 = 5.
     */
    override fun hashCode(): Int {
        var result = rmsNorthing?.hashCode() ?: 0
        result = 31 * result + (rmsEasting?.hashCode() ?: 0)
        result = 31 * result + (rmsElevation?.hashCode() ?: 0)
        result = 31 * result + (sdN?.hashCode() ?: 0)
        result = 31 * result + (sdE?.hashCode() ?: 0)
        result = 31 * result + (tiltCompensated?.hashCode() ?: 0)
        result = 31 * result + (tilt?.hashCode() ?: 0)
        result = 31 * result + (startGpsTimeWeek?.hashCode() ?: 0)
        result = 31 * result + (stopGpsTimeWeek?.hashCode() ?: 0)
        result = 31 * result + (startGpsTimeSeconds?.hashCode() ?: 0)
        result = 31 * result + (stopGpsTimeSeconds?.hashCode() ?: 0)
        return result
    }

    /**
     * A false flag skips the field and leaves its current value in place. A fresh instance
     * therefore keeps null there, while a reused one keeps its old value.
     */
    override fun readObject(version: Int, r: DataReaderBigEndian) {
        if (r.readBoolean()) rmsNorthing = r.readFloat()
        if (r.readBoolean()) rmsEasting = r.readFloat()
        if (r.readBoolean()) rmsElevation = r.readFloat()
        if (r.readBoolean()) sdN = r.readFloat()
        if (r.readBoolean()) sdE = r.readFloat()
        // Both the presence flag and the value are booleans here, read one after the other.
        if (r.readBoolean()) tiltCompensated = r.readBoolean()
        if (r.readBoolean()) tilt = r.readFloat()
        if (r.readBoolean()) startGpsTimeWeek = r.readInt()
        if (r.readBoolean()) stopGpsTimeWeek = r.readInt()
        if (r.readBoolean()) startGpsTimeSeconds = r.readInt()
        if (r.readBoolean()) stopGpsTimeSeconds = r.readInt()
    }

    /**
     * Absent fields print as null, so the output shows which values were present.
     */
    override fun toString(): String {
        return "GisMetadata(" +
                "rmsNorthing=$rmsNorthing," +
                " rmsEasting=$rmsEasting," +
                " rmsElevation=$rmsElevation," +
                " sdN=$sdN," +
                " sdE=$sdE," +
                " tiltCompensated=$tiltCompensated," +
                " tilt=$tilt," +
                " startGpsTimeWeek=$startGpsTimeWeek," +
                " stopGpsTimeWeek=$stopGpsTimeWeek," +
                " startGpsTimeSeconds=$startGpsTimeSeconds," +
                " stopGpsTimeSeconds=$stopGpsTimeSeconds)"
    }

    /**
     * For example, rmsNorthing = 1.5f writes byte 1 and then the float, while a null rmsEasting
     * writes only byte 0. The field order must stay the same as in readObject.
     */
    override fun writeObject(w: DataWriterBigEndian) {
        rmsNorthing?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        rmsEasting?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        rmsElevation?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        sdN?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        sdE?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        // After the flag byte comes a second byte, 1 for true and 0 for false.
        tiltCompensated?.let {
            w.write(1)
            w.write(if (it) 1 else 0)
        } ?: w.write(0)
        tilt?.let {
            w.write(1)
            w.writeFloat(it)
        } ?: w.write(0)
        startGpsTimeWeek?.let {
            w.write(1)
            w.writeInt(it)
        } ?: w.write(0)
        stopGpsTimeWeek?.let {
            w.write(1)
            w.writeInt(it)
        } ?: w.write(0)
        startGpsTimeSeconds?.let {
            w.write(1)
            w.writeInt(it)
        } ?: w.write(0)
        stopGpsTimeSeconds?.let {
            w.write(1)
            w.writeInt(it)
        } ?: w.write(0)
    }
}
