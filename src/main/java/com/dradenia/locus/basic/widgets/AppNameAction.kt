package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId as AppContext
import androidx.glance.action.ActionParameters as AppKeys

class AppNameAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: AppContext, keys: AppKeys) {
        super.onAction(context, appContext, keys)
        // Starts this app's own launch entry, looked up from its own package name.
        context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
    }
}
