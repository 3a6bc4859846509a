/*
 * Describes the current track recording: the recording state and, while a recording is active, the
 * track name, its RGB color, optional statistics and the last recorded position. Both directions
 * branch on the state byte. A NOT_RECORDING record holds only that byte, and reading it leaves
 * every other field unchanged. Statistics are read as library TrackStats through ObjectSerializer,
 * but they are written by copying them into a TrackStatsV3 and writing that.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.objects.extra.TrackStats
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import storage.ObjectSerializer
import locus.api.objects.Storable as TileStorage
import wear.RecordingPosition
import wear.RecordingState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WearableTrackRecordingValue : TileStorage() {

    var recordingState: RecordingState = RecordingState.NOT_RECORDING
    var trackName = ""
    var trackStats: TrackStats? = null

    var colorRed: Byte = 0
    var colorGreen: Byte = 0
    var colorBlue: Byte = 0

    // last position with attributes
    var lastPosition = RecordingPosition().apply {
        accuracy = 0f
        count = 0
        altitude = 0f
    }

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: ObjectReader) {
        // recording state
        val tmpState = r.readBytes(1)[0]
        // An unknown state code falls back to NOT_RECORDING, which also skips the rest of the
        // record.
        var state: RecordingState? = null
        for (rs in RecordingState.values()) {
            if (rs.code == tmpState) {
                state = rs
                break
            }
        }
        if (state == null) {
            state = RecordingState.NOT_RECORDING
        }
        recordingState = state

        // read track only in case we are recording
        if (recordingState != RecordingState.NOT_RECORDING) {
            trackName = r.readString()

            // read track colors
            val color = r.readBytes(3)
            // The three color bytes are stored as red, green, blue, the same order writeObject
            // builds with byteArrayOf.
            colorRed = color[0]
            colorGreen = color[1]
            colorBlue = color[2]

            // read stats
            var ts: TrackStats? = null
            // When the stats read fails, the error is logged, trackStats ends up null and the
            // position floats are still read next.
            if (r.readBoolean()) {
                try {
                    ts = ObjectSerializer.read(TrackStats::class.java, r) as TrackStats
                } catch (e: Exception) {
                    val settings = LogSettings.current
                    // log only when the error priority (6) is enabled
                    if (LogHelper.levelPriority(settings.minLevel) <= 6) {
                        LogWriter.logError(
                            e,
                            LogHelper.buildTag(0, settings.tag, StringBuilder()),
                            "Failed to read trackStats"
                        )
                    }
                }
            }
            // trackStats is assigned even when the flag was false, so stats from an earlier read
            // are cleared.
            trackStats = ts

            // read last position
            lastPosition = RecordingPosition(
                    accuracy = r.readFloat(),
                    count = r.readShort(),
                    altitude = r.readFloat()
            )
        }
    }

    @Throws(Exception::class)
    override fun writeObject(w: ObjectWriter) {
        // recording state
        w.writeByte(recordingState.code.toInt())

        // write track only in case we are recording
        if (recordingState != RecordingState.NOT_RECORDING) {
            w.writeString(trackName)

            // write track colors
            w.writeBytes(byteArrayOf(colorRed, colorGreen, colorBlue))

            // write stats, converted to the version 3 form
            w.writeByte(if (trackStats != null) 1 else 0)
            if (trackStats != null) {
                // The values are merged into a fresh TrackStatsV3, so additions start from 0: for
                // example, numOfPoints becomes 0 + stats.a. The altitude max() and min() start
                // from the infinities, so they return stats.i and stats.j.
                val statsV3 = TrackStatsV3()
                val stats = trackStats!!
                statsV3.numOfPoints += stats.a
                statsV3.startTime = min(statsV3.startTime, stats.b)
                statsV3.endTime = max(statsV3.endTime, stats.c)
                statsV3.minSpeed += stats.d
                statsV3.maxSpeed += stats.e
                // abs keeps the written distances non-negative; e.g. 0 + -500 is written as 500.
                statsV3.distance = abs(statsV3.distance + stats.f)
                statsV3.movingDistance = abs(statsV3.movingDistance + stats.g)
                statsV3.totalAscent = max(statsV3.totalAscent, stats.h)
                statsV3.maxAltitude = max(statsV3.maxAltitude, stats.i)
                statsV3.minAltitude = min(statsV3.minAltitude, stats.j)
                statsV3.avgSpeed += stats.k
                statsV3.avgAltitude += stats.l
                statsV3.totalDescent += stats.m
                statsV3.maxSlope += stats.n
                statsV3.minSlope += stats.o
                statsV3.avgSlope += stats.M
                statsV3.avgHeartRate += stats.g().toDouble()
                // heart rate and cadence times are counted as one minute each
                statsV3.heartRateTime += 60000L
                statsV3.maxHeartRate = max(statsV3.maxHeartRate, stats.P)
                statsV3.cadence += stats.Q
                statsV3.avgCadence += stats.h().toDouble()
                statsV3.cadenceTime += 60000L
                statsV3.minTemperature = max(statsV3.minTemperature, stats.T)
                statsV3.maxTemperature += stats.X
                // Writes the version 3 form that TrackStatsV3 defines, directly after the presence
                // byte.
                statsV3.write(w)
            }

            // write last position
            w.writeFloat(lastPosition.accuracy)
            w.writeShort(lastPosition.count)
            w.writeFloat(lastPosition.altitude)
        }
    }
}
