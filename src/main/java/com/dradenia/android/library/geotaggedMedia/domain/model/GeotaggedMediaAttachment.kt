/*
 * Wraps a geotagged image or video from MediaStore as an attachment entry for gallery lists. A
 * secondary constructor builds it from a GeotaggedMedia. Property getters supply the icon, title
 * and date/size line for the list row, and the dropdown offers share, open and details actions.
 * writeObject and readObject store the fields in one fixed order under version 1. The details
 * action converts the entry to a BaseAttachment and hands its serialized bytes to a details
 * dialog.
 */
package com.dradenia.android.library.geotaggedMedia.domain.model

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.RowScope
import androidx.core.net.toUri
import app.attachment.BaseAttachmentDetailsFragment
import app.attachments.AttachmentType
import app.context.BrowserRegistry
import app.context.DateStyle
import app.context.FormatUtils
import app.context.IntentHelper
import app.dialog.BaseDrawerActivity
import app.gallery.model.GalleryViewModel
import app.geocaching2.GeocachingUtils
import app.locus.util.AppHelpers
import app.locus.util.FileHelpers
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui6.ContentHolder
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.attachments.data.BaseAttachment
import d4.ColorFormat
import weltatra.android.locus.R
import java.io.File
import java.util.Date

data class GeotaggedMediaAttachment(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date? = null,
    override var type: AttachmentType = AttachmentType.OTHER,
    var title: String = "",
    var relativePath: String = "",
) : Attachment() {

    constructor(media: GeotaggedMedia) : this(
        url = Uri.withAppendedPath(
            MediaStore.Files.getContentUri("external"),
            media.id.toString(),
        ).toString(),
        type = when (media.type) {
            Type.IMAGE -> AttachmentType.PHOTO
            Type.VIDEO -> AttachmentType.VIDEO
        },
        created = media.created,
        title = media.name.orEmpty(),
        relativePath = media.volume + "/" + media.relativePath + "/" + media.name,
    )

    /**
     * The panel shows the storage icon tinted white.
     */
    override val panelStateImage: ContentHolder
        get() = ResourceImage(
            resId = R.drawable.ic_storage,
            tint = { Color(ColorFormat.WHITE.toULong()) }
        )

    override val headlineText: AnnotatedText
        get() = AnnotatedText(title)

    override val supportingText: AnnotatedText?
        get() = AnnotatedText(
            text = listOfNotNull(
                (created?.time ?: FileHelpers.getFileInfo(File(url))?.timestamp)
                    ?.takeIf { it > 0 }
                    ?.let { FormatUtils.formatDate(it, DateStyle.MEDIUM, true) },
                File(url).length().takeIf { it > 0 }?.let { FormatUtils.formatBytesDefault(it) },
            ).joinToString(separator = " • "),
        ).takeIf { it.value.isNotBlank() }

    override val trailingContent: (@Composable RowScope.(Attachment) -> Unit)?
        get() = null

    override val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = { activity, _ ->
            listOf(
                OptionalItem(
                    ResourceImage(
                        resId = R.drawable.ic_share
                    ), null,
                    AnnotatedText(R.string.share), false, false,
                    {
                        // Shares the url through a provide-file intent with ACTION_SEND, passing
                        // the title along.
                        val uri = url.toUri()
                        activity.startActivity(AppHelpers.createProvideFileIntent(uri, Intent.ACTION_SEND, title, null))
                    }, 26,
                ),
                OptionalItem(
                    ResourceImage(
                        resId = R.drawable.ic_visibility
                    ), null,
                    AnnotatedText(R.string.open), false, false,
                    { IntentHelper.viewUri(activity, url) }, 26,
                ),
                OptionalItem(
                    ResourceImage(
                        resId = R.drawable.ic_info
                    ), null,
                    AnnotatedText(R.string.details), false, false,
                    {
                        // The dialog receives this entry as a BaseAttachment serialized big-endian
                        // into the base_attachment argument bytes.
                        val dialog = BaseAttachmentDetailsFragment()
                        dialog.arguments = Bundle().apply {
                            val writer = DataWriterBigEndian()
                            toBaseAttachment().write(writer)
                            putByteArray("base_attachment", writer.toByteArray())
                        }
                        GeocachingUtils.showDialogForClass(dialog, activity)
                    }, 26,
                ),
            )
        }

    override fun getVersion(): Int = 1

    /**
     * Reads the fields in exactly the order writeObject writes them; changing one side alone would
     * shift every later field.
     */
    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        title = dr.readString()
        description = dr.readString()
        urlPreview = dr.readString()
        url = dr.readString()
        type = AttachmentType.byCode[dr.readInt()]
        // A stored 0 means no creation date and is read back as null, matching the 0 that
        // writeObject writes for a null date.
        created = dr.readLong().takeIf { it != 0L }?.let(::Date)
        relativePath = dr.readString()
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        dw.writeString(title)
        dw.writeString(description)
        dw.writeString(urlPreview)
        dw.writeString(url)
        dw.writeInt(type.ordinal)
        dw.writeLong(created?.time ?: 0)
        dw.writeString(relativePath)
    }

    // the relative path takes the place of the url
    private fun toBaseAttachment(): BaseAttachment = BaseAttachment(
        description,
        relativePath,
        urlPreview,
        created,
        type,
        title
    )
}
