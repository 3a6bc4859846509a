/*
 * Text preference for a found count, drawn as a Compose settings row. Its summary shows the stored
 * value only when that value is positive. Every constructor argument passes straight to
 * PrefString.
 */
package com.dradenia.locus.basic.settings

import app.dialog.BaseDrawerActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dradenia.android.library.androidCore.settings.values.PrefString
import rules.ValueRule
import modifiers.themedContent
import app.prefs.FoundCountAction
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import widgets.ConfigFactory
import java.util.HashMap

class GcFoundCountPref(key: Int, titleRes: Int, defaultValue: String, dependency: String, values: HashMap<String, *>?,
                       paidStorage: PaidStorage?, deviceUtils: ValueRule?, paidUntil: Int) : PrefString(key, titleRes, defaultValue, dependency, values, paidStorage, deviceUtils, paidUntil) {
    @Composable
    override fun drawPreference(activity: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        val title = prefValue
        val summary = buildSummaryComposable()
        // Remembered so that recomposition reuses one handler; it is rebuilt only when this
        // preference or the activity changes.
        val onClick = remember(this, activity) { FoundCountAction(this, activity, 0) }
        ConfigFactory.PreferenceRow(
                title = title,
                summary = summary,
                enabled = enabled,
                modifier = themedContent(Modifier, enabled, null, onClick)
        )
    }

    override fun defaultSummary(): AnnotatedText {
        // A stored value of "0" or less gives an empty summary, while "125" shows as 125. Because
        // value is cast to String, it must hold a string here.
        return AnnotatedText(if ((getInt() <= 0)) "" else value as String)
    }
}
