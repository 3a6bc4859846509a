package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId as AppContext
import androidx.glance.action.ActionParameters as AppKeys
import app.actions5.ActionSource
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.StopMode

class StartStopAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: AppContext, keys: AppKeys) {
        super.onAction(context, appContext, keys)
        // One widget toggles recording: an active one is stopped with StopMode.PROFILE, otherwise
        // a new one starts.
        if (RecordingController.isRecording) {
            RecordingActions.stop(context, StopMode.PROFILE, ActionSource.WIDGET)
        } else {
            RecordingActions.start(context, ActionSource.WIDGET)
        }
    }
}
