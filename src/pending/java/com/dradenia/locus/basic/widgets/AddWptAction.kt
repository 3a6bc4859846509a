package com.dradenia.locus.basic.widgets

import android.content.Context
import actioncontext.AppContext
import actionkeys.AppKeys
import app.track5.RecordingActions

class AddWptAction : CustomActionCallback() {

    override suspend fun runAction(context: Context, appContext: AppContext, keys: AppKeys) {
        // The base call registers the recording listener before the command is sent.
        super.runAction(context, appContext, keys)
        RecordingActions.sendCommand(14, context, null)
    }
}
