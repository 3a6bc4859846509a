package com.dradenia.android.library.attachments.presentation.feature.panel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradenia.android.library.attachments.data.Attachment

/**
 * One row of the attachments panel: the attachment's headline and supporting text with its own
 * leading and trailing content, clickable and long-clickable. An item that is no [Attachment]
 * shows its text form only.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AttachmentItem(
    attachment: Any,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val item = attachment as? Attachment
    val supporting = item?.supportingText
    val leading = item?.leadingContent
    val trailing = item?.trailingContent
    ListItem(
        headlineContent = {
            if (item != null) {
                Text(item.headlineText.value, inlineContent = item.headlineText.inlineContent)
            } else {
                Text(attachment.toString())
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        supportingContent = supporting?.let { text ->
            { Text(text.value, inlineContent = text.inlineContent) }
        },
        leadingContent = leading?.let { content ->
            { Box { content() } }
        },
        trailingContent = if (item != null && trailing != null) {
            { Row { trailing(item) } }
        } else {
            null
        },
    )
}
