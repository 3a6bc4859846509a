/*
 * Base for string preferences whose value names an icon. resolveIcon checks once whether the
 * stored icon loads through IconLoader, falling back to the default value if it does not.
 * defaultSummary shows the resolved icon as a small inline image. drawPreference renders a
 * clickable row, and a click runs a MultiLambda for this preference and screen.
 */
package com.dradenia.locus.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.em
import com.dradenia.android.library.androidCore.settings.values.PrefString
import app.graphics.DefaultOptions
import app.icons.IconLoader
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import rows.ConfigFactory.PreferenceRow
import app.dispatch4.MultiLambda

/**
 * Base preference class for selecting an icon
 */
open class PrefIconSelection(
    prefTitle: Int,
    prefDesc: Int,
    prefKey: String,
    prefDefValue: String,
) : PrefString(
    prefTitle,
    prefDesc,
    prefKey,
    prefDefValue
) {

    /**
     * resolved and resolvedIcon cache the result of resolveIcon. Nothing in this class resets
     * resolved, so the stored value is checked only on the first call.
     */
    private var resolved: Boolean = false
    private var resolvedIcon: String = ""

    init {
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Resolves the icon that should be used. Falls back to the default value when the stored
     * icon can't be loaded.
     */
    fun resolveIcon(): String {
        if (!resolved) {
            resolved = true
            // A stored icon for which IconLoader returns null is replaced by defaultValue. For
            // example, a value naming an icon that cannot be loaded resolves to the default
            // string.
            resolvedIcon = if (IconLoader.getIcon2(getCurrentValue() as String, null, true) == null) {
                defaultValue as String
            } else {
                getCurrentValue() as String
            }
        }
        return resolvedIcon
    }

    @Composable
    override fun drawPreference(screen: BaseDrawerActivity) {
        // build data
        val enabled = isEnabledInCompose()
        val title = prefValue
        val description = buildSummaryComposable()

        PreferenceRow(
            text = title,
            summary = description,
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled) {
                MultiLambda(17, this@PrefIconSelection, screen).invoke()
            }
        )
    }

    override fun defaultSummary(): AnnotatedText {
        val icon = resolveIcon()
        // The resolved icon is loaded again, this time with DefaultOptions.defaultIcon and false
        // as arguments. A null bitmap gives an empty summary; otherwise the image is sized 1.4em
        // by 1.4em.
        val bitmap = IconLoader.getIcon2(icon, DefaultOptions.defaultIcon, false)

        if (bitmap == null) {
            return AnnotatedText("")
        }

        return AnnotatedText(
            BitmapImage(bitmap),
            1.4.em,
            1.4.em
        )
    }
}
