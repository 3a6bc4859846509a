package com.dradenia.locus.basic.widgets

import android.content.Context
import actioncontext.AppContext
import actionkeys.AppKeys
import app.tracking.TrackRecordingController

open class CustomActionCallback {

    /**
     * Overrides call this first so the listener is registered before they act.
     */
    open suspend fun runAction(context: Context, appContext: AppContext, keys: AppKeys) {
        TrackRecordingController.registerListener2()
    }
}
