package components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.dialog.BaseViewModelFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.ListHeader
import app.ui6.ContentHolder
import app.ui6.Toolbar
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import weltatra.android.locus.R

/*
 * Building blocks of the dialog screens written as plain composables (the NTRIP client screen,
 * NtripSingleClientFragment, is their caller): the scaffold, the header, group headers, rows, the
 * choice of one item and the buttons.
 */

/**
 * Layout of a dialog screen: [top] above, [bottom] below and [content] between them. The content
 * gets the screen's [scrollState] and the padding the bars leave free, and places both itself (from
 * its callers: the client screen's column scrolls with the state and pads itself). While the
 * content is scrolled away from its start the top bar is lifted by a shadow, as in [ScreenScaffold].
 */
@Composable
fun ContentScaffold(
    top: @Composable () -> Unit,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
    scrollState: ScrollState = rememberScrollState(),
    bottom: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val lifted = scrollState.canScrollBackward
    Scaffold(
        modifier = modifier,
        topBar = { Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { top() } },
        bottomBar = { bottom?.invoke() },
    ) { padding ->
        content(scrollState, padding)
    }
}

/**
 * Header of a dialog screen: [title] and a back arrow that closes the [fragment] (its
 * requestClose, as the screens' DefaultTopBar does).
 */
@Composable
fun DialogHeader(fragment: BaseViewModelFragment<*>, title: AnnotatedText) {
    Toolbar(title = title, onNavigationClick = { fragment.requestClose() })
}

/** Header of a group of rows ([ListHeader]). */
@Composable
fun setupGroupHeader(title: AnnotatedText) {
    ListHeader(title)
}

/** One row of text of a group ([text] with its inline content), placed by [modifier]. */
@Composable
fun setupRowItem(text: AnnotatedText, modifier: Modifier = Modifier) {
    Text(
        text.value,
        modifier,
        inlineContent = text.inlineContent,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Icon button showing [icon] (the project's [ImageButton]); with [text] and no icon, a text
 * button.
 */
@Composable
fun AppButton(
    icon: ContentHolder? = null,
    text: AnnotatedText? = null,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    if (icon != null) {
        ImageButton(icon, onClick, modifier, enabled)
    } else {
        TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
            Text(text?.value ?: androidx.compose.ui.text.AnnotatedString(""), inlineContent = text?.inlineContent.orEmpty())
        }
    }
}

/**
 * The one choice of a group: a row showing [selectedItem] (as [itemLabel] gives it) that, while
 * [enabled], opens a dialog listing [items] with the selected one marked; a pick closes the dialog
 * and goes to [onItemClick].
 */
@Composable
fun <T> setupSelectableItemDialog(
    items: List<T>,
    selectedItem: T,
    onItemClick: (T) -> Unit,
    itemLabel: (T) -> String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    var open by remember { mutableStateOf(false) }
    Row(
        modifier
            .clickable(enabled = enabled, role = Role.DropdownList) { open = true }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemLabel(selectedItem),
            Modifier.weight(1f),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
            color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
        )
        if (enabled) {
            Icon(Icons.Filled.ArrowDropDown, null)
        }
    }
    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { open = false }) { Text(AnnotatedText(R.string.close).value) }
            },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    for (item in items) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .selectable(item == selectedItem, role = Role.RadioButton) {
                                    open = false
                                    onItemClick(item)
                                }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = item == selectedItem, onClick = null)
                            Text(itemLabel(item), Modifier.padding(start = 16.dp))
                        }
                    }
                }
            }
        )
    }
}

/**
 * The start/stop button of a connection screen: "Stop" while [connectionActive], else "Start",
 * which is offered only for valid [casterParams] (a running connection can always be stopped).
 */
@Composable
fun ConnectionButton(
    casterParams: NtripCasterParams,
    connectionActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onClick,
        enabled = connectionActive || casterParams.isValid(),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(AnnotatedText(if (connectionActive) R.string.stop else R.string.start).value)
    }
}
