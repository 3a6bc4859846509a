package com.dradenia.locus.basic.features.dashboard

import android.graphics.Bitmap
import app.dashboard4.OverlayPosition
import app.graphics.BitmapHelper
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW

/**
 * Class for storing basic information about a dashboard.
 */
class DashboardInfo : Storable() {

    // basic values
    @JvmField
    var isLocked = false
    @JvmField
    var isFavorite = false
    @JvmField
    var preview: Bitmap? = null
    @JvmField
    var name = ""
    @JvmField
    var formatVersion = "1.0"
    @JvmField
    var description = ""
    @JvmField
    var author = ""
    @JvmField
    var group = ""
    @JvmField
    var createdTime = System.currentTimeMillis()
    @JvmField
    var modifiedTime = System.currentTimeMillis()

    // format version 3 and above
    @JvmField
    var overlayPosition = OverlayPosition.OVERLAY_CENTER

    // format version 1 and above
    @JvmField
    var showOverlay = true

    /**
     * Whether a dashboard view of this info keeps its top margin (the inset its host sets with
     * DashboardView.setTopMargin): only a dashboard placed at the top of the map screen does.
     */
    fun useTopMargin(): Boolean =
        overlayPosition == OverlayPosition.OVERLAY_TOP || overlayPosition == OverlayPosition.VIEW_TOP

    /**
     * Whether a dashboard view of this info keeps its bottom margin (DashboardView.setBottomMargin):
     * only a dashboard placed at the bottom of the map screen does.
     */
    fun useBottomMargin(): Boolean =
        overlayPosition == OverlayPosition.OVERLAY_BOTTOM || overlayPosition == OverlayPosition.VIEW_BOTTOM

    /**
     * readObject branches on this number, so new fields must be appended after the last one and
     * read only when the version is high enough.
     */
    override fun getVersion(): Int {
        return 3
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        // The preview is stored as a length prefix plus PNG bytes. A length of 0 means there is no
        // preview.
        val bytes = preview?.let { BitmapHelper.getBitmapAsPngBytes(it) }
        writer.writeInt(bytes?.size ?: 0)
        bytes?.let { writer.writeBytes(it) }
        writer.writeString(name)
        writer.writeString(formatVersion)
        writer.writeString(description)
        writer.writeString(author)
        writer.writeString(group)
        writer.writeLong(createdTime)
        writer.writeLong(modifiedTime)
        writer.writeBoolean(showOverlay)
        writer.writeBoolean(isLocked)
        writer.writeBoolean(isFavorite)
        // The enum is stored by name, so renaming a constant makes older files fall back when
        // read.
        writer.writeString(this.overlayPosition.name)
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        // format 0
        var n = reader.readInt()
        // A length of 0 reads no bytes and leaves preview unchanged.
        if (n > 0) {
            preview = BitmapHelper.getBitmapFromBytes(reader.readBytes(n))
        }
        name = reader.readString()
        formatVersion = reader.readString()
        description = reader.readString()
        author = reader.readString()
        group = reader.readString()
        createdTime = reader.readLong()
        modifiedTime = reader.readLong()

        // format 1
        if (version >= 1) {
            showOverlay = reader.readBoolean()
        }

        // format 2
        if (version >= 2) {
            isLocked = reader.readBoolean()
            isFavorite = reader.readBoolean()
        }

        // format 3
        if (version >= 3) {
            // find position by its name, keep current value if not found
            val text = reader.readString()
            var position = overlayPosition
            val key = text.trim()
            // Matching trims the text and ignores case, so " overlay_center " matches
            // OVERLAY_CENTER. An unknown name logs a warning and keeps the current position.
            val found = OverlayPosition.values().firstOrNull { it.name.equals(key, true) }
            if (found == null) {
                Logger.w("valueOfEnum<${OverlayPosition::class.simpleName}>(\"$text\"), " +
                        "unable to find item, returning default: $position")
            } else {
                position = found
            }
            overlayPosition = position
        }
    }
}
