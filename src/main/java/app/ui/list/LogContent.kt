package app.ui.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachments.ui.AttachmentsPanel
import app.ui6.AnnotatedText
import com.dradenia.android.library.attachments.data.BaseAttachment
import weltatra.android.locus.R

/**
 * Body of a geocache log row (the logs screen, GeocachingLogsFragment): the log [text], cut to 10
 * lines, or to 5 once it turned out longer ([overflows], set from the first layout that
 * overflows), with a "show more" button that runs [onToggle]; the whole text when [expanded].
 * Below it a "show on map" button ([onShowOnMap]) when the log has a location ([hasLocation]),
 * and the log's [attachments] (photos) in a panel 96 dp high.
 */
@Composable
fun LogContent(
    expanded: Boolean,
    text: AnnotatedText,
    overflows: MutableState<Boolean>,
    onToggle: () -> Unit,
    hasLocation: Boolean,
    onShowOnMap: () -> Unit,
    attachments: ArrayList<BaseAttachment>,
) {
    Column {
        val maxLines = when {
            expanded -> Int.MAX_VALUE
            overflows.value -> 5
            else -> 10
        }
        Text(
            text = text.value,
            maxLines = maxLines,
            onTextLayout = { layout ->
                // only moves from false to true, while the text is cut
                if (!expanded && !overflows.value) {
                    overflows.value = layout.hasVisualOverflow
                }
            },
        )
        if (overflows.value && !expanded) {
            TextButton(onClick = onToggle, modifier = Modifier.align(Alignment.End)) {
                Text(stringResource(R.string.show_more))
            }
        }
        if (hasLocation) {
            Spacer(Modifier.height(8.dp))
            OutlinedButton(onClick = onShowOnMap) {
                Icon(painterResource(R.drawable.ic_map), contentDescription = null)
                Text(stringResource(R.string.show_on_map), Modifier.padding(start = 8.dp))
            }
        }
        if (attachments.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // no click or action handlers, default width and height: defaults mask 8|16|32|64
            AttachmentsPanel.INSTANCE.AttachmentsPanelLayout(
                attachments, null, null, null, null, 0f, 0f, Modifier.height(96.dp),
                currentComposer, 0, 120,
            )
        }
    }
}
