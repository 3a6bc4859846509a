package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId as AppContext
import androidx.glance.action.ActionParameters as AppKeys
import app.tracking.TrackRecordingController
import androidx.glance.appwidget.action.ActionCallback

open class CustomActionCallback : ActionCallback {

    /**
     * Overrides call this first so the listener is registered before they act.
     */
    override suspend fun onAction(context: Context, appContext: AppContext, keys: AppKeys) {
        TrackRecordingController.INSTANCE.registerListener2()
    }
}
