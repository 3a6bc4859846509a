package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText

/**
 * Preference rows under the names that the settings in the map and geocaching screens call;
 * each draws the project's preference row ([rows.ConfigFactory.preferenceRow]): the title with
 * the optional summary below it.
 */
object ConfigFactory {

    /** Row with [title] and the optional [summary]; [isEnabled] dims and disables it. */
    @Composable
    fun drawItem(
        title: AnnotatedText,
        summary: AnnotatedText?,
        isEnabled: Boolean,
        modifier: Modifier = Modifier
    ) {
        rows.ConfigFactory.preferenceRow(isEnabled, title, summary, modifier)
    }

    /** Same as [drawItem]. */
    @Composable
    fun PreferenceRow(
        title: AnnotatedText,
        summary: AnnotatedText?,
        enabled: Boolean,
        modifier: Modifier = Modifier
    ) {
        rows.ConfigFactory.preferenceRow(enabled, title, summary, modifier)
    }
}
