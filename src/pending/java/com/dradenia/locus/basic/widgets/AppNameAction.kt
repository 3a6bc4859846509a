package com.dradenia.locus.basic.widgets

import android.content.Context
import actioncontext.AppContext
import actionkeys.AppKeys

class AppNameAction : CustomActionCallback() {

    override suspend fun runAction(context: Context, appContext: AppContext, keys: AppKeys) {
        super.runAction(context, appContext, keys)
        // Starts this app's own launch entry, looked up from its own package name.
        context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
    }
}
