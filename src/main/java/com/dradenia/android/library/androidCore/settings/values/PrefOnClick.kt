package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dispatch3.AbstractPreference
import rows.ConfigFactory
import app.locus.background.PaidStorage

/**
 * Action-only preference: the value is Unit and nothing is loaded or stored.
 */
abstract class PrefOnClick(
    title: Int,
    summary: Int,
    key: String
) : AbstractPreference(title, summary, key, Unit, null) {

    /**
     * Click-only entries need no storage key, so an empty one is used.
     */
    constructor(title: Int, summary: Int) : this(title, summary, "")

    final override fun onPrefsChanged(prefs: PaidStorage) { /* nothing to do */ }

    final override fun onInit(prefs: PaidStorage, isRefresh: Boolean) { /* nothing to do */ }

    final override fun createCopy(): AbstractPreference {
        // The copy forwards clicks to this instance, so a subclass's onClick still runs.
        return object : PrefOnClick(
            title = titleRes,
            summary = summaryRes,
            key = key) {
            override fun onClick(ctx: BaseDrawerActivity) = this@PrefOnClick.onClick(ctx)
        }
    }

    /**
     * Subclasses must override this, otherwise a click throws.
     */
    open fun onClick(ctx: BaseDrawerActivity) {
        throw UnsupportedOperationException("onClick() not implemented for pref '$key'")
    }

    @Composable
    override fun drawPreference(ctx: BaseDrawerActivity) {
        Content(ctx)
    }

    /**
     * The row of this preference: by default its title and summary, clickable while enabled. A
     * preference that draws its own row (a track-recording profile row, for example) overrides it.
     */
    @Composable
    open fun Content(ctx: BaseDrawerActivity) {
        val isEnabled = isEnabledInCompose()

        ConfigFactory.main(
            type = prefValue,
            summary = buildSummary(false),
            enabledInCompose = isEnabled,
            modifier = Modifier.clickable(enabled = isEnabled, onClick = { onClick(ctx) })
        )
    }
}
