package app.lambdas

import android.content.Context
import com.dradenia.android.library.attachments.data.Attachment
import ntrip.ui.ActionRunner

/**
 * Click actions of the attachments panel's items, chosen by [kind].
 *
 * Kind 1 (AttachmentPhotoItem): the click on a photo. The values are those the photo item holds:
 * [onClick] is the panel's click handler (the photo item keeps it in its onRemove slot, null on
 * the panels that hand none), then [attachment], the panel's [attachments], the panel's [context]
 * and [check], the panel's check of an attachment (a rejected one carries the warning mark; as on
 * the other attachments' cards, it does not stop the click).
 * - With a panel click handler, the handler gets the attachment.
 * - Otherwise the attachment's own click action runs in [context] with the attachment and its
 *   position among [attachments].
 * - Otherwise the photo opens as the other attachments' cards open theirs (ActionRunner 28: its
 *   url in the viewer the system offers).
 */
class PhotoItemLambda(
    @JvmField val onClick: Function1<Any?, Any?>?,
    @JvmField val attachment: Attachment,
    @JvmField val attachments: List<*>,
    @JvmField val context: Context,
    @JvmField val check: Function1<Any?, Any?>?,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> openPhoto()
            else -> throw IllegalArgumentException("no case $kind")
        }
    }

    private fun openPhoto() {
        val panelClick = onClick
        if (panelClick != null) {
            panelClick.invoke(attachment)
            return
        }
        val ownClick = attachment.onClick
        if (ownClick != null) {
            ownClick.invoke(context, attachment, attachments.indexOf(attachment))
            return
        }
        ActionRunner(28, context, attachment).invoke()
    }
}
