/*
 * Models a photo attachment whose caption, photo path and creation time come from an item
 * wrapper's params and whose author fields come from a user identity. It holds seven values that
 * are written and read in one fixed order and compared field by field in equals and hashCode. It
 * is shown as a list row: the author name as headline, the formatted creation time below it, the
 * avatar leading, and a detach entry in the menu while the attachment is not broken.
 */
package com.dradenia.android.library.drariNoV2.domain.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import app.util5.ObjectReader
import app.util5.ObjectWriter
import fb.ItemWrapper
import app.context.DateStyle
import app.context.FormatUtils
import app.bravalio.findValue
import app.bravalio.findValueOrNull
import jh.AddMapsBackAction
import java.util.Date
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage

/**
 * Every parameter has a default, so an instance can be built with no arguments and then filled by
 * readObject, which overwrites all seven fields.
 */
class BravaLioPhotoWorkInfoAttachmentUnbuiltCases(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    var created: Date = Date(),
    var userUuid: String = "",
    var userName: String = "",
    var userProfilePictureUrl: String = ""
) : Attachment() {

    /**
     * Both url and urlPreview take the same "photo_path" param, so the preview points at the full
     * photo. A missing "created_millis" param yields Date(Long.MIN_VALUE) instead of null, which
     * keeps created non-null.
     */
    constructor(
        itemWrapper: ItemWrapper,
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

    override val type: AddMapsBackAction = AddMapsBackAction.PHOTO

    /**
     * readObject does not branch on the version passed to it; every read uses the single layout
     * that writeObject produces.
     */
    override val version: Int = 0

    /**
     * Reads in exactly the order writeObject writes: three strings, one long holding the epoch
     * milliseconds of created, then three strings; changing the order in only one of the two
     * methods would put values into the wrong fields.
     */
    override fun readObject(version: Int, ds: ObjectReader) {
        description = ds.readString()
        url = ds.readString()
        urlPreview = ds.readString()
        created = Date(ds.readLong())
        userUuid = ds.readString()
        userName = ds.readString()
        userProfilePictureUrl = ds.readString()
    }

    override fun writeObject(dos: ObjectWriter) {
        dos.writeString(description)
        dos.writeString(url)
        dos.writeString(urlPreview)
        dos.writeLong(created.time)
        dos.writeString(userUuid)
        dos.writeString(userName)
        dos.writeString(userProfilePictureUrl)
    }

    /**
     * Compares the same seven fields that writeObject stores, so an object read back from its own
     * output equals the original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BravaLioPhotoWorkInfoAttachmentUnbuiltCases) return false

        if (description != other.description) return false
        if (url != other.url) return false
        if (urlPreview != other.urlPreview) return false
        if (created != other.created) return false
        if (userUuid != other.userUuid) return false
        if (userName != other.userName) return false
        if (userProfilePictureUrl != other.userProfilePictureUrl) return false

        return true
    }

    /**
     * Folds those seven fields into one value with the multiply-by-31 chain, keeping hashCode
     * consistent with equals.
     */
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

    /**
     * Formats the creation time as a medium date with time of day; when created_millis was
     * missing, Long.MIN_VALUE is what gets formatted.
     */
    override val supportingText: AnnotatedText
        get() = AnnotatedText(
            FormatUtils.formatDate(
                dateMillis = created.time,
                dateStyle = DateStyle.MEDIUM,
                includeTime = true
            )
        )

    override val leadingContent: @Composable (() -> Unit)?
        get() = @Composable {
            UserImage(
                imageLink = userProfilePictureUrl,
                contentDescription = "",
                pointStyle = osmandx.Doodle.Style.base,
                emptyStyle = osmandx.Doodle.Style.person,
                size = AddMapsBackTileIconSize,
            )
        }

    /**
     * The detach item is emitted only while isBroken is false; otherwise the menu lambda draws
     * nothing. The item receives onClose together with attachmentRemoveAction.
     */
    override val dropdownMenuItems: (@Composable ButtonDropMenuScope.(onClose: () -> Unit) -> Unit)?
        get() = @Composable { onClose ->
            if (!isBroken) {
                // Delete attachment
                DropdownMenuItemContent(
                    text = NodeEditStrings.listBtnDetachPoint,
                    icon = R.drawable.ic_uui_detach_link_24,
                    onClose = onClose,
                    action = attachmentRemoveAction,
                )
            }
        }

    /**
     * Each read returns a new lambda, and openInAppBrowserAction runs only when that lambda is
     * invoked.
     */
    override val onClick: (() -> Unit)?
        get() = { openInAppBrowserAction() }

    override val panelStateImage: ContentHolder
        get() = ResourceImage(resourceId = R.drawable.ic_notify_upload)

    /**
     * Returning null means no trailing content is drawn, so the loading and progress arguments are
     * never used for this attachment.
     */
    override val trailingContent: (@Composable RowScope.(
        loading: Boolean,
        currProgress: Int,
        maxProgress: Int,
        cancelOperation: (() -> Unit)?,
    ) -> Unit)?
        get() = null

    override val panelEnabled: Boolean
        get() = false
}
