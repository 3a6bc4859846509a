/*
 * A concrete attachment that stores a title, description, resource and preview urls, an optional
 * creation date and a type. It builds list-item texts from these values, reading the date and size
 * from a local file at url when needed, and offers a single share menu item. It persists itself to
 * a versioned big-endian stream. writeObject always writes the full version 6 layout, while
 * readObject reads each field only when the stream's version includes it and drops fields the
 * class does not keep.
 */
package com.dradenia.android.library.attachments.data

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.core.net.toUri
import app.app.settings.ui2.StoreDialog
import app.attachments.AttachmentType
import app.context.DateStyle
import app.context.FormatUtils
import kotlin.collections.toList
import kotlin.collections.joinToString
import app.locus.util.FileHelpers
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.dialog.BaseDrawerActivity
import app.gallery.model.GalleryViewModel
import app.locus.util.AppHelpers
import android.content.ActivityNotFoundException
import android.content.Intent
import com.dradenia.android.library.logger.Logger
import weltatra.android.locus.R
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import java.io.File
import java.util.Date

/**
 * Basic attachment implementation.
 * @param description general description
 * @param url original url address
 * @param urlPreview url address of the preview
 */
data class BaseAttachment(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date? = null,
    override var type: AttachmentType = AttachmentType.OTHER,
    var title: String = ""
) : Attachment() {

    /**
     * Recomputed on every access, and each call queries the file system through url.
     */
    override val supportingText: AnnotatedText?
        get() {
            // use created time, or if not available, try to get it
            // directly from file
            val millisExt = created?.time
                ?: FileHelpers.getFileInfo(File(url))?.timestamp
            // A missing or non-positive timestamp, including the 0 stored for an absent date,
            // yields no date text.
            val textExt = millisExt?.takeIf { it > 0L }
                ?.let { millis -> FormatUtils.formatDate(millis, DateStyle.MEDIUM, true) }

            // try to add file size
            val textSize = File(url).length()
                .takeIf { it > 0L }?.let { FormatUtils.formatBytesDefault(it) }

            // If both parts exist the text is the date, a bullet, then the size; if neither exists
            // the joined string is empty and the getter returns null.
            return AnnotatedText(listOfNotNull(textExt, textSize).joinToString(" • "))
                .takeIf { !it.text.isNullOrBlank() }
        }

    /**
     * The view model argument is ignored; the only item is the share action.
     */
    override val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = { activity, _ ->
            listOf(
                OptionalItem(
                    ResourceImage(
                        resId = R.drawable.ic_share
                    ), null,
                    AnnotatedText(R.string.share), false, false,
                    {
                        // Shares the resource at url with other apps under its title.
                        val intent = AppHelpers.createProvideFileIntent(url.toUri(), Intent.ACTION_SEND, title, null)
                        // Only ActivityNotFoundException is caught, so a send intent no app can
                        // handle is logged instead of crashing the menu action.
                        try {
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger.logError(e, "dropdownMenuItems($title, $url)")
                        }
                    }, 26,
                ),
            )
        }

    /**
     * Uses title, unlike the base class, which uses description.
     */
    override val headlineText: AnnotatedText
        get() = AnnotatedText(title)

    override val trailingContent: (@Composable RowScope.(Attachment) -> Unit)?
        get() = null

    /*
     * SERIALIZATION
     */

    override fun getVersion(): Int = 6

    /**
     * Field order must match readObject exactly, since the stream carries no field names.
     */
    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeString(title)
        writer.writeString(description)
        writer.writeString(urlPreview)
        writer.writeString(url)
        writer.writeInt(type.ordinal)
        // An absent date is stored as 0, which readObject turns back into null, so a real time of
        // 0 also reads back as null.
        writer.writeLong(created?.time ?: 0L)
        // This and the following writes fill the slots that readObject reads and discards for
        // versions 3 to 6, keeping the stream aligned.
        writer.writeString("")
        writer.writeString("")
        writer.writeInt(-1)
        writer.write(0)
        writer.writeString("")
        writer.writeString("")
        writer.writeString("")
    }

    /**
     * Each block runs only once streamVersion reaches the version that added it, so streams from
     * older versions leave later fields at their current values.
     */
    override fun readObject(streamVersion: Int, reader: DataReaderBigEndian) {
        title = reader.readString()
        description = reader.readString()
        urlPreview = reader.readString()
        url = reader.readString()
        if (streamVersion >= 1) {
            // Stored as an ordinal, so reordering AttachmentType changes the meaning of saved
            // data, and an out-of-range index throws.
            type = AttachmentType.entries[reader.readInt()]
        }
        if (streamVersion >= 2) {
            created = reader.readLong().let {
                if (it == 0L) null else Date(it)
            }
        }
        // The values read from here on are discarded; they are read only to advance the reader.
        if (streamVersion >= 3) {
            reader.readString()
        }
        if (streamVersion >= 4) {
            reader.readString()
            reader.readInt()
            reader.readBoolean()
        }
        if (streamVersion >= 5) {
            reader.readString().isNullOrBlank()
        }
        if (streamVersion >= 6) {
            reader.readString().isNullOrBlank()
            reader.readString().isNullOrBlank()
        }
    }
}
