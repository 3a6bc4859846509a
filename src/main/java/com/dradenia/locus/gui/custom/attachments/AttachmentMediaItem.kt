package com.dradenia.locus.gui.custom.attachments

import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.attachments.AttachmentType
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

/**
 * Simple wrapper class to connect attachment and local file existence condition.
 */
class AttachmentMediaItem : Storable() {

    /**
     * Base object with all details.
     */
    var attachment = BaseAttachment("", "", "", null, AttachmentType.PHOTO, "")

    /**
     * Flag indicating if physical file exists.
     */
    var exists = false

    // VERSION CONTROL
    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, input: DataReaderBigEndian) {
        // Read order must match writeObject: the exists flag first, then the attachment.
        exists = input.readInt() != 0

        try {
            attachment = Storable.read(BaseAttachment::class.java, input) as BaseAttachment
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            // Logs only when the category's minimum level allows this priority.
            if (category.minLevel.priority <= 6) {
                (Logger.instance ?: LoggerDefault).logE(
                    Logger.createTag(category, null),
                    "Failed to read BaseAttachment",
                    e
                )
            }
            // On a read failure, falls back to an empty PHOTO attachment so the item stays usable;
            // exists keeps the value already read.
            attachment = BaseAttachment("", "", "", null, AttachmentType.PHOTO, "")
        }
    }

    override fun writeObject(output: DataWriterBigEndian) {
        output.writeInt(if (exists) 1 else 0)
        attachment.write(output)
    }

    /**
     * Check if '[attachment]' has URL in format "type://url" but at the same time is not
     * type 'file://'.
     *
     * @return true only if URL is remote. If 'false' is returned, that means that we're handling
     * local file.
     */
    fun isRemoteUrl(): Boolean {
        val uri = attachment.url
        return uri.contains("://") && !uri.startsWith("file://")
    }

    override fun toString(): String {
        return "AttachmentMediaItem [baseAttachment: $attachment, exists: $exists]"
    }
}
