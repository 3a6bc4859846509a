package app.settings2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.attachments.detail.AttachmentDetailFragment
import app.attachments.detail.AttachmentHost
import app.geocaching2.GeocachingUtils
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.locus.gui.custom.attachments.AttachmentMediaItem
import java.io.File

/**
 * Click of an attachment's edit button in the attachments panel (AppUtils.showAttachments, its
 * item content AttachmentEditorLambda kind 0): opens the attachment detail
 * (AttachmentDetailFragment) over [activity] for [attachment]. The detail sends its changes (an
 * edited description, a removal) back under [requestKey], where the panel's result listener
 * (MultiCallback kind 8, registered with the same key) applies them to the panel's list; the
 * panel's [offerFileDeleteChoice] decides whether its delete question offers to delete the file too.
 *
 * From its caller: [shownItems] (the panel's copies), [host] and [attachments] (the panel's list)
 * are captured with the click, but the detail needs none of them: the result comes back through
 * the request key and the panel matches it by url.
 */
@Suppress("UNUSED_PARAMETER")
class AttachmentDialogAction(
    private val attachment: Attachment,
    private val activity: FragmentActivity?,
    shownItems: List<*>?,
    host: AttachmentHost?,
    private val requestKey: String?,
    private val offerFileDeleteChoice: Boolean,
    attachments: List<*>?
) : () -> Unit {

    override fun invoke() {
        // the panel finds no host activity outside a BaseDrawerActivity; there is nothing to show over
        val activity = activity ?: return
        val item = AttachmentMediaItem()
        item.attachment = attachment as? BaseAttachment ?: BaseAttachment(
            attachment.description, attachment.url, attachment.urlPreview, attachment.created, attachment.type, ""
        )
        // the same availability test as the panel's: remote urls count as available
        item.exists = attachment.url.contains("://") || File(attachment.url).exists()
        val arguments = Bundle()
        arguments.putByteArray("attachment", item.getAsBytes())
        requestKey?.let { arguments.putString("request_key", it) }
        arguments.putBoolean("offer_file_delete_choice", offerFileDeleteChoice)
        val dialog = AttachmentDetailFragment()
        dialog.arguments = arguments
        GeocachingUtils.showDialogForClass(dialog, activity)
    }
}
