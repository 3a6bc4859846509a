package app.ui6

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Content of a dialog screen: [topContent] above, [content] below it scrolling vertically with
 * [scrollState], and [bottomContent] under it, which stays in view however long the content is.
 */
@Composable
fun ScrollableDialogContent(
    topContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
    bottomContent: @Composable () -> Unit = {},
) {
    Column(Modifier.fillMaxWidth()) {
        topContent()
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(scrollState)
        ) {
            content()
        }
        bottomContent()
    }
}

/**
 * Row of dialog buttons: the main button ([style], [text], [action]; clickable only while
 * [enabled]) at the end, and, when [secondaryText] and [secondaryAction] are given, a second
 * button in [secondaryStyle] before it. Both buttons share the width.
 */
@Composable
fun ButtonsRow(
    style: ButtonStyle,
    text: AnnotatedText,
    action: () -> Unit,
    enabled: Boolean = true,
    secondaryStyle: ButtonStyle = ButtonStyle.OUTLINED,
    secondaryText: AnnotatedText? = null,
    secondaryAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (secondaryText != null && secondaryAction != null) {
            RowButton(secondaryStyle, secondaryText, secondaryAction, true, Modifier.weight(1f))
        }
        RowButton(style, text, action, enabled, Modifier.weight(1f))
    }
}

/**
 * A section title (as [ComponentsKt.SectionTitle] draws it, with the default top space) placed
 * by [modifier], e.g. a clickable one.
 */
@Composable
fun SectionTitle(text: AnnotatedText, modifier: Modifier = Modifier) {
    ComponentsKt.SectionTitle(text, modifier = modifier)
}

@Composable
private fun RowButton(style: ButtonStyle, text: AnnotatedText, onClick: () -> Unit, enabled: Boolean, modifier: Modifier) {
    val label: @Composable RowScope.() -> Unit = {
        Text(text.value, maxLines = 1, overflow = TextOverflow.Ellipsis, inlineContent = text.inlineContent)
    }
    when (style) {
        ButtonStyle.FILLED -> Button(onClick, modifier, enabled, content = label)
        ButtonStyle.OUTLINED -> OutlinedButton(onClick, modifier, enabled, content = label)
        ButtonStyle.TEXT -> TextButton(onClick, modifier, enabled, content = label)
    }
}
