package app.attachments.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.attachments.data.Attachment

/**
 * Card contents of the attachments panel, chosen by [kind].
 *
 * Kind 0 (AttachmentItemContent): the card of an attachment that is no photo, in the panel's
 * item size; a click on the card opens the attachment (ActionRunner 28, with [context]). It shows
 * the attachment's own leading content (its icon) above its headline, centred. [context] is the
 * panel's context, kept with the attachment as the site builds it.
 */
class ContentHolderLambda(
    @JvmField val kind: Int,
    @JvmField val attachment: Attachment,
    @JvmField val context: Context,
) : (ColumnScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val content: @Composable () -> Unit = { AttachmentCardContent(attachment) }
                ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
            }
            else -> throw IllegalArgumentException("no case $kind")
        }
    }
}

/** The icon (the attachment's leading content, when it has one) and the headline of [attachment]. */
@Composable
private fun AttachmentCardContent(attachment: Attachment) {
    val headline = attachment.headlineText
    val leading = attachment.leadingContent
    Column(
        Modifier.fillMaxSize().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (leading != null) {
            Box(contentAlignment = Alignment.Center) { leading() }
        }
        Text(
            headline.value,
            Modifier.fillMaxWidth(),
            inlineContent = headline.inlineContent,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
