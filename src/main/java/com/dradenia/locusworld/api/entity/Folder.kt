/*
 * Persists a folder's metadata, styles, counts and circle settings as a versioned big-endian
 * record. writeObject always emits the full version 3 layout. readObject reads the common prefix,
 * then only the blocks its version number covers, so older records leave later fields at their
 * defaults. Styles travel as a length-prefixed GeoDataStyle blob, and the circle settings travel
 * as a nested Storable.
 */
package com.dradenia.locusworld.api.entity

import app.storage.ObjectFactory
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle

class Folder : Storable() {

    var remoteId = -1L
    var name = ""
    var description = ""
    var orderIndex = 0
    var iconStyle: IconStyle? = null
    var labelStyle: LabelStyle? = null
    var lineStyle: LineStyle? = LineStyle().apply {
        b = 0xB30000FF.toInt()
        Y = 6f
    }
    var createdTime = System.currentTimeMillis()
    var updatedTime = createdTime
    var pointCount = -1
    var sourceCount = -1
    var circleParams = DrawCircleParams()
    var maxCount = Int.MAX_VALUE
    var lastSyncTime = -1L

    var collapsed = false
    var visibleOnMap = false

    override fun getVersion(): Int = 3

    override fun readObject(version: Int, oi: DataReaderBigEndian) {
        remoteId = oi.readLong()
        name = oi.readString()
        createdTime = oi.readLong()
        updatedTime = oi.readLong()
        orderIndex = oi.readInt()
        description = oi.readString()
        // construct icon, line and label styles from raw data
        (oi.readInt().takeIf { it > 0 })?.also {
            with(GeoDataStyle()) {
                read(oi.readBytes(it))
                iconStyle = c
                // Keeps the default line style when the blob carries none.
                lineStyle = e ?: lineStyle
                labelStyle = d
            }
        }
        lastSyncTime = oi.readLong()
        sourceCount = oi.readInt()
        // Version 1 stores a single count, which fills both fields; in version 2 and later,
        // sourceCount is then replaced by its own value.
        pointCount = sourceCount

        if (version >= 2) {
            collapsed = oi.readBoolean()
            visibleOnMap = oi.readBoolean()
            sourceCount = oi.readInt()

            circleParams = ObjectFactory.read(DrawCircleParams::class.java, oi) as DrawCircleParams
        }

        if (version >= 3) {
            maxCount = oi.readInt()
        }
    }

    override fun writeObject(oo: DataWriterBigEndian) {
        oo.writeLong(remoteId)
        oo.writeString(name)
        oo.writeLong(createdTime)
        oo.writeLong(updatedTime)
        oo.writeInt(orderIndex)
        oo.writeString(description)
        // write GeoDataStyle
        with(GeoDataStyle()) {
            c = iconStyle
            e = lineStyle
            d = labelStyle

            // A null blob is written as length 0, which readObject treats as having no styles.
            getAsBytes()?.also {
                oo.writeInt(it.size)
                oo.writeBytes(it)
            } ?: oo.writeInt(0)

        }
        oo.writeLong(lastSyncTime)
        oo.writeInt(pointCount)
        oo.writeByte(if (collapsed) 1 else 0)
        oo.writeByte(if (visibleOnMap) 1 else 0)
        oo.writeInt(sourceCount)
        circleParams.write(oo)
        oo.writeInt(maxCount)
    }
}
