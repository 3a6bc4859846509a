package app.attachments.detail

import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.locus.gui.custom.attachments.AttachmentMediaItem

/*
 * The names the attachment detail (AttachmentDetailFragment, AttachmentClickListener) reads on
 * this version's AttachmentMediaItem, whose members are named attachment and exists.
 */

/** The attachment shown in the detail (AttachmentMediaItem.attachment). */
internal var AttachmentMediaItem.data: BaseAttachment
    get() = attachment
    set(value) {
        attachment = value
    }

/** Whether the attachment's file was found when the detail was opened (AttachmentMediaItem.exists). */
internal val AttachmentMediaItem.fileExists: Boolean
    get() = exists

/**
 * From its caller (the delete dialog offers to delete the file too only when this is false): a
 * remote attachment ("type://url", not file://) has no local file the app may delete.
 */
internal fun AttachmentMediaItem.isExternal(): Boolean = isRemoteUrl()
