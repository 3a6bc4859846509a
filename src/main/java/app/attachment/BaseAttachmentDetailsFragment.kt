package app.attachment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.attachments.AttachmentType
import app.context.DateStyle
import app.context.FormatUtils
import weltatra.android.locus.R
import java.io.File

/**
 * Dialog with the details of one attachment. Its arguments hold the attachment serialized as a
 * BaseAttachment under "base_attachment"; [AttachmentViewModel] reads it from there. Shows a
 * preview of a photo, then the attachment's name, path, creation date, file size and, for an
 * image, its dimensions.
 */
class BaseAttachmentDetailsFragment : DialogFragment() {

    /** The details screen's state, built from the fragment's arguments. */
    @JvmField
    val viewModel: Lazy<AttachmentViewModel> = viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        Text(
                            text = stringResource(R.string.details),
                            style = MaterialTheme.typography.titleLarge,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        Content()
                        TextButton(
                            onClick = { dismiss() },
                            modifier = Modifier.align(Alignment.End)
                        ) {
                            Text(stringResource(R.string.close))
                        }
                    }
                }
            }
        }
    }

    /**
     * The rows of the details: preview of a photo, name, path, created, size and image size.
     * Rows with no value are left out.
     */
    @Composable
    fun Content() {
        val model = viewModel.value
        val attachment = model.attachment
        val file = remember(attachment.url) { File(attachment.url) }

        // preview of a photo, decoded at a reduced size
        if (attachment.type == AttachmentType.PHOTO) {
            val bitmap = remember(attachment.url) { decodePreview(file) }
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = attachment.title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 240.dp)
                        .padding(bottom = 8.dp)
                )
            }
        }

        DetailRow(stringResource(R.string.name), attachment.title.ifBlank { file.name })
        DetailRow(stringResource(R.string.path), attachment.url)
        attachment.created?.time?.takeIf { it > 0L }?.let {
            DetailRow(stringResource(R.string.created), FormatUtils.formatDate(it, DateStyle.MEDIUM, true))
        }
        file.length().takeIf { it > 0L }?.let {
            DetailRow(null, FormatUtils.formatBytesDefault(it))
        }
        model.imageSize?.let { DetailRow(null, it) }
    }

    /** Java-facing form of [Content] for the compiled composable lambdas of this screen. */
    fun Content(composer: Composer) {
        @Suppress("UNCHECKED_CAST")
        (contentBody as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    private val contentBody: @Composable () -> Unit = { Content() }

    @Composable
    private fun DetailRow(label: String?, value: String) {
        Column(modifier = Modifier.padding(vertical = 4.dp)) {
            if (label != null) {
                Text(text = label, style = MaterialTheme.typography.labelMedium)
            }
            Text(text = value, style = MaterialTheme.typography.bodyMedium)
        }
    }

    /** Decodes the image scaled down so that its longer side is at most 1024 px; null if unreadable. */
    private fun decodePreview(file: File): android.graphics.Bitmap? {
        if (!file.exists()) {
            return null
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1024) {
            sample *= 2
        }
        return BitmapFactory.decodeFile(
            file.absolutePath,
            BitmapFactory.Options().apply { inSampleSize = sample }
        )
    }
}
