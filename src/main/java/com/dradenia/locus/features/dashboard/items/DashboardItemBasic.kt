package com.dradenia.locus.features.dashboard.items

import android.graphics.Bitmap
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.context.ResourceUtils
import dashboard.SizeMode
import app.graphics.BitmapHelper
import app.graphics.ThemeColors
import app.util10.ArrayFactory
import app.util5.ObjectReader
import app.util5.ObjectWriter
import archive.CompressionType
import archive.Compressor
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.nio.ByteBuffer

/**
 * Basic information about one "dashboard" item.
 */
open class DashboardItemBasic: ADashboardItem() {

    // title of the item
    @JvmField
    var title = ""

    // display background / title / border
    @JvmField
    var showFrame = false
    @JvmField
    var showTitle = true
    @JvmField
    var strokeWidth = 2f

    init {
        // default background color of the item
        backgroundColor = ResourceUtils.getThemeColor(
            android.R.attr.colorBackground
        )
    }

    // primary text color
    @JvmField
    var textColor: Int =
        ThemeColors.defaultTextColor

    // primary text size
    @JvmField
    var textSize2 = 12f

    // line spacing for text
    @JvmField
    var lineSpacing: Float = 1.5f

    // secondary text color
    @JvmField
    var secondaryColor: Int = ResourceUtils.getThemeColor(
        android.R.attr.colorBackground
    )

    // label text color
    @JvmField
    var labelColor: Int =
        ThemeColors.defaultTextColor

    // optional icon displayed in view
    @JvmField
    var icon: Bitmap? = null

    // specifies what size should icon have for display
    @JvmField
    var iconSize = 32f

    // specifies how item should behave according to column width
    @JvmField
    var sizeMode = 1

    // specifies how items should be aligned internally (top / center / bottom)
    @JvmField
    var alignMode = 2

    // specifies gravity of the content
    @JvmField
    var gravityMode = 2

    /**
     * Get current data version. Version defines algorithm used for saving data
     * to memory.
     *
     * @return current version
     */
    final override fun getVersion(): Int {
        // Bumping this number requires a matching "version >= N" branch in readObject, because
        // writeObject always writes every field up to the current version.
        return 4
    }

    /**
     * Initialize item from given reader.
     *
     * @param objectReader [ObjectReader] with data
     * @param version      packing version
     */
    final override fun readObject(version: Int, objectReader: ObjectReader) {

        // basic data
        type = objectReader.readInt()
        // The read order must mirror writeObject field by field. One shifted read misaligns every
        // field after it.
        title = objectReader.readString()
        // writeObject stores this flag as a single byte, 1 or 0.
        showTitle = objectReader.readBoolean()
        textSize = objectReader.readFloat()
        strokeWidth = objectReader.readFloat()
        backgroundColor = objectReader.readInt()
        textColor = objectReader.readInt()
        // writeObject always writes 0 here, so this block only loads icon bytes from older data.
        // The raw icon read under version 4 replaces it.
        val iconLen = objectReader.readInt()
        if (iconLen > 0) {
            icon = BitmapHelper.getBitmapFromBytes(objectReader.readBytes(iconLen))
        }
        iconSize = objectReader.readFloat()
        // The stored int indexes ArrayFactory.values(4), and writeObject stores
        // ArrayFactory.ordinal(sizeMode). An index outside the array throws and aborts the whole
        // read.
        sizeMode = ArrayFactory.values(4)[objectReader.readInt()]
        alignMode = ArrayFactory.values(3)[objectReader.readInt()]
        gravityMode = ArrayFactory.values(3)[objectReader.readInt()]

        // size and position data
        order = objectReader.readInt()
        // This is stored as a SizeMode ordinal, so reordering or inserting SizeMode constants
        // changes the meaning of saved data.
        widthUnit = SizeMode.values()[objectReader.readInt()]
        widthWeight = objectReader.readFloat()
        widthValue = objectReader.readFloat()
        spacing = objectReader.readInt()
        margin = objectReader.readInt()

        // Data saved under an older version ends before these fields. The missing fields keep
        // their defaults.
        if (version >= 1) {
            heightUnit = SizeMode.values()[objectReader.readInt()]
            heightWeight = objectReader.readFloat()
            heightValue = objectReader.readFloat()
        }
        if (version >= 2) {
            showFrame = objectReader.readBoolean()
        }
        if (version >= 3) {
            textSize2 = objectReader.readFloat()
            lineSpacing = objectReader.readFloat()
            secondaryColor = objectReader.readInt()
            labelColor = objectReader.readInt()
        }
        if (version >= 4) {
            // A length of 0 means no icon, and the icon from the legacy block is kept. With any
            // positive length, the icon is replaced, even by null when decoding fails.
            val bmpLen = objectReader.readInt()
            if (bmpLen > 0) {
                val data = objectReader.readBytes(bmpLen)
                var bitmap: Bitmap? = null
                // An empty blob is only logged, and the icon ends up null.
                if (data.isEmpty()) {
                    val category = LogCategory.CORE
                    if (category.logLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.createTag(category, null),
                            "getBitmapFromBytesRaw(${data.size}), invalid data object",
                            null
                        )
                    }
                } else {
                    // The blob is parsed with its own reader. A corrupt blob therefore cannot
                    // misalign the outer stream, which has already consumed exactly bmpLen bytes.
                    try {
                        // raw bitmap: size, config, compression flag and pixels
                        val dr = ByteArrayReader(data)
                        // Layout: width, height, config name, compression flag, pixel length,
                        // pixels. This is the same order written in writeObject.
                        val width = dr.readInt()
                        val height = dr.readInt()
                        val configName = dr.readString()
                        // An unknown or blank config name falls back to RGB_565, with a warning.
                        var config = Bitmap.Config.RGB_565
                        val configNameTrimmed = configName.trim()
                        val foundConfig = Bitmap.Config.values().firstOrNull {
                            it.name.equals(configNameTrimmed, ignoreCase = true)
                        }
                        if (foundConfig == null) {
                            val category = LogCategory.CORE
                            if (category.logLevel.priority <= 5) {
                                (Logger.logger ?: LoggerDefault).logW(
                                    Logger.createTag(category, null),
                                    "valueOfEnum<${Bitmap.Config::class.simpleName}>(\"$configName\"), " +
                                            "unable to find item, returning default: $config",
                                    null
                                )
                            }
                        } else {
                            config = foundConfig
                        }
                        // Any exception from here on, such as a bad size or short pixel data, is
                        // caught, and the icon is dropped instead of failing the read.
                        bitmap = Bitmap.createBitmap(width, height, config)
                        val compressed = dr.readBoolean()
                        val pixels = dr.readBytes(dr.readInt())
                        // copyPixelsFromBuffer throws when the buffer holds fewer bytes than the
                        // bitmap needs. That exception lands in the catch below.
                        bitmap.copyPixelsFromBuffer(
                            ByteBuffer.wrap(
                                if (compressed) {
                                    // writeObject never sets this flag, so only data written
                                    // elsewhere takes the DEFLATE path.
                                    Compressor.decompress(pixels, CompressionType.DEFLATE)
                                } else {
                                    pixels
                                }
                            )
                        )
                    } catch (e: Exception) {
                        bitmap = null
                        val category = LogCategory.CORE
                        if (category.logLevel.priority <= 6) {
                            (Logger.logger ?: LoggerDefault).logE(
                                Logger.createTag(category, null),
                                "getBitmapFromBytesRaw(${data.size})",
                                e
                            )
                        }
                    }
                }
                icon = bitmap
            }
        }
    }

    /**
     * Save data object to memory.
     *
     * @param objectWriter [ObjectWriter] for data
     */
    final override fun writeObject(objectWriter: ObjectWriter) {

        // basic data
        objectWriter.writeInt(type)
        // The field order here is the storage format. It must stay in step with readObject for
        // version 4.
        objectWriter.writeString(title)
        objectWriter.writeByte(if (showTitle) 1 else 0)
        objectWriter.writeFloat(textSize)
        objectWriter.writeFloat(strokeWidth)
        objectWriter.writeInt(backgroundColor)
        objectWriter.writeInt(textColor)
        // icon is stored only in raw form at the end of the data
        objectWriter.writeInt(0)
        objectWriter.writeFloat(iconSize)
        objectWriter.writeInt(ArrayFactory.ordinal(sizeMode))
        objectWriter.writeInt(ArrayFactory.ordinal(alignMode))
        objectWriter.writeInt(ArrayFactory.ordinal(gravityMode))

        // size and position data
        objectWriter.writeInt(order)
        objectWriter.writeInt(widthUnit.ordinal)
        objectWriter.writeFloat(widthWeight)
        objectWriter.writeFloat(widthValue)
        objectWriter.writeInt(spacing)
        objectWriter.writeInt(margin)

        // Height and the later fields are written unconditionally, since getVersion returns 4.
        objectWriter.writeInt(heightUnit.ordinal)
        objectWriter.writeFloat(heightWeight)
        objectWriter.writeFloat(heightValue)

        objectWriter.writeByte(if (showFrame) 1 else 0)
        objectWriter.writeFloat(textSize2)
        objectWriter.writeFloat(lineSpacing)
        objectWriter.writeInt(secondaryColor)
        objectWriter.writeInt(labelColor)
        val bitmap = icon
        if (bitmap != null) {
            val dw = ByteArrayWriter()
            dw.writeInt(bitmap.width)
            dw.writeInt(bitmap.height)
            // A null config is stored as RGB_565, the same default the reader falls back to.
            dw.writeString(bitmap.config?.name ?: "RGB_565")
            // For example, a 32x32 ARGB_8888 icon has 128 row bytes, so this buffer holds 4096
            // bytes.
            val buffer = ByteBuffer.allocate(bitmap.height * bitmap.rowBytes)
            bitmap.copyPixelsToBuffer(buffer)
            val pixels = buffer.array()
            // pixels are stored uncompressed
            dw.write(0)
            dw.writeInt(pixels.size)
            dw.write(pixels)
            val rawBitmapArray = dw.toByteArray()
            if (rawBitmapArray.isNotEmpty()) {
                objectWriter.writeInt(rawBitmapArray.size)
                objectWriter.writeBytes(rawBitmapArray)
            }
            // The return skips the trailing zero length, which only marks "no icon".
            return
        }
        // A zero length tells readObject to keep the icon unset.
        objectWriter.writeInt(0)
    }

    /**
     * Makes the stored colours readable on a light background (app.DashboardSources): the text
     * fills (backgroundColor, secondaryColor, as DashboardItemBasicView paints them) become the
     * theme's dark text, their outlines (textColor, labelColor) the light one. A reading from the
     * two sources, DashboardView.readRow and its callers' background ids; no body stands for it.
     */
    fun adjustColors() {
        backgroundColor = ThemeColors.getDarkTextColor()
        secondaryColor = ThemeColors.getDarkTextColor()
        textColor = ThemeColors.getLightTextColor()
        labelColor = ThemeColors.getLightTextColor()
    }
}
