package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.IllustrationLayout
import app.ui6.MessageSeverity
import app.ui6.TextBuilder
import theme.ColorScheme
import theme.ThemeSelector

/** Space above a section title, the steps that [SectionTitle] takes. */
typealias Padding = IllustrationLayout

/**
 * [PageLayout] whose content scrolls with [scrollState]: the page's [title] on top, its
 * [content] in the scrollable middle and its [buttons] at the bottom.
 */
@Composable
fun ScrollablePageLayout(
    title: (@Composable () -> Unit)? = null,
    buttons: (@Composable () -> Unit)? = null,
    scrollState: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(16.dp)
    ) {
        if (title != null) {
            title()
            Spacer(Modifier.height(16.dp))
        }
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            content()
        }
        if (buttons != null) {
            Spacer(Modifier.height(16.dp))
            buttons()
        }
    }
}

/** Title of a section of a page, with [padding] above it (the app's section title). */
@Composable
fun SectionTitle(text: AnnotatedText, padding: Padding = Padding.TOP_16, modifier: Modifier = Modifier) {
    ComponentsKt.SectionTitle(text, padding, modifier)
}

/**
 * A card with a message: its [title] and [text] in the theme's state colours of [severity]
 * (idea, info, warning or error).
 */
@Composable
fun MessageCard(
    severity: MessageSeverity,
    title: AnnotatedText? = null,
    text: AnnotatedText,
    modifier: Modifier = Modifier
) {
    val state = (ThemeSelector.primaryStyle.current as ColorScheme).state
    val (container, content) = when (severity) {
        MessageSeverity.IDEA -> state.ideaContainer to state.onIdeaContainer
        MessageSeverity.INFO -> state.infoContainer to state.onInfoContainer
        MessageSeverity.WARNING -> state.warningContainer to state.onWarningContainer
        MessageSeverity.ERROR -> state.errorContainer to state.onErrorContainer
    }
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = Color(container.toULong()),
            contentColor = Color(content.toULong())
        )
    ) {
        Column(Modifier.padding(16.dp)) {
            if (title != null) {
                Text(title.value, style = MaterialTheme.typography.titleSmall, inlineContent = title.inlineContent)
                Spacer(Modifier.height(4.dp))
            }
            Text(text.value, style = MaterialTheme.typography.bodyMedium, inlineContent = text.inlineContent)
        }
    }
}

/** A text put together by [build] on a [TextBuilder] when it is shown. */
fun lazyText(build: (TextBuilder) -> Unit): AnnotatedText {
    val builder = TextBuilder()
    build(builder)
    return builder.text
}
