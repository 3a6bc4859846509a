/*
 * Holds a flat set of track statistics and serializes them as a big-endian version 3 Storable
 * record. writeObject always emits the full version 3 layout. readObject reads the fields that
 * every version shares, then reads extra blocks only when the incoming object version is high
 * enough, so older records leave the later fields at their defaults. WearableTrackRecordingValue
 * fills a fresh instance from library TrackStats and writes it as the stats block of a recording
 * value.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable
import kotlin.math.abs

/**
 * Track statistics in the version 3 serialized form, written as part of a recording value.
 */
class TrackStatsV3 : Storable() {

    var numOfPoints: Int = 0
    var startTime: Long = -1
    var endTime: Long = -1
    var minSpeed: Float = 0.toFloat()
    var maxSpeed: Float = 0.toFloat()
    var distance: Long = abs(0L)
    var movingDistance: Long = abs(0L)
    var totalAscent: Float = 0.toFloat()
    /**
     * Starts at negative infinity so that the first max() merge takes the incoming value; e.g.
     * max(-inf, 350f) = 350f.
     */
    var maxAltitude: Float = Float.NEGATIVE_INFINITY
    /**
     * Starts at positive infinity so that the first min() merge takes the incoming value; e.g.
     * min(+inf, 120f) = 120f.
     */
    var minAltitude: Float = Float.POSITIVE_INFINITY

    var avgSpeed: Float = 0.toFloat()
    var avgAltitude: Float = 0.toFloat()
    var totalDescent: Float = 0.toFloat()
    var maxSlope: Float = 0.toFloat()
    var minSlope: Float = 0.toFloat()
    var avgSlope: Float = 0.toFloat()
    var avgHeartRate: Double = 0.0
    var heartRateTime: Long = 0
    var maxHeartRate: Int = 0
    var cadence: Int = 0
    var avgCadence: Double = 0.0
    var cadenceTime: Long = 0
    var minTemperature: Int = 0
    var maxTemperature: Int = 0

    /**
     * readObject uses this number to decide which optional blocks follow, and it treats any
     * version of 3 or more like 3.
     */
    override fun getVersion(): Int {
        return 3
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: DataReaderBigEndian) {
        this.numOfPoints = r.readInt()
        this.startTime = r.readLong()
        this.endTime = r.readLong()
        this.minSpeed = r.readFloat()
        this.maxSpeed = r.readFloat()
        // abs keeps both distances non-negative even if a negative long was stored; e.g. -1200 is
        // read as 1200.
        this.distance = abs(r.readLong())
        this.movingDistance = abs(r.readLong())
        this.totalAscent = r.readFloat()
        this.maxAltitude = r.readFloat()
        this.minAltitude = r.readFloat()
        this.avgSpeed = r.readFloat()
        this.avgAltitude = r.readFloat()
        this.totalDescent = r.readFloat()
        this.maxSlope = r.readFloat()
        this.minSlope = r.readFloat()
        this.avgSlope = r.readFloat()
        // two unused float values
        r.readFloat()
        r.readFloat()
        // In the version 1 block the cadence average is stored as an int, and version 2 records
        // overwrite avgCadence below with the exact double.
        if (objectVersion >= 1) {
            this.avgCadence = r.readInt().toDouble()
            this.cadenceTime = r.readLong()
            this.minTemperature = r.readInt()
            this.cadence =r.readInt()
        }
        // Version 2 adds heart rate data, so version 1 records keep avgHeartRate, heartRateTime
        // and maxHeartRate at 0.
        if (objectVersion >= 2) {
            this.avgCadence = r.readDouble()
            this.avgHeartRate = r.readDouble()
            this.heartRateTime = r.readLong()
            this.maxHeartRate = r.readInt()
        }
        if (objectVersion >= 3) {
            this.maxTemperature = r.readInt()
        }
    }

    @Throws(Exception::class)
    override fun writeObject(w: DataWriterBigEndian) {
        w.writeInt(this.numOfPoints)
        w.writeLong(this.startTime)
        w.writeLong(this.endTime)
        w.writeFloat(this.minSpeed)
        w.writeFloat(this.maxSpeed)
        w.writeLong(this.distance)
        w.writeLong(this.movingDistance)
        w.writeFloat(this.totalAscent)
        w.writeFloat(this.maxAltitude)
        w.writeFloat(this.minAltitude)
        w.writeFloat(this.avgSpeed)
        w.writeFloat(this.avgAltitude)
        w.writeFloat(this.totalDescent)
        w.writeFloat(this.maxSlope)
        w.writeFloat(this.minSlope)
        w.writeFloat(this.avgSlope)
        // These placeholders match the two floats that readObject skips, so every later field
        // stays at the offset the reader expects.
        w.writeFloat(0.0f)
        w.writeFloat(0.0f)
        // Writes the version 1 int form of avgCadence, truncated toward zero (84.7 becomes 84),
        // ahead of the exact double in the version 2 block, so a version 3 reader consumes both.
        w.writeInt(this.avgCadence.toInt())
        w.writeLong(this.cadenceTime)
        w.writeInt(this.minTemperature)
        w.writeInt(this.cadence)
        w.writeDouble(this.avgCadence)
        w.writeDouble(this.avgHeartRate)
        w.writeLong(this.heartRateTime)
        w.writeInt(this.maxHeartRate)
        w.writeInt(this.maxTemperature)
    }
}
