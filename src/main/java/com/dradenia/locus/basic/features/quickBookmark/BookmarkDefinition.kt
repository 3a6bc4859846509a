/*
 * Holds one quick bookmark (creation time, title, icon, URL and target package) and stores it
 * through the Storable read and write pair. Field defaults are set first, and then an optional
 * configure block runs, so a caller only overrides the fields it needs. loadIcon turns the icon
 * string into a bitmap. It first tries the string as Base64 image data, then as a named drawable.
 */
package com.dradenia.locus.basic.features.quickBookmark

import android.graphics.Bitmap
import com.dradenia.locus.settings.PrefsExpert
import app.context.AppContextHolder
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import app.graphics.BitmapHelper
import app.locus.util.AppHelpers
import locus.api.objects.Storable

class BookmarkDefinition internal constructor(
    configure: (BookmarkDefinition.() -> Unit)? = null
) : Storable() {

    /**
     * Defaults to construction time in milliseconds, and toString prints it as the id.
     */
    var createdTime: Long = System.currentTimeMillis()
    @JvmField
    var title: String = ""
    @JvmField
    var icon: String = PrefsExpert.getIconSelectionPref().value as String
    @JvmField
    var url: String = "https://www."
    var targetPackage: String = ""

    init {
        // This init block is declared after the property initializers, so it runs after them and
        // the defaults cannot overwrite values set by the block.
        configure?.invoke(this)
    }

    /**
     * Try to load icon associated with this favorite
     */
    fun loadIcon(): Bitmap? {
        // try to convert images directly
        BitmapHelper.getBitmapFromBase64(icon)?.let { return it }

        // try to get if from drawable definitions
        AppContextHolder.app.getDrawableProvider().getDrawable(icon)?.let { drawable ->
             return AppHelpers.convertDrawable(drawable, null)
        }

        // Reached when the icon string is neither decodable Base64 image data nor the name of a
        // known drawable.
        return null
    }

    override fun getVersion(): Int {
        return 0
    }

    /**
     * The read order must match writeObject field by field. The version argument is not checked
     * here, and getVersion always reports 0.
     */
    override fun readObject(version: Int, reader: DataReaderBigEndian) = with(reader) {
        createdTime = readLong()
        title = readString()
        icon = readString()
        url = readString()
        targetPackage = readString()
    }

    override fun writeObject(writer: DataWriterBigEndian) = with(writer) {
        writeLong(createdTime)
        writeString(title)
        writeString(icon)
        writeString(url)
        writeString(targetPackage)
    }

    override fun toString(): String {
        return StringBuilder()
            .append("WebRequestDef [id: ")
            .append(createdTime)
            .append(", title: ")
            .append(title)
            .append(", icon: ")
            .append(icon)
            .append(", url: ")
            .append(url)
            .append(", targetPackage: ")
            .append(targetPackage)
            .append("]")
            .toString()
    }
}
