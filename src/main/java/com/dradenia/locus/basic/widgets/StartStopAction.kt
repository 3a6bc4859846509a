/*
 * Widget action that flips recording state: a running recording is stopped with StopMode.PROFILE,
 * otherwise a recording is started, both calls tagged with the widget source.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import app.actions5.ActionSource
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.StopMode

class StartStopAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        super.onAction(context, appContext, keys)
        if (RecordingController.isRecording) {
            RecordingActions.stop(context, StopMode.PROFILE, ActionSource.WIDGET)
        } else {
            RecordingActions.start(context, ActionSource.WIDGET)
        }
    }
}
