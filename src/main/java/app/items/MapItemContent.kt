package app.items

import app.attachments.AttachmentType
import com.dradenia.android.library.attachments.data.BaseAttachment

/**
 * What the detail screen of a map items file shows of it: its description and its attached media.
 */
class MapItemContent(
    @JvmField val description: String?,
    @JvmField val attachments: List<BaseAttachment>
) {

    /** The attached photos, in their order. */
    val imageAttachments: List<BaseAttachment>
        get() = attachments.filter { it.type == AttachmentType.PHOTO }

    /** All attached media. */
    fun getAttachments(): List<BaseAttachment> = attachments
}
