package com.dradenia.android.library.drariNoV2.domain.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.attachments.AttachmentType
import app.context.DateStyle
import app.context.FormatUtils
import app.context.IntentHelper
import app.dialog.BaseDrawerActivity
import app.drarino.request.BravaLioPhotoInvoker
import app.drarino.request.BravaLioPhotoTask
import app.fragment.DeleteBravaLioPhotoFragment
import app.gallery.model.GalleryViewModel
import app.geocaching2.GeocachingUtils
import app.hilt.ReportPhotoFragment
import app.loading.FavoriteCounter
import app.map.util.AppDelegate
import app.ui6.AnnotatedText
import app.ui6.Avatar
import app.ui6.AvatarSize
import app.ui6.OptionalItem
import app.ui6.RemoteUriImage
import app.ui6.ResourceImage
import com.dradenia.android.library.attachments.data.Attachment
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import weltatra.android.locus.R
import java.util.Date
import java.util.UUID

/**
 * A photo of a BravaLio place (or of a user's gallery) as this version builds it. The first-commit
 * class (now [BravaLioPhotoAttachmentUnbuiltCases], out of the build) is written against another
 * Attachment API; this one keeps its fields, texts and stored layout and takes its actions from this
 * version's own lambda classes: the menu items run [BravaLioPhotoInvoker] (0 share, 1 report) and
 * [BravaLioPhotoTask] 0 (delete), app.drarino.request.PhotoAttachmentAction calls [onAuthorClick],
 * [getMenuItems] and [authorAvatar], and the place detail calls [textContent].
 */
data class BravaLioPhotoAttachment(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date? = null,

    // Points to the bravalio
    var uuid: String = "",
    var bravaLioId: Long? = null,
    var bravaLioName: String? = null,
    var bravaLioIcon: String? = null,

    var userUuid: String? = null,
    var userName: String = "",
    var userProfilePictureUrl: String = "",

    var state: State = State.VALIDATING_HUMAN,
    var link: String? = null,
    var viewsCount: Int = 0,
    var likesCount: Int = 0,
    var liked: Boolean = false,
    var reportId: String = "",
) : Attachment() {

    /**
     * Java-facing form of the compiled default-argument call, as app.poi2.PoiConverter builds a
     * place's photos (mask 192: the bravalio name and icon take their defaults). Bit i of [mask]
     * marks the i-th parameter as defaulted; [marker] is unused.
     */
    constructor(
        description: String?, url: String?, urlPreview: String?, created: Date?, uuid: String?,
        bravaLioId: Long?, bravaLioName: String?, bravaLioIcon: String?, userUuid: String?,
        userName: String?, userProfilePictureUrl: String?, state: State?, link: String?,
        viewsCount: Int, likesCount: Int, liked: Boolean, reportId: String?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 != 0) "" else description!!,
        if (mask and 2 != 0) "" else url!!,
        if (mask and 4 != 0) "" else urlPreview!!,
        if (mask and 8 != 0) null else created,
        if (mask and 16 != 0) "" else uuid!!,
        if (mask and 32 != 0) null else bravaLioId,
        if (mask and 64 != 0) null else bravaLioName,
        if (mask and 128 != 0) null else bravaLioIcon,
        if (mask and 256 != 0) null else userUuid,
        if (mask and 512 != 0) "" else userName!!,
        if (mask and 1024 != 0) "" else userProfilePictureUrl!!,
        if (mask and 2048 != 0) State.VALIDATING_HUMAN else state!!,
        if (mask and 4096 != 0) null else link,
        if (mask and 8192 != 0) 0 else viewsCount,
        if (mask and 16384 != 0) 0 else likesCount,
        if (mask and 32768 != 0) false else liked,
        if (mask and 65536 != 0) "" else reportId!!,
    )

    override val type: AttachmentType
        get() = AttachmentType.PHOTO

    /**
     * Falls back to the author's name when the attachment is not tied to a named bravalio.
     */
    override val headlineText: AnnotatedText
        get() = AnnotatedText(bravaLioName ?: userName)

    /**
     * Null when no creation date is known, so no supporting line is shown.
     */
    override val supportingText: AnnotatedText?
        get() = created?.let { AnnotatedText(FormatUtils.formatDate(it.time, DateStyle.MEDIUM, true)) }

    /**
     * The bravalio icon, or the author's profile picture when no icon is set ([authorAvatar]).
     */
    override val leadingContent: (@Composable BoxScope.() -> Unit)?
        get() = { authorAvatar(this@BravaLioPhotoAttachment) }

    /**
     * The like control, shown only when the author is known.
     */
    override val trailingContent: (@Composable RowScope.(Attachment) -> Unit)?
        get() = { _ -> likeControl(this@BravaLioPhotoAttachment) }

    /**
     * A click on the row: [onAuthorClick] when the row's context is the app's drawer activity.
     */
    override val onClick: (Context.(Attachment, Int) -> Unit)?
        get() = { _, _ ->
            val context = this
            if (context is BaseDrawerActivity) {
                onAuthorClick(this@BravaLioPhotoAttachment, context, null)
            } else {
                openLinkOrProfile(context, this@BravaLioPhotoAttachment)
            }
        }

    /**
     * Share, report and delete, each only where it applies ([getMenuItems]).
     */
    override val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = { activity, galleryViewModel -> getMenuItems(this, activity, galleryViewModel) }

    /**
     * Written data carries version 0, which readObject does not check.
     */
    override fun getVersion(): Int {
        return 0
    }

    /**
     * Fields are read in exactly the order writeObject writes them, and the version argument is
     * ignored. Any added, removed or reordered field must change both methods together, or older
     * stored data will misalign.
     */
    override fun readObject(version: Int, dataInput: DataReaderBigEndian) {
        description = dataInput.readString()
        url = dataInput.readString()
        urlPreview = dataInput.readString()
        // The creation date is stored as epoch milliseconds from Date.time.
        if (dataInput.readBoolean()) created = Date(dataInput.readLong())
        uuid = dataInput.readString()
        if (dataInput.readBoolean()) bravaLioId = dataInput.readLong()
        if (dataInput.readBoolean()) bravaLioName = dataInput.readString()
        if (dataInput.readBoolean()) bravaLioIcon = dataInput.readString()
        if (dataInput.readBoolean()) userUuid = dataInput.readString()
        userName = dataInput.readString()
        userProfilePictureUrl = dataInput.readString()
        // State is stored by enum name.
        state = State.valueOf(dataInput.readString())
        if (dataInput.readBoolean()) link = dataInput.readString()
        viewsCount = dataInput.readInt()
        likesCount = dataInput.readInt()
        liked = dataInput.readBoolean()
        reportId = dataInput.readString()
    }

    /**
     * Each nullable field is written as a boolean presence flag, followed by the value only when
     * the flag is true. readObject relies on this pairing.
     */
    override fun writeObject(output: DataWriterBigEndian) {
        output.writeString(description)
        output.writeString(url)
        output.writeString(urlPreview)
        writeOptional(output, created) { output.writeLong(it.time) }
        output.writeString(uuid)
        writeOptional(output, bravaLioId) { output.writeLong(it) }
        writeOptional(output, bravaLioName) { output.writeString(it) }
        writeOptional(output, bravaLioIcon) { output.writeString(it) }
        writeOptional(output, userUuid) { output.writeString(it) }
        output.writeString(userName)
        output.writeString(userProfilePictureUrl)
        output.writeString(state.name)
        writeOptional(output, link) { output.writeString(it) }
        output.writeInt(viewsCount)
        output.writeInt(likesCount)
        output.writeBoolean(liked)
        output.writeString(reportId)
    }

    private inline fun <T : Any> writeOptional(output: DataWriterBigEndian, value: T?, write: (T) -> Unit) {
        if (value != null) {
            output.writeBoolean(true)
            write(value)
        } else {
            output.writeBoolean(false)
        }
    }

    enum class State {
        VALIDATING_HUMAN,
        ENABLED
    }

    companion object {

        /**
         * The author's action: the photo's web link when it has one, otherwise the author's
         * public profile (when the author is known). [galleryViewModel] is the gallery the row
         * belongs to; the action does not need it.
         */
        @JvmStatic
        fun onAuthorClick(
            attachment: BravaLioPhotoAttachment,
            activity: BaseDrawerActivity,
            galleryViewModel: GalleryViewModel?
        ): Any {
            openLinkOrProfile(activity, attachment)
            return Unit
        }

        /**
         * The row's menu: Share when the photo has an id, Report when it has a report id, Delete
         * when the signed-in user is its author.
         */
        @JvmStatic
        fun getMenuItems(
            attachment: BravaLioPhotoAttachment,
            activity: BaseDrawerActivity,
            galleryViewModel: GalleryViewModel
        ): List<OptionalItem> = listOfNotNull(
            if (attachment.uuid.isNotBlank()) {
                OptionalItem(ResourceImage(R.drawable.ic_share), null, AnnotatedText(R.string.share), false, true,
                    BravaLioPhotoInvoker(activity, attachment, 0), 0)
            } else {
                null
            },
            if (attachment.reportId.isNotBlank()) {
                OptionalItem(ResourceImage(R.drawable.ic_report), null, AnnotatedText(R.string.report), false, true,
                    BravaLioPhotoInvoker(activity, attachment, 1), 0)
            } else {
                null
            },
            if (attachment.userUuid != null && app.account2.UserManager2.findCurrentUser(false)?.uidAs == attachment.userUuid) {
                OptionalItem(ResourceImage(R.drawable.ic_delete_outline), null, AnnotatedText(R.string.delete), false, true,
                    BravaLioPhotoTask(0, activity, attachment, galleryViewModel), 0)
            } else {
                null
            }
        )

        /**
         * Shares the photo's link (the bravalio's name as the subject when known).
         */
        @JvmStatic
        fun onPhotoClick(activity: BaseDrawerActivity, attachment: BravaLioPhotoAttachment): Any {
            IntentHelper.shareText(activity, attachment.bravaLioName, attachment.url)
            return Unit
        }

        /**
         * Opens the report dialog for the photo's report id.
         */
        @JvmStatic
        fun onPhotoLongClick(activity: BaseDrawerActivity, attachment: BravaLioPhotoAttachment): Any {
            val fragment = ReportPhotoFragment()
            fragment.arguments = Bundle().apply { putString("report_id", attachment.reportId) }
            GeocachingUtils.showDialogForClass(fragment, activity)
            return Unit
        }

        /**
         * Asks to delete the photo: DeleteBravaLioPhotoFragment with the photo's id, its url and the
         * gallery's uuid as its parent (as the upload's own delete does).
         */
        @JvmStatic
        fun onDeleteClick(
            attachment: BravaLioPhotoAttachment,
            activity: BaseDrawerActivity,
            galleryViewModel: GalleryViewModel
        ): Any {
            val fragment = DeleteBravaLioPhotoFragment()
            fragment.arguments = Bundle().apply {
                putString("id", attachment.uuid)
                putString("url", attachment.url)
                putString("parent_uuid", galleryViewModel.uuid)
            }
            GeocachingUtils.showDialogForClass(fragment, activity)
            return Unit
        }

        /**
         * The bravalio icon at the large size, or the author's profile picture at the default size.
         * Returns Unit (not void) for its compiled Java caller, as do the actions above.
         */
        @JvmStatic
        @Composable
        fun authorAvatar(attachment: BravaLioPhotoAttachment): Any {
            val icon = attachment.bravaLioIcon
            if (icon != null) {
                Avatar(RemoteUriImage(icon), AvatarSize.BIG)
            } else {
                Avatar(RemoteUriImage(attachment.userProfilePictureUrl))
            }
            return Unit
        }

        /**
         * A plain text line, as the place detail shows a photo's text.
         */
        @JvmStatic
        @Composable
        fun textContent(text: String): Any {
            Text(text)
            return Unit
        }

        @Composable
        private fun likeControl(attachment: BravaLioPhotoAttachment) {
            if (attachment.userUuid != null) {
                FavoriteCounter.Render(attachment.uuid, attachment.likesCount, attachment.liked)
            }
        }

        /** The web link when set, otherwise the author's public profile. */
        private fun openLinkOrProfile(context: Context, attachment: BravaLioPhotoAttachment) {
            val link = attachment.link
            val author = attachment.userUuid
            if (link != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                if (context !is android.app.Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else if (author != null && context is BaseDrawerActivity) {
                AppDelegate.showAuthDialog(context, UUID.fromString(author))
            }
        }
    }
}
