package com.dradenia.android.library.drariNoV2.domain.model

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.dialog.BaseDrawerActivity
import app.drarino.request.PhotoWorkInfoAction
import app.gallery.model.GalleryViewModel
import app.map.util.AppDelegate
import app.ui6.Avatar
import app.ui6.OptionalItem
import app.ui6.RemoteUriImage
import android.content.Context
import java.util.UUID
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import androidx.work.WorkInfo
import app.context.DateStyle
import app.context.FormatUtils
import app.bravalio.findValue
import app.bravalio.findValueOrNull
import app.attachments.AttachmentType
import java.util.Date
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage

/**
 * Photo attachment carrying its author's identity, stored through readObject/writeObject and shown
 * as a list row: a photo whose upload work still runs. The first-commit class (now
 * [BravaLioPhotoWorkInfoAttachmentUnbuiltCases], out of the build) shows its row through another
 * Attachment API; here the row is this version's: the author's avatar, a click that opens the
 * author's profile and the delete item of app.drarino.request.PhotoWorkInfoAction.
 */
class BravaLioPhotoWorkInfoAttachment(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date = Date(),
    @JvmField var userUuid: String = "",
    var userName: String = "",
    @JvmField var userProfilePictureUrl: String = ""
) : Attachment() {

    /**
     * Both url and urlPreview come from "photo_path", and description from "caption". A missing
     * "created_millis" yields Date(Long.MIN_VALUE), not the current time. A non-numeric value
     * throws NumberFormatException.
     */
    constructor(
        itemWrapper: WorkInfo,
        userIdentity: UserIdentity
    ) : this(
        description = findValue("caption", itemWrapper.params),
        url = findValue("photo_path", itemWrapper.params),
        urlPreview = findValue("photo_path", itemWrapper.params),
        created = Date(
            findValueOrNull(
                "created_millis", itemWrapper.params
            )?.toLong() ?: Long.MIN_VALUE
        ),
        userUuid = userIdentity.uuid,
        userName = userIdentity.name,
        userProfilePictureUrl = userIdentity.avatarLink,
    )

    override val type: AttachmentType = AttachmentType.PHOTO

    /**
     * Layout version of what writeObject emits. readObject never branches on it.
     */
    override fun getVersion(): Int = 0

    /**
     * Fields are read in exactly the order writeObject writes them, and the version argument is
     * ignored. Reordering, adding or removing a field therefore misreads previously stored data.
     */
    override fun readObject(version: Int, ds: DataReaderBigEndian) {
        description = ds.readString()
        url = ds.readString()
        urlPreview = ds.readString()
        created = Date(ds.readLong())
        userUuid = ds.readString()
        userName = ds.readString()
        userProfilePictureUrl = ds.readString()
    }

    override fun writeObject(dos: DataWriterBigEndian) {
        dos.writeString(description)
        dos.writeString(url)
        dos.writeString(urlPreview)
        dos.writeLong(created.time)
        dos.writeString(userUuid)
        dos.writeString(userName)
        dos.writeString(userProfilePictureUrl)
    }

    /**
     * Compares the same seven fields that hashCode combines, so a field added to one belongs in
     * the other. Dates compare by millisecond value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BravaLioPhotoWorkInfoAttachment) return false

        if (description != other.description) return false
        if (url != other.url) return false
        if (urlPreview != other.urlPreview) return false
        if (created != other.created) return false
        if (userUuid != other.userUuid) return false
        if (userName != other.userName) return false
        if (userProfilePictureUrl != other.userProfilePictureUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + urlPreview.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + userUuid.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + userProfilePictureUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "BravaLioPhotoWorkInfoAttachment(" +
                "description=$description, " +
                "url=$url, " +
                "urlPreview=$urlPreview, " +
                "created=$created, " +
                "userUuid=$userUuid, " +
                "userName=$userName, " +
                "userProfilePictureUrl=$userProfilePictureUrl)"
    }

    override val headlineText: AnnotatedText
        get() = AnnotatedText(userName)

    override val supportingText: AnnotatedText
        get() = AnnotatedText(FormatUtils.formatDate(created.time, DateStyle.MEDIUM, true))

    /** The author's profile picture (PhotoWorkInfoAction 1 draws the same avatar). */
    override val leadingContent: (@Composable BoxScope.() -> Unit)?
        get() = @Composable {
            Avatar(RemoteUriImage(userProfilePictureUrl))
        }

    /** The delete item (PhotoWorkInfoAction 2: BravaLioPhotoTask 1 asks to delete the upload). */
    @Suppress("UNCHECKED_CAST")
    override val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = PhotoWorkInfoAction(this, 2) as (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>

    /** Opens the author's public profile when the row's context is the app's drawer activity. */
    override val onClick: (Context.(Attachment, Int) -> Unit)?
        get() = { _, _ ->
            val activity = this
            if (activity is BaseDrawerActivity && userUuid.isNotBlank()) {
                AppDelegate.showAuthDialog(activity, UUID.fromString(userUuid))
            }
        }

    override val panelStateImage: ContentHolder
        get() = ResourceImage(resId = R.drawable.ic_notify_upload)

    override val panelEnabled: Boolean
        get() = false
}

/** The upload tags of the work ("photo_path:...", "caption:...", ...), read with findValue. */
private val WorkInfo.params: Set<String>
    get() = tags
