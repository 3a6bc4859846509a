/*
 * Describes a screenshot file by its path in url and presents it as a photo attachment. The
 * headline is fixed, the supporting text is the file's size and a progress indicator fills the
 * trailing slot. Only url is serialized.
 */
package com.dradenia.locus.basic.features.shareTools

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.context.FormatUtils
import app.ui6.AnnotatedText
import app.util5.ObjectReader
import app.util5.ObjectWriter
import app.attachments.AttachmentType
import com.dradenia.android.library.attachments.data.Attachment
import java.io.File
import weltatra.android.locus.R

data class ScreenshotAttachment(
    override var url: String = ""
) : Attachment() {

    override val description: String
        get() = ""

    /**
     * Set once from the constructor's url, so later changes to url, including those made by
     * readObject, do not update the preview.
     */
    override val urlPreview: String = url

    override val type: AttachmentType get() = AttachmentType.PHOTO

    override val headlineText get() = AnnotatedText(R.string.share_screenshot)
    /**
     * The size is read from disk each time this is accessed. File.length gives 0 for a missing
     * file.
     */
    override val supportingText get() = AnnotatedText(
        FormatUtils.formatBytesDefault(File(url).length())
    )

    override val trailingContent: (@Composable RowScope.(Attachment) -> Unit)? get() {
        return {
            CircularProgressIndicator(Modifier.size(32.dp))
        }
    }

    override fun getVersion(): Int = 0

    /**
     * The version is not checked, and the single string is the only stored field.
     */
    override fun readObject(version: Int, dr: ObjectReader) {
        url = dr.readString()
    }

    override fun writeObject(dw: ObjectWriter) {
        dw.writeString(url)
    }
}
