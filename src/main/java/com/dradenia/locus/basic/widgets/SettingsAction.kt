/*
 * Widget action that reports a registered action under the widget source, then opens
 * SettingsActivity with two extras, started through IntentHelper.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import app.actions5.ActionSource
import app.context.BrowserRegistry
import app.context.IntentHelper
import com.dradenia.locus.settings.ui.SettingsActivity
import app.actions7.ActionRegistry2

class SettingsAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        super.onAction(context, appContext, keys)
        // When the registry returns no action for this id, tracking is skipped but the settings
        // screen still opens.
        val action = ActionRegistry2.getAction(10052L)
        if (action != null) {
            ActionRegistry2.trackAction(action, ActionSource.WIDGET)
        }

        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra("type", 40L)
        intent.putExtra("backMinimize", true)
        IntentHelper.startActivityOptions(context, intent)
    }
}
