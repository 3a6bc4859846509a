/*
 * Widget action that toggles pause on a recording: it does nothing unless a recording is running,
 * resumes through start when paused, and otherwise pauses, tagging both calls with the widget
 * source.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import app.actions5.ActionSource
import app.track5.RecordingActions
import app.track5.RecordingController

class PauseAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        super.onAction(context, appContext, keys)
        // With no recording there is nothing to pause or resume.
        if (!RecordingController.isRecording) {
            return
        }
        if (RecordingController.isPaused) {
            RecordingActions.start(context, ActionSource.WIDGET)
        } else {
            RecordingActions.pause(context, false, null, ActionSource.WIDGET)
        }
    }
}
