/*
 * Glance widget action that runs the shared base step, then asks RecordingActions to add a
 * waypoint for the given context.
 */
package com.dradenia.locus.basic.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import app.track5.RecordingActions

class AddWptAction : CustomActionCallback() {

    override suspend fun onAction(context: Context, appContext: GlanceId, keys: ActionParameters) {
        super.onAction(context, appContext, keys)
        RecordingActions.addWaypoint(14, context, null)
    }
}
