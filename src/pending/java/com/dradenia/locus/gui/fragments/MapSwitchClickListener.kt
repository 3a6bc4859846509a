package com.dradenia.locus.gui.fragments

import android.view.View
import app.context.AppContextHolder as AppContext
import app.EventTracker
import app.Screen

/**
 * Handles click on the map manager action: tracks the event and closes the current activity.
 */
object MapSwitchClickListener : View.OnClickListener {

    /**
     * Tracked before finishing, so the event records the activity that is being closed.
     */
    override fun onClick(v: View?) {
        val activity = AppContext.currentActivity
        EventTracker.track(
            eventId = 10024L,
            activityName = activity,
            view = v,
            screen = Screen.QUICK_MAP_SWITCH
        )
        activity.finishActivity()
    }
}
