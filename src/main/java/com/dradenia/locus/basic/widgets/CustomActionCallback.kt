/*
 * Base Glance action callback that only calls registerListener2 on the TrackRecordingController
 * instance; every widget action here calls super first, so this runs before their own work.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import app.tracking.TrackRecordingController
import androidx.glance.appwidget.action.ActionCallback

open class CustomActionCallback : ActionCallback {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        TrackRecordingController.INSTANCE.registerListener2()
    }
}
