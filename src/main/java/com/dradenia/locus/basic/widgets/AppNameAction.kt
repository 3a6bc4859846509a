/*
 * Glance widget action that, after the shared base step, starts the app's own launch activity as
 * resolved by the package manager.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters

class AppNameAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        super.onAction(context, appContext, keys)
        context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
    }
}
