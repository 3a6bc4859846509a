package com.dradenia.locus.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.dispatch3.AbstractPreference
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

/*
 * Members that the integer preferences of this package (map item and text scales) call.
 */

/**
 * Set the value picked in the preference's dialog: checked, stored and announced as any other
 * change ([AbstractPreference.setValueWithDefaults]), as the colour preference does with its pick.
 *
 * @return `false` if the value was refused
 */
fun PrefInteger.setPreferenceValue(value: Int): Boolean =
    setValueWithDefaults(value, false, false)

/** Same as [setPreferenceValue], for the slider dialogs. */
fun PrefInteger.setCurrentValue(value: Int): Boolean =
    setValueWithDefaults(value, false, false)

/** Enabled state, followed by the composition ([AbstractPreference.isEnabledInCompose]). */
val AbstractPreference.isEnabled: Boolean
    @Composable
    get() = isEnabledInCompose()

/** Title of the row ([AbstractPreference.prefValue]), kept while this preference stays composed. */
@Composable
fun AbstractPreference.cachedTitle(): AnnotatedText = remember(this) { prefValue }

/**
 * Preference row ([rows.ConfigFactory.preferenceRow]) called with the named title, summary and
 * enabled state.
 */
@Composable
operator fun rows.ConfigFactory.invoke(
    title: AnnotatedText,
    summary: AnnotatedText?,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    preferenceRow(enabled, title, summary, modifier)
}

/**
 * Summary of the row with the value ([AbstractPreference.buildSummaryComposable]), shortened to at
 * most [size] characters (the last one then an ellipsis) so that it stays a one-glance preview.
 */
@Composable
fun AbstractPreference.preferencePreviewSlider(size: Int): AnnotatedText? {
    val summary = buildSummaryComposable() ?: return null
    if (summary.length() <= size || size < 1) {
        return summary
    }
    return AnnotatedText(
        summary.value.subSequence(0, size - 1) + AnnotatedString("\u2026"),
        summary.inlineContent
    )
}
