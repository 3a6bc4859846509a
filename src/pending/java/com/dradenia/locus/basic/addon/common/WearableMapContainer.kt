/*
 * Holds a map view state (type, position, scale, layer, zoom range, rotation, view size, flags and
 * location) plus an optional MapPreviewResult image, and serializes it as a version 0 Storable.
 * The image sits in the middle of the record behind a one-byte presence flag. If reading the image
 * fails, the error is logged, previewResult becomes null and reading continues with the view size
 * and the fields after it. writeObject and readObject must keep the same field order, including
 * where the image block sits.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.android.MapPreviewResult
import locus.api.objects.extra.Location
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import storage.ObjectSerializer
import locus.api.objects.Storable as TileStorage

/**
 * Serializable container with the state of a map and an optional map preview image.
 */
class WearableMapContainer : TileStorage() {

    var previewResult: MapPreviewResult? = null
    var mapType = (-1).toByte()
    var mapX = Integer.MIN_VALUE
    var mapY = Integer.MIN_VALUE
    var mapScale = 0.0
    var mapLayer = 0.toByte()
    var mapMinZoom = (-128).toByte()
    var mapMaxZoom = (-128).toByte()
    var mapRotation = 0.toByte()
    var viewWidth = 0
    var viewHeight = 0
    var location = Location(0.0, 0.0)
    var mapFlags = 0.toShort()

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: ObjectReader) {
        this.mapType = r.readBytes(1)[0]
        this.mapX = r.readInt()
        this.mapY = r.readInt()
        this.mapScale = r.readDouble()
        this.mapLayer = r.readBytes(1)[0]
        this.mapMinZoom = r.readBytes(1)[0]
        this.mapMaxZoom =r.readBytes(1)[0]
        this.mapRotation = r.readBytes(1)[0]
        if (r.readBoolean()) {
            try {
                this.previewResult = ObjectSerializer.read(
                    MapPreviewResult::class.java,
                    r
                ) as MapPreviewResult
            } catch (e: Exception) {
                this.previewResult = null
                // Only a failed image read is logged; a false presence flag sets previewResult to
                // null without logging.
                val settings = LogSettings.current
                // log only when the error priority (6) is enabled
                if (LogHelper.levelPriority(settings.minLevel) <= 6) {
                    LogWriter.logError(
                        e,
                        LogHelper.buildTag(0, settings.tag, StringBuilder()),
                        "Could not read map image."
                    )
                }
            }
        } else {
            this.previewResult = null
        }

        this.viewWidth = r.readInt()
        this.viewHeight = r.readInt()
        this.mapFlags = r.readShort()
        val lat = r.readDouble()
        val lon = r.readDouble()
        this.location = Location(lat, lon)
    }

    @Throws(Exception::class)
    override fun writeObject(w: ObjectWriter) {
        w.writeByte(this.mapType.toInt())
        w.writeInt(this.mapX)
        w.writeInt(this.mapY)
        w.writeDouble(this.mapScale)
        w.writeByte(this.mapLayer.toInt())
        w.writeByte(this.mapMinZoom.toInt())
        w.writeByte(this.mapMaxZoom.toInt())
        w.writeByte(this.mapRotation.toInt())

        // The flag is computed once so that the presence byte and the decision to write agree;
        // hasImage is 1 only when previewResult was non-null, which the !! below relies on.
        val hasImage : Int = if (previewResult != null) 1 else 0
        w.writeByte(hasImage)
        if(hasImage != 0) {
            previewResult!!.write(w)
        }

        w.writeInt(this.viewWidth)
        w.writeInt(this.viewHeight)
        w.writeShort(this.mapFlags.toInt())
        // The location is written as two doubles and rebuilt as a new Location on read, so only
        // latitude and longitude survive the round trip.
        w.writeDouble(this.location.latitude)
        w.writeDouble(this.location.longitude)
    }
}
