package rows

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText

/**
 * Rows of the settings screens: the title of a preference with its summary below, dimmed while
 * the preference is disabled. The click handling comes with the [Modifier] of the caller.
 */
object ConfigFactory {

    // alpha of the texts of a disabled row
    private const val DISABLED_ALPHA = 0.38f

    /**
     * Row of a preference: [text] (title) with the optional [subtext] (summary) below it.
     */
    @Composable
    fun preferenceRow(
        enabled: Boolean,
        text: AnnotatedText,
        subtext: AnnotatedText?,
        modifier: Modifier = Modifier
    ) {
        PreferenceSlotRow(
            title = { RowTitle(text) },
            summary = if (subtext == null || subtext.length() == 0) null else {
                { RowSummary(subtext) }
            },
            trailing = null,
            padding = 16.dp,
            enabled = enabled,
            modifier = modifier
        )
    }

    /**
     * Same as [preferenceRow]: [type] is the title, [summary] the optional summary.
     */
    @Composable
    fun main(
        type: AnnotatedText,
        summary: AnnotatedText?,
        enabledInCompose: Boolean,
        modifier: Modifier = Modifier
    ) {
        preferenceRow(enabledInCompose, type, summary, modifier)
    }

    /**
     * Same as [preferenceRow]: [text] is the title, [summary] the optional summary.
     */
    @Composable
    fun PreferenceRow(
        text: AnnotatedText,
        summary: AnnotatedText?,
        enabled: Boolean,
        modifier: Modifier = Modifier
    ) {
        preferenceRow(enabled, text, summary, modifier)
    }

    /**
     * Row of a preference made of slots: [title] with the optional [summary] below it and the
     * optional [trailing] content (a preview of the value) at the end; [padding] is the horizontal
     * padding of the row.
     */
    @Composable
    fun PreferenceSlotRow(
        title: @Composable () -> Unit,
        summary: (@Composable () -> Unit)?,
        trailing: (@Composable () -> Unit)?,
        padding: Dp = 16.dp,
        enabled: Boolean = true,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier
                .fillMaxWidth()
                .padding(horizontal = padding, vertical = 12.dp)
                .alpha(if (enabled) 1f else DISABLED_ALPHA),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                title()
                if (summary != null) {
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant
                    ) {
                        summary()
                    }
                }
            }
            if (trailing != null) {
                Spacer(Modifier.width(16.dp))
                trailing()
            }
        }
    }

    @Composable
    private fun RowTitle(text: AnnotatedText) {
        Text(
            text.value, inlineContent = text.inlineContent,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    @Composable
    private fun RowSummary(text: AnnotatedText) {
        Text(
            text.value, inlineContent = text.inlineContent,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
