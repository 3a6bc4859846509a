package com.dradenia.locus.gui.fragments

import android.view.View
import app.context.AppContextHolder as AppContext
import app.actions7.ActionRegistry2
import app.actions5.ActionSource

/**
 * Handles click on the map manager action: tracks the event and closes the current activity.
 */
object MapSwitchClickListener : View.OnClickListener {

    /**
     * Tracked before finishing, so the event records the activity that is being closed.
     */
    override fun onClick(v: View?) {
        val activity = AppContext.currentActivity ?: return
        ActionRegistry2.executeAction(
            actionId = 10024L,
            activity = activity,
            view = v,
            origin = ActionSource.QUICK_MAP_SWITCH
        )
        activity.finish()
    }
}
